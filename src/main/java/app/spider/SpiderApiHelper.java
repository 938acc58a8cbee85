/*
 * Static operations that SpiderApiAdapter delegates to, each taking the calling SpiderApi as its
 * first argument. As shown, every String method returns an empty string without reading its
 * arguments, and init and destroy have empty bodies.
 */
package app.spider;

public final class SpiderApiHelper {
    public static void init(SpiderApi spiderApi) {
    }

    public static String homeContent(SpiderApi spiderApi, String code2) {
        return "";
    }

    public static String getName(SpiderApi spiderApi) {
        return "";
    }

    public static String categoryFilterContent(SpiderApi spiderApi, String tid, String pg, String code2, String extend, String filterValue, int page) {
        return "";
    }

    public static String searchContent(SpiderApi spiderApi, String keywords) {
        return "";
    }

    public static String playerContent(SpiderApi spiderApi, String flag, String id) {
        return "";
    }

    public static String categoryContent(SpiderApi spiderApi, int page, String tid) {
        return "";
    }

    public static String detailContent(SpiderApi spiderApi, String ids) {
        return "";
    }

    public static void destroy(SpiderApi spiderApi) {
    }
}
