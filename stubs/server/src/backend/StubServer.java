// Backend stand-in: the app's server (config, sources, catalogue, play, sign-in, billing, ads) on this machine, JDK only.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.Catalogue.blank;
import static backend.Catalogue.num;
import static backend.Catalogue.str;
import static backend.Json.obj;
import static java.net.HttpURLConnection.HTTP_BAD_GATEWAY;
import static java.net.HttpURLConnection.HTTP_INTERNAL_ERROR;
import static java.net.HttpURLConnection.HTTP_NOT_FOUND;
import static java.net.HttpURLConnection.HTTP_OK;

/**
 * Serves every backend path the app calls with the reply envelope {"error","msg","data","hasMore"}, computed from the
 * data files in the directory named by system property "stub.data" (default stubs/server/data), plus the third-party
 * pages the sources read (rule-source search pages, play pages, parse services, media files) and static files.
 */
@SuppressWarnings("unchecked")
public final class StubServer {
    private static final Pattern MEDIA = Pattern.compile("/media/(\\d+)/(\\d+)/(\\d+)(?:\\.(m3u8|mp4)|-(\\d+)\\.ts)");

    private final HttpServer server;
    private final ExecutorService pool;
    private final String base;
    private final File dataDir;
    final Catalogue catalogue;
    final Accounts accounts;
    private final Map<String, Object> config;
    final Map<String, Object> app;
    private final List<Object> sources;
    private final List<Object> hosts;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private StubServer(HttpServer server) throws IOException {
        this.server = server;
        this.base = "http://127.0.0.1:" + server.getAddress().getPort();
        this.dataDir = new File(System.getProperty("stub.data", "stubs/server/data"));
        this.catalogue = new Catalogue((Map<String, Object>) read("catalogue.json"), base);
        this.accounts = new Accounts(base);
        this.config = (Map<String, Object>) read("config.json");
        this.app = (Map<String, Object>) read("app.json");
        this.sources = (List<Object>) read("sources.json");
        this.hosts = (List<Object>) read("hosts.json");
        this.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
    }

    /** Starts the server on 127.0.0.1 at the given port (0 picks a free one). */
    public static StubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StubServer stub = new StubServer(http);
        http.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The paths requested so far, in order. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stub server at " + stub.baseUrl());
    }

    private Object read(String name) throws IOException {
        String text = new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
        // each data file opens with "//" comment lines
        while (text.startsWith("//")) text = text.substring(text.indexOf('\n') + 1);
        return Json.withBase(Json.parse(text), base);
    }

    // ---------------------------------------------------------------- request handling

    private static final class Req {
        String method;
        String path;
        Map<String, String> params = new HashMap<>();
        boolean jsonBody;
        HttpExchange ex;

        String param(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req req = new Req();
            req.ex = ex;
            req.method = ex.getRequestMethod();
            req.path = ex.getRequestURI().getRawPath();
            parseForm(ex.getRequestURI().getRawQuery(), req.params);
            byte[] body = readAll(ex.getRequestBody());
            if (body.length > 0) {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (text.startsWith("{")) {
                    req.jsonBody = true;
                    for (Map.Entry<String, Object> e : ((Map<String, Object>) Json.parse(text)).entrySet()) {
                        req.params.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
                    }
                } else {
                    parseForm(text, req.params);
                }
            }
            req.path = URLDecoder.decode(req.path, "UTF-8");
            requests.add(req.path);
            route(req);
        } catch (Exception e) {
            send(ex, HTTP_INTERNAL_ERROR, "text/plain; charset=utf-8", ("error: " + e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void parseForm(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(k, v);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private void route(Req r) throws IOException {
        String path = r.path;
        switch (path) {
            case "/check": text(r, "ok"); return;
            case "/host":
            case "/host/index.js": json(r, Json.write(hosts)); return;
            case "/system/config": ok(r, config); return;
            case "/system/site/link": ok(r, base + "/system/site/config"); return;
            case "/system/site/config": json(r, Json.write(siteConfig())); return;
            case "/itv/video/source/define": list(r, sources, false); return;
            case "/system/spider/loader": ok(r, spiderLoader()); return;
            case "/itv/video/filterType": list(r, catalogue.tabs, false); return;
            case "/itv/video/banner": list(r, catalogue.items(Catalogue.first(Catalogue.sorted(catalogue.titles, "hits"), 5), r.param("source")), false); return;
            case "/itv/module/filter": list(r, catalogue.moduleRows(r.param("source")), false); return;
            case "/itv/video/filterList": ok(r, catalogue.filterList(r.param("filter"))); return;
            case "/itv/video/list": mediaList(r); return;
            case "/itv/video/hotSearch": hotSearch(r); return;
            case "/itv/video/details": details(r); return;
            case "/itv/video/play": play(r); return;
            case "/itv/trd/login": ok(r, obj("source", r.param("source"), "tid", r.param("tid"), "did", r.param("did"), "login", true)); return;
            case "/system/app/update": ok(r, update(r)); return;
            case "/system/check": ok(r, obj("systemInfo", app.get("notice"))); return;
            case "/api/user/getLoginUrl": ok(r, "/view/user/login"); return;
            case "/view/user/login": loginPage(r); return;
            case "/api/user/info": userInfo(r); return;
            case "/api/user/logout": accounts.logout(r.params.get("token")); ok(r, null); return;
            case "/api/user/bindUrl": ok(r, base + "/view/user/bind?token=" + enc(r.param("token"))); return;
            case "/view/user/bind": bindPage(r); return;
            case "/api/user/bindPhone": bindPhone(r); return;
            case "/api/order/wxqrcode": ok(r, accounts.createOrder(r.param("token"), r.param("did"))); return;
            case "/api/order/info": orderInfo(r); return;
            case "/view/pay": payPage(r); return;
            case "/api/ad/qrcode": adQrcode(r); return;
            case "/api/ad/scheme": adScheme(r); return;
            case "/api/ad/state": adState(r); return;
            case "/view/ad": html(r, 200, page("观看广告", "<p>广告场景：" + esc(r.param("scene")) + "</p><p>广告加载中……</p>")); return;
            case "/view/app": appPage(r); return;
            case "/view/market": marketPage(r, ""); return;
            case "/parse/json": parse(r); return;
            case "/parse/fail": html(r, HTTP_BAD_GATEWAY, page("解析失败", "<p>解析服务暂不可用</p>")); return;
            case "/site/json/search": jsonSiteSearch(r); return;
            case "/site/html/search": htmlSiteSearch(r); return;
            case "/site/api/search": apiSiteSearch(r); return;
            case "/site/suggest": suggest(r); return;
            case "/provide/vod": provideVod(r); return;
            default:
        }
        if (path.startsWith("/itv/module/")) { modulePage(r, path.substring("/itv/module/".length())); return; }
        if (path.startsWith("/view/market/")) { marketPage(r, path.substring("/view/market/".length())); return; }
        if (path.startsWith("/download/") && path.endsWith(".apk")) { apk(r); return; }
        if (path.startsWith("/img/") && path.endsWith(".png")) { send(r.ex, HTTP_OK, "image/png", Media.png(path, path.startsWith("/img/poster/") ? 90 : 64, path.startsWith("/img/poster/") ? 120 : 64)); return; }
        if (path.startsWith("/media/")) { media(r); return; }
        if (path.startsWith("/page/")) { playPage(r); return; }
        if (path.startsWith("/files/")) { file(r, path.substring("/files/".length())); return; }
        send(r.ex, HTTP_NOT_FOUND, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- replies

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static void json(Req r, String json) throws IOException {
        send(r.ex, HTTP_OK, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void text(Req r, String text) throws IOException {
        send(r.ex, HTTP_OK, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void html(Req r, int code, String html) throws IOException {
        send(r.ex, code, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void envelope(Req r, int error, String msg, Object data, boolean hasMore) throws IOException {
        json(r, Json.write(obj("error", error, "msg", msg, "data", data, "hasMore", hasMore)));
    }

    private static void ok(Req r, Object data) throws IOException {
        envelope(r, 0, "", data, false);
    }

    private static void list(Req r, List<?> data, boolean hasMore) throws IOException {
        envelope(r, 0, "", data, hasMore);
    }

    private static void fail(Req r, int error, String msg) throws IOException {
        envelope(r, error, msg, null, false);
    }

    private static int pageOf(Req r, String key) {
        try {
            return Math.max(1, Integer.parseInt(r.param(key)));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static String enc(String s) throws IOException {
        return URLEncoder.encode(s, "UTF-8");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
    }

    private String sourceName(String source) {
        for (Object o : sources) if (source.equals(str((Map<String, Object>) o, "source"))) return str((Map<String, Object>) o, "name");
        return "";
    }

    // ---------------------------------------------------------------- system

    /** MainSiteEntity: the listed sources as sites, and the parse services. */
    private Map<String, Object> siteConfig() {
        List<Object> sites = new ArrayList<>();
        for (Object key : (List<Object>) app.get("sites")) {
            for (Object o : sources) {
                Map<String, Object> define = (Map<String, Object>) o;
                if (!key.equals(define.get("source"))) continue;
                sites.add(obj("source", key, "name", define.get("name"), "player", str(define, "player"),
                        "cover", base + "/img/site/" + key + ".png", "color", String.format("#%06x", key.hashCode() & 0xffffff)));
            }
        }
        return obj("sites", sites, "parses", app.get("parses"));
    }

    /** SpiderEntity: where module.jar is served and its MD5 when the file is there. */
    private Map<String, Object> spiderLoader() throws IOException {
        Map<String, Object> spider = (Map<String, Object>) app.get("spider");
        String module = str(spider, "module");
        File jar = staticFile(module);
        return obj("url", base + "/files/" + module, "md5", jar == null ? "" : md5(jar), "version", spider.get("version"),
                "config", spider.get("config"), "trdInitType", spider.get("trdInitType"));
    }

    private static String md5(File file) throws IOException {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
            StringBuilder b = new StringBuilder();
            for (byte x : digest) b.append(String.format("%02X", x));
            return b.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    /** AppUpdateEntity: an update when the data's version is newer than the one asked about. */
    private Map<String, Object> update(Req r) {
        Map<String, Object> update = new HashMap<>((Map<String, Object>) app.get("update"));
        int asked;
        try {
            asked = Integer.parseInt(r.param("version"));
        } catch (NumberFormatException e) {
            asked = 0;
        }
        boolean newer = num(update.get("versionCode")) > asked;
        return obj("updateType", newer ? update.get("updateType") : 0, "versionCode", update.get("versionCode"), "versionName", update.get("versionName"),
                "appName", update.get("appName"), "forceUpdate", update.get("forceUpdate"), "leftText", update.get("leftText"),
                "rightText", update.get("rightText"), "content", update.get("content"),
                "downloadUrl", base + "/download/app-" + update.get("versionName") + ".apk");
    }

    private void apk(Req r) throws IOException {
        Map<String, Object> update = (Map<String, Object>) app.get("update");
        if (!r.path.equals("/download/app-" + update.get("versionName") + ".apk")) {
            send(r.ex, HTTP_NOT_FOUND, "text/plain", new byte[0]);
            return;
        }
        send(r.ex, HTTP_OK, "application/vnd.android.package-archive",
                Media.apk(str(update, "appName"), str(update, "versionName"), num(update.get("versionCode"))));
    }

    private void appPage(Req r) throws IOException {
        Map<String, Object> update = (Map<String, Object>) app.get("update");
        html(r, HTTP_OK, page(str(update, "appName"), "<p>最新版本 " + esc(str(update, "versionName")) + "</p><p><a id=\"download\" href=\""
                + base + "/download/app-" + esc(str(update, "versionName")) + ".apk\">下载安装包</a></p>"));
    }

    private void marketPage(Req r, String device) throws IOException {
        StringBuilder b = new StringBuilder("<p>").append("2".equals(device) ? "电视版" : "手机版").append("</p><ul class=\"apps\">");
        for (Object o : (List<Object>) app.get("market")) {
            Map<String, Object> entry = (Map<String, Object>) o;
            b.append("<li><a href=\"").append(esc(str(entry, "link"))).append("\">").append(esc(str(entry, "name")))
                    .append("</a> <span>").append(esc(str(entry, "desc"))).append("</span></li>");
        }
        html(r, HTTP_OK, page("应用市场", b.append("</ul>").toString()));
    }

    // ---------------------------------------------------------------- catalogue

    private void mediaList(Req r) throws IOException {
        List<Map<String, Object>> all = catalogue.filter(r.param("type"), r.param("classify"), r.param("area"), r.param("year"), r.param("sort"));
        int page = pageOf(r, "page");
        list(r, catalogue.items(Catalogue.page(all, page, catalogue.pageSize), r.param("source")), Catalogue.hasMore(all, page, catalogue.pageSize));
    }

    private void hotSearch(Req r) throws IOException {
        List<String> names = new ArrayList<>();
        for (Map<String, Object> t : Catalogue.first(Catalogue.sorted(catalogue.titles, "hits"), num(app.get("hotSearchCount")))) {
            names.add(str(t, "name"));
        }
        list(r, names, false);
    }

    private void modulePage(Req r, String filter) throws IOException {
        Map<String, Object> module = catalogue.module(filter, r.param("source"));
        if (module == null) fail(r, 1, "未知模块：" + filter);
        else ok(r, module);
    }

    private void details(Req r) throws IOException {
        Map<String, Object> t = catalogue.byPath(r.param("path"));
        if (t == null) fail(r, 1, "影片不存在");
        else ok(r, catalogue.details(t, r.param("source"), sourceName(r.param("source"))));
    }

    private void play(Req r) throws IOException {
        for (Object o : sources) {
            Map<String, Object> define = (Map<String, Object>) o;
            if (str(define, "source").equals(r.param("source")) && "spider".equals(str(define, "sourceType"))) {
                ok(r, obj("type", "SPIDER", "url", r.param("path"), "source", r.param("source")));
                return;
            }
        }
        int[] ref = catalogue.playRef(r.param("path"));
        if (ref == null) fail(r, 1, "播放地址无效");
        else ok(r, catalogue.play(ref, r.param("source")));
    }

    /** Parse service: turns a play page address into its media address. The URL goes both in data and at the top level. */
    private void parse(Req r) throws IOException {
        int[] ref = catalogue.playRef(r.param("url"));
        if (ref == null) {
            fail(r, 1, "解析失败");
            return;
        }
        String url = catalogue.mediaUrl(catalogue.byId(ref[0]), ref[1], ref[2]);
        json(r, Json.write(obj("error", 0, "msg", "", "data", obj("url", url, "type", ""), "hasMore", false, "url", url)));
    }

    /** A play page holding the media address three ways: a video tag (jsoup), a script variable (rhino, webjs) and a source tag. */
    private void playPage(Req r) throws IOException {
        int[] ref = catalogue.playRef(r.path);
        if (ref == null) {
            html(r, HTTP_NOT_FOUND, page("页面不存在", ""));
            return;
        }
        Map<String, Object> t = catalogue.byId(ref[0]);
        String url = catalogue.mediaUrl(t, ref[1], ref[2]);
        String title = str(t, "name") + " " + catalogue.episodeName(t, ref[2]);
        html(r, HTTP_OK, page(title, "<div class=\"player\"><video id=\"video\" data-src=\"" + esc(url) + "\" controls><source src=\""
                + esc(url) + "\"></video></div>\n<script>var playUrl = '" + url + "';\ndocument.getElementById('video').src = playUrl;</script>"));
    }

    private void media(Req r) throws IOException {
        Matcher m = MEDIA.matcher(r.path);
        int[] ref = m.matches() ? catalogue.playRef(r.path) : null;
        if (ref == null || "fail".equals(catalogue.lineKinds(catalogue.byId(ref[0])).get(ref[1]))) {
            send(r.ex, HTTP_NOT_FOUND, "text/plain", new byte[0]);
            return;
        }
        Map<String, Object> t = catalogue.byId(ref[0]);
        String format = str(catalogue.line(t, ref[1]), "format");
        if (m.group(5) != null && "m3u8".equals(format)) send(r.ex, HTTP_OK, "video/mp2t", Media.tsSegment());
        else if ("m3u8".equals(m.group(4)) && "m3u8".equals(format)) send(r.ex, HTTP_OK, "application/vnd.apple.mpegurl", Media.playlist(ref[2]).getBytes(StandardCharsets.UTF_8));
        else if ("mp4".equals(m.group(4)) && "mp4".equals(format)) send(r.ex, HTTP_OK, "video/mp4", Media.mp4(str(t, "name") + " " + catalogue.episodeName(t, ref[2])));
        else send(r.ex, HTTP_NOT_FOUND, "text/plain", new byte[0]);
    }

    // ---------------------------------------------------------------- rule-source sites and spider site

    /** GET search answering {"code","data":{"total","page","list":[{name,url,pic,remarks,actor}]}} (JSON rules "data&&list"). */
    private void jsonSiteSearch(Req r) throws IOException {
        List<Map<String, Object>> found = catalogue.search(r.param("wd"));
        int page = pageOf(r, "page");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> t : Catalogue.page(found, page, catalogue.pageSize)) {
            list.add(obj("name", t.get("name"), "url", catalogue.path(t), "pic", "/img/poster/" + t.get("id") + ".png",
                    "remarks", catalogue.state(t), "actor", t.get("actor")));
        }
        json(r, Json.write(obj("code", 200, "data", obj("total", found.size(), "page", page, "list", list))));
    }

    /** Form POST search answering an HTML list (jsoup rules "ul.vod-list&&li.vod-item"). */
    private void htmlSiteSearch(Req r) throws IOException {
        List<Map<String, Object>> found = catalogue.search(r.param("wd"));
        StringBuilder b = new StringBuilder("<p class=\"total\">共 ").append(found.size()).append(" 条</p><ul class=\"vod-list\">");
        for (Map<String, Object> t : Catalogue.page(found, pageOf(r, "page"), catalogue.pageSize)) {
            b.append("<li class=\"vod-item\"><img data-src=\"").append(esc(catalogue.image(t))).append("\"><a class=\"title\" href=\"")
                    .append(catalogue.path(t)).append("\">").append(esc(str(t, "name"))).append("</a><span class=\"remarks\">")
                    .append(esc(catalogue.state(t))).append("</span><span class=\"actor\">").append(esc(str(t, "actor"))).append("</span></li>");
        }
        html(r, HTTP_OK, page("搜索：" + r.param("wd"), b.append("</ul>").toString()));
    }

    /** JSON-body POST search answering a root array [{title,link,cover,note,cast}] (JSON rules "*"). */
    private void apiSiteSearch(Req r) throws IOException {
        if (!r.jsonBody) {
            fail(r, 1, "JSON body expected");
            return;
        }
        List<Map<String, Object>> found = catalogue.search(r.param("keyword"));
        int size = blank(r.param("size")) ? catalogue.pageSize : Integer.parseInt(r.param("size"));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> t : Catalogue.page(found, pageOf(r, "page"), size)) {
            list.add(obj("title", t.get("name"), "link", catalogue.path(t), "cover", catalogue.image(t),
                    "note", catalogue.state(t), "cast", t.get("actor")));
        }
        json(r, Json.write(list));
    }

    /** Suggestions for the letter keypad: {"data":{"list":[{"name"}]}}. */
    private void suggest(Req r) throws IOException {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> t : Catalogue.first(catalogue.search(r.param("wd")), 10)) list.add(obj("name", t.get("name")));
        json(r, Json.write(obj("data", obj("list", list))));
    }

    /** The CatVod-style site the spider stand-ins read: ac=class (home), ac=list (category or search), ac=detail (ids). */
    private void provideVod(Req r) throws IOException {
        String ac = r.param("ac");
        Map<String, Object> reply = obj("code", 1, "msg", "ok");
        if ("detail".equals(ac)) {
            List<Object> list = new ArrayList<>();
            for (String id : r.param("ids").split(",")) {
                Map<String, Object> t = id.trim().matches("\\d+") ? catalogue.byId(Integer.parseInt(id.trim())) : null;
                if (t != null) list.add(catalogue.vod(t, true));
            }
            reply.put("list", list);
        } else if ("list".equals(ac) || "videolist".equals(ac)) {
            List<Map<String, Object>> all = blank(r.param("wd")) ? catalogue.filter(r.param("t"), r.param("class"), r.param("area"), r.param("year"), r.param("by"))
                    : catalogue.search(r.param("wd"));
            int page = pageOf(r, "pg");
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> t : Catalogue.page(all, page, catalogue.pageSize)) list.add(catalogue.vod(t, "videolist".equals(ac)));
            reply.put("page", page);
            reply.put("pagecount", Math.max(1, (all.size() + catalogue.pageSize - 1) / catalogue.pageSize));
            reply.put("limit", catalogue.pageSize);
            reply.put("total", all.size());
            reply.put("list", list);
        } else {
            List<Object> classes = new ArrayList<>();
            Map<String, Object> filters = new HashMap<>();
            for (Map<String, Object> ty : catalogue.types) {
                classes.add(obj("type_id", ty.get("filter"), "type_name", ty.get("name")));
                Map<String, Object> typeFilters = catalogue.filterList(str(ty, "filter"));
                List<Object> groups = new ArrayList<>();
                for (String[] group : new String[][]{{"classify", "class", "类型"}, {"area", "area", "地区"}, {"year", "year", "年份"}, {"sort", "by", "排序"}}) {
                    List<Object> values = new ArrayList<>();
                    for (Object option : (List<Object>) typeFilters.get(group[0])) values.add(obj("n", ((Map<String, Object>) option).get("name"), "v", ((Map<String, Object>) option).get("filter")));
                    groups.add(obj("key", group[1], "name", group[2], "value", values));
                }
                filters.put(str(ty, "filter"), groups);
            }
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> t : Catalogue.first(Catalogue.sorted(catalogue.titles, "hits"), catalogue.pageSize)) list.add(catalogue.vod(t, false));
            reply.put("class", classes);
            reply.put("filters", filters);
            reply.put("list", list);
        }
        json(r, Json.write(reply));
    }

    // ---------------------------------------------------------------- sign-in

    /** GET shows the confirm form for a code (a fresh code when none is given); POST confirms it and tells the app page bridge. */
    private void loginPage(Req r) throws IOException {
        if ("POST".equals(r.method) && !blank(r.param("code"))) {
            Map<String, Object> user = accounts.confirm(r.param("code"), r.param("nickname"));
            String json = Json.write(user);
            html(r, HTTP_OK, page("登录成功", "<p id=\"nickname\">" + esc(str(user, "nickname")) + "</p><p id=\"token\">" + esc(str(user, "token"))
                    + "</p>\n<script>var user = " + json.replace("</", "<\\/") + ";\nif (window.iKu && window.iKu.login) window.iKu.login(JSON.stringify(user));</script>"));
            return;
        }
        String code = blank(r.param("code")) ? accounts.newCode() : r.param("code");
        html(r, HTTP_OK, page("扫码登录", "<form method=\"post\" action=\"/view/user/login\"><input type=\"hidden\" name=\"code\" value=\"" + esc(code)
                + "\"><p>昵称 <input name=\"nickname\" value=\"影迷" + esc(code.substring(Math.max(0, code.length() - 4)))
                + "\"></p><button type=\"submit\" id=\"confirm\">确认登录</button></form>"));
    }

    /** UserEntity by token (error 999 for an unknown token) or by login code (null until the code is confirmed). */
    private void userInfo(Req r) throws IOException {
        if (!blank(r.param("token")) && !"null".equals(r.param("token"))) {
            Map<String, Object> user = accounts.byToken(r.param("token"));
            if (user == null) fail(r, 999, "登录已失效，请重新登录");
            else ok(r, user);
            return;
        }
        ok(r, accounts.byCode(r.param("code")));
    }

    private void bindPage(Req r) throws IOException {
        Map<String, Object> user = accounts.byToken(r.param("token"));
        if (user == null) {
            html(r, HTTP_NOT_FOUND, page("绑定手机", "<p>用户不存在</p>"));
        } else if ("POST".equals(r.method) && r.param("phone").matches("1\\d{10}")) {
            accounts.bindPhone(r.param("token"), r.param("phone"));
            html(r, HTTP_OK, page("绑定成功", "<p id=\"phone\">" + esc(r.param("phone")) + "</p>"));
        } else {
            html(r, HTTP_OK, page("绑定手机", "<form method=\"post\" action=\"/view/user/bind\"><input type=\"hidden\" name=\"token\" value=\""
                    + esc(r.param("token")) + "\"><p>手机号 <input name=\"phone\"></p><button type=\"submit\" id=\"bind\">绑定</button></form>"));
        }
    }

    private void bindPhone(Req r) throws IOException {
        if (!r.param("phone").matches("1\\d{10}")) {
            fail(r, 1, "手机号格式不正确");
            return;
        }
        Map<String, Object> user = accounts.bindPhone(r.param("token"), r.param("phone"));
        if (user == null) fail(r, 999, "登录已失效，请重新登录");
        else ok(r, user);
    }

    // ---------------------------------------------------------------- billing and ads

    private void orderInfo(Req r) throws IOException {
        Map<String, Object> info = accounts.orderInfo(r.param("orderSn"));
        if (info == null) fail(r, 1, "订单不存在");
        else ok(r, info);
    }

    private void payPage(Req r) throws IOException {
        Map<String, Object> info = accounts.orderInfo(r.param("orderSn"));
        html(r, info == null ? 404 : 200, page("订单支付", info == null ? "<p>订单不存在</p>"
                : "<p>订单号：" + esc(r.param("orderSn")) + "</p><p id=\"state\">" + (num(info.get("state")) == 1 ? "已支付" : "等待支付") + "</p>"));
    }

    private void adQrcode(Req r) throws IOException {
        String scene = accounts.newScene(r.param("type"));
        String image = "data:image/png;base64," + Base64.getEncoder().encodeToString(Media.png(base + "/view/ad?scene=" + scene, 64, 64));
        ok(r, obj("showTxt", "扫码观看广告，免费解锁播放", "image", image, "showBtn", true, "scene", scene, "status", false));
    }

    private void adScheme(Req r) throws IOException {
        String scene = accounts.newScene(r.param("type"));
        ok(r, obj("showTxt", "点击按钮观看广告", "scheme", base + "/view/ad?scene=" + scene, "scene", scene, "showBtn", true, "status", false));
    }

    private void adState(Req r) throws IOException {
        if (!accounts.knownScene(r.param("scene"))) fail(r, 1, "广告场景不存在");
        else ok(r, obj("scene", r.param("scene"), "status", false));
    }

    // ---------------------------------------------------------------- static files

    private File staticFile(String name) {
        if (blank(name) || name.contains("/") || name.contains("\\") || name.startsWith(".")) return null;
        File file = new File(new File(dataDir, "files"), name);
        if (file.isFile()) return file;
        file = new File(System.getProperty("stub.files", "target/stub-files"), name);
        return file.isFile() ? file : null;
    }

    private void file(Req r, String name) throws IOException {
        File file = staticFile(name);
        if (file == null) {
            send(r.ex, HTTP_NOT_FOUND, "text/plain", new byte[0]);
            return;
        }
        String type = name.endsWith(".jar") ? "application/java-archive" : name.endsWith(".py") ? "text/x-python; charset=utf-8"
                : name.endsWith(".json") ? "application/json; charset=utf-8" : "application/octet-stream";
        send(r.ex, HTTP_OK, type, Files.readAllBytes(file.toPath()));
    }
}
