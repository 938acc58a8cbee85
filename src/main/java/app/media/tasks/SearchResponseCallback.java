/*
 * Parses a search response from a rule-driven source and reports the entries whose name equals the
 * searched key. The parse mode selects Jsoup HTML parsing or JSON parsing, and both paths use the
 * searchFind rules for item, text, url and image to build the same SourceSearchEntity values. The
 * first exact match becomes the single result, and all exact matches form the list. The delegate
 * gets onSuccess and then onListSuccess only when a union was built. Any other parse mode, or a
 * rule that yields no list, produces no callback at all.
 */
package app.media.tasks;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.bralevio.v2.model.SearchFieldEntity;
import com.bralevio.v2.model.SourceDefine;
import com.bralevio.v2.model.SourceSearchEntity;
import com.bralevio.v2.model.SourceSearchUnion;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import app.net.JsonCallback;
import app.util.LogUtils;

public class SearchResponseCallback extends JsonCallback {

    public final SourceParser parser;
    public final SearchFieldEntity field;
    public final JsonCallback delegate;

    public SearchResponseCallback(SourceParser parser, Context context, Class clazz, SearchFieldEntity field, JsonCallback caller) {
        super(context, clazz);
        this.parser = parser;
        this.field = field;
        this.delegate = caller;
    }

    @Override
    public void onResponse(String response, int id) {
        // union also serves as the flag for whether anything is sent; it stays null unless a
        // branch finishes building it.
        SourceSearchUnion union = null;
        SourceSearchEntity matchEntity = null;

        // 规则出错时跳出，不回调结果
        parse:
        {
            if ("jsoup".equals(parser.define.parse)) {// 处理jsoup搜索
                String key = field.key;
                ArrayList<SourceSearchEntity> list = new ArrayList<>();
                try {
                    ArrayList elements = parser.selectElements(Jsoup.parse(response), parser.define.searchFind.item);
                    if (elements == null) {
                        LogUtils.error("TTT", "源【" + parser.define.name + "】规则出错，没有获取到可用列表！");
                        break parse;
                    }
                    for (Element element : (ArrayList<Element>) elements) {
                        String name = parser.selectText(element, parser.define.searchFind.text);
                        String url = parser.selectUrl(element, parser.define.searchFind.url);
                        String image = parser.selectImageUrl(element, parser.define.searchFind.image);
                        SourceSearchEntity entity = new SourceSearchEntity();
                        SourceDefine define = parser.define;
                        entity.source = define.source;
                        entity.sourceName = define.name;
                        entity.name = name;
                        entity.url = url;
                        entity.image = image;
                        // matchEntity keeps only the first exact match, while the list collects
                        // every exact match, so the match is also the list's first element.
                        // Example: key A over names A, B, A gives the first A and a two-entry
                        // list.
                        if (key.equals(name) && matchEntity == null) {
                            matchEntity = entity;
                        }
                        if (name.equals(key)) {
                            list.add(entity);
                        }
                    }
                } catch (Exception e) {
                }
                // A failure inside the loop is swallowed, and the union is still built from
                // whatever entries were gathered before it, which may be none.
                union = new SourceSearchUnion(matchEntity, list);
            } else if ("json".equals(parser.define.parse)) {// 处理json搜索
                String key = field.key;
                ArrayList<SourceSearchEntity> list = new ArrayList<>();
                try {
                    String item = parser.define.searchFind.item;
                    JsonArray array;
                    if (item.equals("*")) {
                        // * means the response root is itself the array; any other item rule is
                        // resolved against the root object.
                        array = new JsonParser().parse(response).getAsJsonArray();
                    } else {
                        array = parser.selectJsonArray(new JsonParser().parse(response).getAsJsonObject(), item);
                    }
                    if (array == null) {
                        LogUtils.error("TTT", "源【" + parser.define.name + "】规则出错，没有获取到可用列表！");
                        break parse;
                    }
                    for (JsonElement element : array) {
                        String name = parser.getJsonString(element.getAsJsonObject(), parser.define.searchFind.text);
                        String url = parser.getJsonString(element.getAsJsonObject(), parser.define.searchFind.url);
                        // Image values go through getJsonUrl, while name and url are read with
                        // getJsonString.
                        String image = parser.getJsonUrl(element.getAsJsonObject(), parser.define.searchFind.image);
                        SourceSearchEntity entity = new SourceSearchEntity();
                        SourceDefine define = parser.define;
                        entity.source = define.source;
                        entity.sourceName = define.name;
                        entity.name = name;
                        entity.url = url;
                        entity.image = image;
                        if (key.equals(name) && matchEntity == null) {
                            matchEntity = entity;
                        }
                        if (name.equals(key)) {
                            list.add(entity);
                        }
                    }
                } catch (Exception e) {
                }
                union = new SourceSearchUnion(matchEntity, list);
            }
        }
        if (union != null) {
            // matchEntity may be null when no name matched; the delegate then receives
            // onSuccess(null) followed by an empty list.
            delegate.onSuccess(union.matchEntity);
            delegate.onListSuccess(union.matchList, false);
        }
    }
}
