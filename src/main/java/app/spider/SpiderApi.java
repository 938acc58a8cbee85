/*
 * Contract for a source spider: string-returning listing, search, filter, detail, play and
 * source-search calls, plus login and teardown hooks.
 */
package app.spider;

public interface SpiderApi {
    String list(String type, String classify, String area, String year, String sort, int page);

    String search(int page, String keyword);

    String getFilter();

    String filterList(String id, String filter);

    String details(String id);

    String play(String id);

    String sourceSearch(String keyword);

    void trdLogin();

    void destroy();
}
