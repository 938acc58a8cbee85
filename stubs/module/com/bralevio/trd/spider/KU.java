// Stand-in for the maker's module (module.jar) spider com.bralevio.trd.spider.KU of source osp_ku: reads the site of com.bralevio.trd.Init and answers the app's JSON models.
package com.bralevio.trd.spider;

import android.content.Context;

import com.bralevio.trd.Init;
import com.bralevio.trd.format.DataFormat;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

public class KU {

    /** Module pages this spider serves besides its methods ("hot": the most watched of every class). */
    private static final String[] MODULES = {"hot"};

    private String source = "";
    private DataFormat format;
    private String home;

    public void init(Context context, String define) {
        source = JsonParser.parseString(define).getAsJsonObject().get("source").getAsString();
        format = new DataFormat(define);
    }

    public Boolean hasMethod(String name) {
        for (Method method : KU.class.getDeclaredMethods()) {
            if (Modifier.isPublic(method.getModifiers()) && method.getName().equals(name)) return true;
        }
        return Arrays.asList(MODULES).contains(name);
    }

    /** The top tabs: the recommended page, the module pages, then one grid per class. */
    public String filterType() throws Exception {
        JsonArray types = JsonParser.parseString(format.filterType(home())).getAsJsonObject().getAsJsonArray("type");
        JsonArray tabs = new JsonArray();
        tabs.add(types.get(0));
        for (String module : MODULES) {
            JsonObject tab = new JsonObject();
            tab.addProperty("id", module);
            tab.addProperty("name", "热门");
            tab.addProperty("filter", module);
            tab.addProperty("type", "module");
            tabs.add(tab);
        }
        for (int i = 1; i < types.size(); i++) tabs.add(types.get(i));
        return tabs.toString();
    }

    /** The five most watched titles. */
    public String banner() throws Exception {
        return first(items(Init.vod("ac", "list", "by", "hits")), 5).toString();
    }

    /** One row of the most watched titles per class. */
    public String filter() throws Exception {
        return rows().toString();
    }

    /** A module page ("hot"): banner and rows of the most watched titles. */
    public String module(String filter) throws Exception {
        if (!Arrays.asList(MODULES).contains(filter)) return "";
        JsonObject page = new JsonObject();
        page.add("banner", first(items(Init.vod("ac", "list", "by", "hits")), 5));
        page.add("series", rows());
        return page.toString();
    }

    public String filterList(String id, String filter) throws Exception {
        return format.filterList("", filter, home());
    }

    public String list(String source, String type, String classify, String area, String year, String sort, int page) throws Exception {
        return format.list(Init.vod("ac", "list", "t", type, "class", classify, "area", area, "year", year, "by", sort, "pg", String.valueOf(page)));
    }

    public String search(int page, String keyword) throws Exception {
        return format.mediaSearch(Init.vod("ac", "list", "wd", keyword, "pg", String.valueOf(page)));
    }

    public String sourceSearch(String keyword) throws Exception {
        return format.sourceSearch(Init.vod("ac", "list", "wd", keyword), keyword);
    }

    public String details(String path) throws Exception {
        String id = local(path);
        return format.details(id, Init.vod("ac", "detail", "ids", id));
    }

    /** path is "flag#url" of an episode: its url, played as it is. */
    public String play(String path) {
        String url = local(path);
        JsonObject play = new JsonObject();
        play.addProperty("url", url.substring(url.indexOf('#') + 1));
        play.addProperty("type", "");
        play.addProperty("source", source);
        return play.toString();
    }

    public String trdLogin() {
        JsonObject login = new JsonObject();
        login.addProperty("source", source);
        login.addProperty("host", Init.host);
        return login.toString();
    }

    public void destroy() {
        home = null;
    }

    /** A path without the "port:N|" prefix of the local port. */
    private static String local(String path) {
        return path.startsWith("port:") ? path.substring(path.indexOf('|') + 1) : path;
    }

    private String home() throws Exception {
        if (home == null) home = Init.vod("ac", "class");
        return home;
    }

    private JsonArray items(String reply) {
        return JsonParser.parseString(format.list(reply)).getAsJsonObject().getAsJsonArray("list");
    }

    private JsonArray rows() throws Exception {
        JsonArray rows = new JsonArray();
        for (JsonElement c : JsonParser.parseString(home()).getAsJsonObject().getAsJsonArray("class")) {
            JsonObject type = c.getAsJsonObject();
            rows.add(row(rows.size(), type.get("type_name").getAsString(), items(Init.vod("ac", "list", "t", type.get("type_id").getAsString(), "by", "hits"))));
        }
        return rows;
    }

    private static JsonObject row(int id, String title, JsonArray list) {
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("title", title);
        row.addProperty("style", "poster");
        row.add("list", first(list, 6));
        return row;
    }

    private static JsonArray first(JsonArray list, int n) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < list.size() && i < n; i++) out.add(list.get(i));
        return out;
    }
}
