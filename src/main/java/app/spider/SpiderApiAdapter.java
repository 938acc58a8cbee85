package app.spider;

public class SpiderApiAdapter implements SpiderApi {
    @Override
    public void trdLogin() {
        SpiderApiHelper.init(this);
    }

    @Override
    public String filterList(String id, String filter) {
        return SpiderApiHelper.homeContent(this, filter);
    }

    @Override
    public String list(String tid, String pg, String filter, String filterValue, String jsonValue, int page) {
        return SpiderApiHelper.categoryFilterContent(this, tid, pg, filter, filterValue, jsonValue, page);
    }

    @Override
    public String search(int pageIndex, String tid) {
        return SpiderApiHelper.categoryContent(this, pageIndex, tid);
    }

    @Override
    public String getFilter() {
        return SpiderApiHelper.getName(this);
    }

    @Override
    public String details(String id) {
        return SpiderApiHelper.detailContent(this, id);
    }

    @Override
    public String play(String id) {
        return SpiderApiHelper.playerContent(this, "", id);
    }

    @Override
    public String sourceSearch(String filter) {
        return SpiderApiHelper.searchContent(this, filter);
    }

    @Override
    public void destroy() {
        SpiderApiHelper.destroy(this);
    }
}
