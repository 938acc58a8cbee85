// Backend stand-in: the stub server's catalogue (titles, filters, lines) and the replies computed from it.
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.Json.obj;

@SuppressWarnings("unchecked")
final class Catalogue {
    private static final Pattern VOD_PATH = Pattern.compile("/vod/(\\d+)");
    private static final Pattern PLAY_PATH = Pattern.compile("/(?:play|page|media)/(\\d+)/(\\d+)/(\\d+)");

    final int pageSize;
    final List<Map<String, Object>> types;
    final List<Map<String, Object>> tabs;
    final List<Map<String, Object>> sorts;
    final Map<String, Object> lines;
    final List<Map<String, Object>> titles;
    private final String base;

    Catalogue(Map<String, Object> data, String base) {
        this.base = base;
        pageSize = num(data.get("pageSize"));
        types = (List<Map<String, Object>>) data.get("types");
        tabs = (List<Map<String, Object>>) data.get("tabs");
        sorts = (List<Map<String, Object>>) data.get("sorts");
        lines = (Map<String, Object>) data.get("lines");
        titles = (List<Map<String, Object>>) data.get("titles");
    }

    static int num(Object o) {
        return o instanceof Number ? ((Number) o).intValue() : Integer.parseInt(String.valueOf(o));
    }

    static String str(Map<String, Object> m, String key) {
        Object o = m.get(key);
        return o == null ? "" : String.valueOf(o);
    }

    static boolean blank(String s) {
        return s == null || s.isEmpty();
    }

    Map<String, Object> byId(int id) {
        for (Map<String, Object> t : titles) if (num(t.get("id")) == id) return t;
        return null;
    }

    /** The title named by a detail path such as "/vod/12". */
    Map<String, Object> byPath(String path) {
        Matcher m = VOD_PATH.matcher(path == null ? "" : path);
        return m.find() ? byId(Integer.parseInt(m.group(1))) : null;
    }

    /** {id, line, episode} from a play, page or media path, or null. */
    int[] playRef(String path) {
        Matcher m = PLAY_PATH.matcher(path == null ? "" : path);
        if (!m.find()) return null;
        int[] ref = {Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))};
        Map<String, Object> t = byId(ref[0]);
        if (t == null || ref[1] >= lineKinds(t).size() || ref[2] >= num(t.get("episodes"))) return null;
        return ref;
    }

    List<String> lineKinds(Map<String, Object> t) {
        return (List<String>) t.get("lines");
    }

    Map<String, Object> line(Map<String, Object> t, int line) {
        return (Map<String, Object>) lines.get(lineKinds(t).get(line));
    }

    String typeName(String filter) {
        for (Map<String, Object> ty : types) if (str(ty, "filter").equals(filter)) return str(ty, "name");
        return "";
    }

    String state(Map<String, Object> t) {
        int eps = num(t.get("episodes"));
        if (eps <= 1) return "HD";
        return "variety".equals(str(t, "type")) ? "全" + eps + "期" : "全" + eps + "集";
    }

    String episodeName(Map<String, Object> t, int ep) {
        if (num(t.get("episodes")) <= 1) return "正片";
        return "variety".equals(str(t, "type")) ? "第" + (ep + 1) + "期" : "第" + (ep + 1) + "集";
    }

    String image(Map<String, Object> t) {
        return base + "/img/poster/" + t.get("id") + ".png";
    }

    String path(Map<String, Object> t) {
        return "/vod/" + t.get("id");
    }

    /** MediaItemEntity of a title for the given source. */
    Map<String, Object> item(Map<String, Object> t, String source) {
        return obj("name", t.get("name"), "image", image(t), "url", path(t), "source", source,
                "score", t.get("score"), "state", state(t), "actor", t.get("actor"));
    }

    List<Map<String, Object>> items(List<Map<String, Object>> list, String source) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : list) out.add(item(t, source));
        return out;
    }

    static List<Map<String, Object>> first(List<Map<String, Object>> list, int n) {
        return new ArrayList<>(list.subList(0, Math.min(n, list.size())));
    }

    List<Map<String, Object>> ofType(String type) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : titles) if (blank(type) || "all".equals(type) || str(t, "type").equals(type)) out.add(t);
        return out;
    }

    static List<Map<String, Object>> sorted(List<Map<String, Object>> list, String sort) {
        List<Map<String, Object>> out = new ArrayList<>(list);
        Comparator<Map<String, Object>> byId = Comparator.comparingInt(t -> num(t.get("id")));
        if ("hits".equals(sort)) out.sort(Comparator.comparingInt((Map<String, Object> t) -> -num(t.get("hits"))).thenComparing(byId));
        else if ("score".equals(sort)) out.sort(Comparator.comparingDouble((Map<String, Object> t) -> -Double.parseDouble(str(t, "score"))).thenComparing(byId));
        else if ("time".equals(sort)) out.sort(Comparator.comparing((Map<String, Object> t) -> str(t, "year")).reversed().thenComparing(byId));
        return out;
    }

    /** Titles of one type passing the classify / area / year filters ("" or "all" lets everything through), sorted. */
    List<Map<String, Object>> filter(String type, String classify, String area, String year, String sort) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : ofType(type)) {
            if (!matches(classify, str(t, "classify")) || !matches(area, str(t, "area")) || !matches(year, str(t, "year"))) continue;
            out.add(t);
        }
        return sorted(out, sort);
    }

    private static boolean matches(String want, String have) {
        return blank(want) || "all".equals(want) || want.equals(have);
    }

    /** Titles whose name or actors contain the keyword, or whose pinyin initials start with it. */
    List<Map<String, Object>> search(String keyword) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (blank(keyword)) return out;
        String kw = keyword.trim().toLowerCase(Locale.ROOT);
        for (Map<String, Object> t : titles) {
            if (str(t, "name").toLowerCase(Locale.ROOT).contains(kw) || str(t, "actor").toLowerCase(Locale.ROOT).contains(kw)
                    || str(t, "initials").toLowerCase(Locale.ROOT).startsWith(kw)) out.add(t);
        }
        return out;
    }

    static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        if (from >= list.size()) return new ArrayList<>();
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    static <T> boolean hasMore(List<T> list, int page, int size) {
        return page * size < list.size();
    }

    /** MediaFilterEntity of a tab: its type, then the classify, area and year values present in it, then the sorts. */
    Map<String, Object> filterList(String tabFilter) {
        List<Map<String, Object>> typeTitles = ofType(tabFilter);
        List<Object> type = new ArrayList<>();
        for (Map<String, Object> ty : types) {
            if (str(ty, "filter").equals(tabFilter)) type.add(obj("id", ty.get("id"), "name", ty.get("name"), "filter", ty.get("filter"), "type", "type"));
        }
        Set<String> classify = new LinkedHashSet<>(), area = new LinkedHashSet<>(), year = new LinkedHashSet<>();
        for (Map<String, Object> t : typeTitles) {
            classify.add(str(t, "classify"));
            area.add(str(t, "area"));
        }
        for (Map<String, Object> t : sorted(typeTitles, "time")) year.add(str(t, "year"));
        List<Object> sort = new ArrayList<>();
        for (Map<String, Object> s : sorts) sort.add(obj("name", s.get("name"), "filter", s.get("filter"), "type", "sort"));
        return obj("type", type, "classify", options(classify, "classify"), "area", options(area, "area"),
                "year", options(year, "year"), "sort", sort);
    }

    private static List<Object> options(Set<String> values, String kind) {
        List<Object> out = new ArrayList<>();
        out.add(obj("name", "全部", "filter", "", "type", kind));
        for (String v : values) out.add(obj("name", v, "filter", v, "type", kind));
        return out;
    }

    /** SeriesItemEntity rows of the "filter" module page: the most watched titles of every type. */
    List<Object> moduleRows(String source) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> ty : types) {
            rows.add(obj("id", rows.size(), "title", ty.get("row"), "style", "poster",
                    "list", items(first(sorted(ofType(str(ty, "filter")), "hits"), 6), source)));
        }
        return rows;
    }

    /** MediaSeriesEntity of a module page, or null when the filter names no module. */
    Map<String, Object> module(String filter, String source) {
        if ("movie".equals(filter)) filter = "film";
        if ("teleplay".equals(filter)) filter = "tv";
        if ("cartoon".equals(filter)) filter = "anime";
        List<Object> series = new ArrayList<>();
        List<Map<String, Object>> banner;
        if ("hot".equals(filter)) {
            banner = first(sorted(titles, "hits"), 5);
            series.add(obj("id", 0, "title", "本周热门", "style", "poster", "list", items(first(sorted(titles, "hits"), 6), source)));
            series.add(obj("id", 1, "title", "高分推荐", "style", "poster", "list", items(first(sorted(titles, "score"), 6), source)));
            series.add(obj("id", 2, "title", "最新上线", "style", "poster", "list", items(first(sorted(titles, "time"), 6), source)));
        } else if (!typeName(filter).isEmpty()) {
            List<Map<String, Object>> typeTitles = ofType(filter);
            banner = first(sorted(typeTitles, "hits"), 5);
            Set<String> classify = new LinkedHashSet<>();
            for (Map<String, Object> t : typeTitles) classify.add(str(t, "classify"));
            for (String c : classify) {
                series.add(obj("id", series.size(), "title", c + typeName(filter), "style", "poster",
                        "list", items(first(filter(filter, c, "", "", "hits"), 6), source)));
            }
        } else {
            return null;
        }
        return obj("banner", items(banner, source), "series", series);
    }

    /** Where one episode of one line can be played: the media file, or the failing address for a "fail" line. */
    String mediaUrl(Map<String, Object> t, int line, int ep) {
        if ("fail".equals(lineKinds(t).get(line))) return base + "/media/broken/" + t.get("id") + "/" + ep + ".m3u8";
        return base + "/media/" + t.get("id") + "/" + line + "/" + ep + "." + str(line(t, line), "format");
    }

    String pageUrl(Map<String, Object> t, int line, int ep) {
        return base + "/page/" + t.get("id") + "/" + line + "/" + ep + ".html";
    }

    /** MediaDetailEntity of a title for the given source: lines of episodes and related titles. */
    Map<String, Object> details(Map<String, Object> t, String source, String sourceName) {
        List<Object> playList = new ArrayList<>();
        List<String> kinds = lineKinds(t);
        for (int line = 0; line < kinds.size(); line++) {
            List<Object> eps = new ArrayList<>();
            for (int ep = 0; ep < num(t.get("episodes")); ep++) {
                eps.add(obj("text", episodeName(t, ep), "source", source, "url", "/play/" + t.get("id") + "/" + line + "/" + ep));
            }
            playList.add(obj("text", str(line(t, line), "name"), "list", eps));
        }
        List<Map<String, Object>> like = new ArrayList<>();
        for (Map<String, Object> other : sorted(ofType(str(t, "type")), "hits")) if (other != t && like.size() < 6) like.add(other);
        return obj("name", t.get("name"), "image", image(t), "url", path(t), "source", source, "sourceName", sourceName,
                "score", t.get("score"), "type", typeName(str(t, "type")) + "·" + t.get("classify"), "area", t.get("area"),
                "year", t.get("year"), "state", state(t), "direct", t.get("director"), "actor", t.get("actor"), "desc", t.get("desc"),
                "html", str(t, "html"), "playList", playList, "play", ((Map<String, Object>) playList.get(0)).get("list"),
                "like", items(like, source));
    }

    /** MediaPlayEntity for one episode: the reply type follows the kind of the line. */
    Map<String, Object> play(int[] ref, String source) {
        Map<String, Object> t = byId(ref[0]);
        String kind = lineKinds(t).get(ref[1]);
        Map<String, Object> line = line(t, ref[1]);
        Map<String, Object> reply = obj("source", source);
        switch (kind) {
            case "jsoup":
            case "rhino":
            case "webjs":
                reply.put("type", "SPIDER");
                reply.put("url", pageUrl(t, ref[1], ref[2]));
                reply.put("playFind", line.get("playFind"));
                break;
            case "parse":
                reply.put("type", "PARSE");
                reply.put("jx", "1");
                reply.put("url", pageUrl(t, ref[1], ref[2]));
                reply.put("paresList", List.of(base + "/parse/fail?url=", base + "/parse/json?url="));
                break;
            case "request":
                reply.put("type", "REQUEST");
                reply.put("url", pageUrl(t, ref[1], ref[2]));
                reply.put("paresList", List.of(base + "/parse/json?url="));
                break;
            case "local":
                reply.put("type", "LOCAL");
                reply.put("parse", "1");
                reply.put("url", pageUrl(t, ref[1], ref[2]));
                break;
            default:
                reply.put("type", "");
                reply.put("url", mediaUrl(t, ref[1], ref[2]));
                reply.put("playHeaders", Json.write(obj("Referer", base + "/vod/" + t.get("id"))));
                break;
        }
        return reply;
    }

    /** The CatVod-style "vod" record that the spider stand-ins read. */
    Map<String, Object> vod(Map<String, Object> t, boolean full) {
        Map<String, Object> vod = obj("vod_id", String.valueOf(t.get("id")), "vod_name", t.get("name"), "vod_pic", image(t),
                "vod_remarks", state(t), "type_id", t.get("type"), "type_name", typeName(str(t, "type")),
                "vod_year", t.get("year"), "vod_area", t.get("area"), "vod_class", t.get("classify"));
        if (full) {
            StringBuilder from = new StringBuilder(), urls = new StringBuilder();
            List<String> kinds = lineKinds(t);
            for (int line = 0; line < kinds.size(); line++) {
                if (line > 0) {
                    from.append("$$$");
                    urls.append("$$$");
                }
                from.append(str(line(t, line), "name"));
                for (int ep = 0; ep < num(t.get("episodes")); ep++) {
                    if (ep > 0) urls.append('#');
                    urls.append(episodeName(t, ep)).append('$').append(mediaUrl(t, line, ep));
                }
            }
            vod.put("vod_actor", t.get("actor"));
            vod.put("vod_director", t.get("director"));
            vod.put("vod_content", t.get("desc"));
            vod.put("vod_play_from", from.toString());
            vod.put("vod_play_url", urls.toString());
        }
        return vod;
    }
}
