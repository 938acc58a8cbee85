/*
 * Parses a search result page into MediaItemEntity items according to the source's rule and
 * forwards them as one page of a list. onResponse reads rule.define.parse. "jsoup" selects HTML
 * elements and reads text, url and image from each; "json" walks a JSON array and reads the same
 * three fields; any other mode yields a null list. Each item is stamped with the rule's source.
 * Failures and unparsed responses also reach callback.onListSuccess, with hasMore derived from the
 * rule's page size.
 */
package app.media.tasks;

import android.content.Context;

import app.net.JsonCallback;
import app.util.LogUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.bralevio.v2.model.MediaItemEntity;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

public class SearchCallback extends JsonCallback {
    public final SourceParser rule;
    public final JsonCallback callback;

    public SearchCallback(SourceParser rule, Context context, Class clazz, JsonCallback callback) {
        super(context, clazz);
        this.rule = rule;
        this.callback = callback;
    }

    @Override
    public void handleFailure(int code, String msg) {
        super.handleFailure(code, msg);
        // A network failure is reported as a null, final page.
        callback.onListSuccess(null, false);
    }

    @Override
    public void onResponse(String src, int id) {
        List<MediaItemEntity> list = null;
        if ("jsoup".equals(rule.define.parse)) {
            List<MediaItemEntity> items = new ArrayList<>();
            try {
                // searchFind.item is the selector. A null result is logged, and list stays null.
                ArrayList<Element> elements = rule.selectElements(Jsoup.parse(src), rule.define.searchFind.item);
                if (elements == null) {
                    LogUtils.error("TTT",
                            "\u6e90\u3010" + rule.define.name
                            + "\u3011\u89c4\u5219\u51fa\u9519\uff0c\u6ca1\u6709\u83b7\u53d6\u5230\u53ef\u7528\u5217\u8868\uff01");
                } else {
                    for (Element element : elements) {
                        String name = rule.selectText(element, rule.define.searchFind.text);
                        String url = rule.selectUrl(element, rule.define.searchFind.url);
                        String image = rule.selectImageUrl(element, rule.define.searchFind.image);
                        MediaItemEntity entity = new MediaItemEntity();
                        entity.name = name;
                        entity.image = image;
                        entity.url = url;
                        entity.source = rule.define.source;
                        items.add(entity);
                    }
                    list = items;
                }
            } catch (Exception e) {
                // 出错时返回已解析的部分
                list = items;
            }
        } else if ("json".equals(rule.define.parse)) {
            List<MediaItemEntity> items = new ArrayList<>();
            try {
                String item = rule.define.searchFind.item;
                JsonArray array;
                // "*" means the whole response is a top-level array. Otherwise the root must be an
                // object, and item names the array inside it. A root of the wrong kind throws, and
                // the catch passes on the empty list.
                if (item.equals("*")) {
                    array = new JsonParser().parse(src).getAsJsonArray();
                } else {
                    array = rule.selectJsonArray(new JsonParser().parse(src).getAsJsonObject(), item);
                }
                if (array == null) {
                    LogUtils.error("TTT",
                            "\u6e90\u3010" + rule.define.name
                            + "\u3011\u89c4\u5219\u51fa\u9519\uff0c\u6ca1\u6709\u83b7\u53d6\u5230\u53ef\u7528\u5217\u8868\uff01");
                } else {
                    for (JsonElement element : array) {
                        // Every element must be a JSON object; the first one that is not throws,
                        // and only the items parsed before it are passed on.
                        String name = rule.getJsonString(element.getAsJsonObject(), rule.define.searchFind.text);
                        String url = rule.getJsonString(element.getAsJsonObject(), rule.define.searchFind.url);
                        String image = rule.getJsonUrl(element.getAsJsonObject(), rule.define.searchFind.image);
                        MediaItemEntity entity = new MediaItemEntity();
                        entity.name = name;
                        entity.image = image;
                        entity.url = url;
                        entity.source = rule.define.source;
                        items.add(entity);
                    }
                    list = items;
                }
            } catch (Exception e) {
                // 出错时返回已解析的部分
                list = items;
            }
        }

        boolean hasMore = false;
        if (list != null) {
            // With pageCount 20, a page of 20 items reports hasMore true and a page of 12 reports
            // false; a null list always reports false.
            if (list.size() >= rule.define.search.pageCount) {
                hasMore = true;
            }
        }
        callback.onListSuccess(list, hasMore);
    }
}
