// Stand-in for the maker's module (module.jar) class com.bralevio.trd.format.DataFormat: turns CatVod-style spider JSON into the app's JSON models, for one source (its define JSON).
package com.bralevio.trd.format;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class DataFormat {

    /** App filter names and the site's query keys, in pairs. */
    private static final String[] KEYS = {"classify", "class", "area", "area", "year", "year", "sort", "by"};

    private final String source;
    private final String sourceName;

    public DataFormat(String define) {
        JsonObject object = JsonParser.parseString(define).getAsJsonObject();
        source = text(object, "source");
        sourceName = text(object, "name");
    }

    /** The site's query key of an app filter ("classify" is "class"). */
    public String filterKey(String key) {
        for (int i = 0; i < KEYS.length; i += 2) if (KEYS[i].equals(key)) return KEYS[i + 1];
        return key;
    }

    /** MediaTypeEntity of a home: the site's filters (as text) and one tab per class, after the recommended (module) tab. */
    public String filterType(String home) {
        JsonObject object = JsonParser.parseString(home).getAsJsonObject();
        JsonArray type = new JsonArray();
        type.add(tab("0", "推荐", "filter", "module"));
        for (JsonElement c : array(object, "class")) {
            JsonObject item = c.getAsJsonObject();
            type.add(tab(text(item, "type_id"), text(item, "type_name"), text(item, "type_id"), "media"));
        }
        JsonObject entity = new JsonObject();
        entity.addProperty("filters", object.has("filters") ? object.get("filters").toString() : "");
        entity.add("type", type);
        return entity.toString();
    }

    /** MediaFilterEntity of one class: filters is the site's filters (else those of the home), typeId the class. */
    public String filterList(String filters, String typeId, String home) {
        JsonObject homeObject = home == null || home.isEmpty() ? new JsonObject() : JsonParser.parseString(home).getAsJsonObject();
        JsonObject all = filters == null || filters.isEmpty()
                ? (homeObject.has("filters") ? homeObject.getAsJsonObject("filters") : new JsonObject())
                : JsonParser.parseString(filters).getAsJsonObject();
        String typeName = typeId;
        for (JsonElement c : array(homeObject, "class")) {
            if (typeId.equals(text(c.getAsJsonObject(), "type_id"))) typeName = text(c.getAsJsonObject(), "type_name");
        }
        JsonObject entity = new JsonObject();
        JsonArray type = new JsonArray();
        type.add(option(typeName, typeId, "type"));
        entity.add("type", type);
        if (all.has(typeId)) {
            for (JsonElement g : all.getAsJsonArray(typeId)) {
                JsonObject group = g.getAsJsonObject();
                String name = group.get("key").getAsString();
                for (int i = 1; i < KEYS.length; i += 2) if (KEYS[i].equals(name)) name = KEYS[i - 1];
                JsonArray options = new JsonArray();
                for (JsonElement v : array(group, "value")) {
                    options.add(option(text(v.getAsJsonObject(), "n"), text(v.getAsJsonObject(), "v"), name));
                }
                entity.add(name, options);
            }
        }
        return entity.toString();
    }

    /** MediaListUnion of a list reply: its items, and whether pages follow. */
    public String list(String reply) {
        JsonObject object = JsonParser.parseString(reply).getAsJsonObject();
        JsonArray list = new JsonArray();
        for (JsonElement v : array(object, "list")) list.add(item(v.getAsJsonObject()));
        JsonObject union = new JsonObject();
        union.add("list", list);
        union.addProperty("hasMore", object.has("pagecount") && number(object, "page") < number(object, "pagecount"));
        return union.toString();
    }

    public String mediaSearch(String reply) {
        return list(reply);
    }

    /** MediaDetailEntity of the first vod of a detail reply: one line per play source, episodes "flag#id". */
    public String details(String url, String reply) {
        JsonArray vods = array(JsonParser.parseString(reply).getAsJsonObject(), "list");
        if (vods.size() == 0) return "";
        JsonObject vod = vods.get(0).getAsJsonObject();
        JsonObject detail = item(vod);
        detail.addProperty("url", url);
        detail.addProperty("sourceName", sourceName);
        detail.addProperty("type", text(vod, "type_name"));
        detail.addProperty("area", text(vod, "vod_area"));
        detail.addProperty("year", text(vod, "vod_year"));
        detail.addProperty("direct", text(vod, "vod_director"));
        detail.addProperty("desc", text(vod, "vod_content"));
        String[] flags = text(vod, "vod_play_from").split("\\$\\$\\$");
        String[] urls = text(vod, "vod_play_url").split("\\$\\$\\$");
        JsonArray playList = new JsonArray();
        for (int l = 0; l < flags.length && l < urls.length; l++) {
            JsonArray episodes = new JsonArray();
            for (String episode : urls[l].split("#")) {
                int cut = episode.indexOf('$');
                if (cut < 0) continue;
                JsonObject play = new JsonObject();
                play.addProperty("text", episode.substring(0, cut));
                play.addProperty("source", source);
                play.addProperty("url", flags[l] + "#" + episode.substring(cut + 1));
                episodes.add(play);
            }
            JsonObject line = new JsonObject();
            line.addProperty("text", flags[l]);
            line.add("list", episodes);
            playList.add(line);
        }
        detail.add("playList", playList);
        detail.add("play", playList.size() > 0 ? playList.get(0).getAsJsonObject().get("list") : new JsonArray());
        detail.add("like", new JsonArray());
        return detail.toString();
    }

    /** The spider id of a backend path: with strip, the fix (a path prefix) is taken off; without, it is put on. */
    public String pathFix(String fix, String url, boolean strip) {
        if (strip) return url.startsWith(fix) ? url.substring(fix.length()) : url;
        return url.startsWith(fix) ? url : fix + url;
    }

    /** MediaPlayEntity of a player reply: parse 1 means the page must be sniffed. */
    public String play(String reply) {
        JsonObject object = JsonParser.parseString(reply).getAsJsonObject();
        JsonObject play = new JsonObject();
        play.addProperty("url", text(object, "url"));
        play.addProperty("type", "");
        play.addProperty("parse", object.has("parse") ? String.valueOf(number(object, "parse")) : "0");
        JsonElement header = object.get("header");
        if (header != null && !header.isJsonNull()) {
            play.addProperty("playHeaders", header.isJsonPrimitive() ? header.getAsString() : header.toString());
        }
        play.addProperty("source", source);
        return play.toString();
    }

    /** SourceSearchUnion of a search reply: the titles named exactly keyword, the first of them as match. */
    public String sourceSearch(String reply, String keyword) {
        JsonArray matches = new JsonArray();
        for (JsonElement v : array(JsonParser.parseString(reply).getAsJsonObject(), "list")) {
            JsonObject vod = v.getAsJsonObject();
            if (!text(vod, "vod_name").equals(keyword)) continue;
            JsonObject entity = new JsonObject();
            entity.addProperty("source", source);
            entity.addProperty("sourceName", sourceName);
            entity.addProperty("name", text(vod, "vod_name"));
            entity.addProperty("url", text(vod, "vod_id"));
            entity.addProperty("image", text(vod, "vod_pic"));
            matches.add(entity);
        }
        JsonObject union = new JsonObject();
        if (matches.size() > 0) union.add("matchEntity", matches.get(0));
        union.add("matchList", matches);
        return union.toString();
    }

    /** MediaItemEntity of a vod. */
    private JsonObject item(JsonObject vod) {
        JsonObject item = new JsonObject();
        item.addProperty("name", text(vod, "vod_name"));
        item.addProperty("image", text(vod, "vod_pic"));
        item.addProperty("url", text(vod, "vod_id"));
        item.addProperty("state", text(vod, "vod_remarks"));
        item.addProperty("actor", text(vod, "vod_actor"));
        item.addProperty("source", source);
        return item;
    }

    private static JsonObject tab(String id, String name, String filter, String type) {
        JsonObject tab = option(name, filter, type);
        tab.addProperty("id", id);
        return tab;
    }

    private static JsonObject option(String name, String filter, String type) {
        JsonObject option = new JsonObject();
        option.addProperty("name", name);
        option.addProperty("filter", filter);
        option.addProperty("type", type);
        return option;
    }

    private static JsonArray array(JsonObject object, String key) {
        JsonElement e = object.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static String text(JsonObject object, String key) {
        JsonElement e = object.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int number(JsonObject object, String key) {
        JsonElement e = object.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }
}
