package app.spider;

public class SpiderApiAdapter implements SpiderApi {
    @Override
    public void init() {
        SpiderApiHelper.init(this);
    }

    @Override
    public String homeContent(String filter) {
        return SpiderApiHelper.homeContent(this, filter);
    }

    @Override
    public String categoryFilterContent(String tid, String pg, String filter, String filterValue, String jsonValue, int page) {
        return SpiderApiHelper.categoryFilterContent(this, tid, pg, filter, filterValue, jsonValue, page);
    }

    @Override
    public String categoryContent(int pageIndex, String tid) {
        return SpiderApiHelper.categoryContent(this, pageIndex, tid);
    }

    @Override
    public String getName() {
        return SpiderApiHelper.getName(this);
    }

    @Override
    public String detailContent(String id) {
        return SpiderApiHelper.detailContent(this, id);
    }

    @Override
    public String playerContent(String flag, String id) {
        return SpiderApiHelper.playerContent(this, flag, id);
    }

    @Override
    public String searchContent(String filter) {
        return SpiderApiHelper.searchContent(this, filter);
    }

    @Override
    public void destroy() {
        SpiderApiHelper.destroy(this);
    }
}
