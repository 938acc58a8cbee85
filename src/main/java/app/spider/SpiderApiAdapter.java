/*
 * Implements SpiderApi by forwarding each call to a static SpiderApiHelper method, passing itself
 * first so the helper receives the calling instance. Each returned string comes back unchanged.
 */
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
    public String list(String type, String classify, String area, String year, String sort, int page) {
        return SpiderApiHelper.categoryFilterContent(this, type, classify, area, year, sort, page);
    }

    @Override
    public String search(int page, String keyword) {
        return SpiderApiHelper.categoryContent(this, page, keyword);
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
        // play(id) has no flag to give, so an empty flag is passed along with the id.
        return SpiderApiHelper.playerContent(this, "", id);
    }

    @Override
    public String sourceSearch(String keyword) {
        return SpiderApiHelper.searchContent(this, keyword);
    }

    @Override
    public void destroy() {
        SpiderApiHelper.destroy(this);
    }
}
