package app.spider;

public interface SpiderApi {
    void init();

    String homeContent(String filter);

    String categoryFilterContent(String tid, String pg, String filter, String code1, String code2, int page);

    String getName();

    String categoryContent(int pageIndex, String tid);

    String detailContent(String aid);

    String searchContent(String value);

    String playerContent(String flag, String id);

    void destroy();
}
