/*
 * Turns a raw search response into a list of strings for the wrapped callback. Only sources whose
 * parse mode is json are parsed. The searchFind item rule picks the array, with * meaning the root
 * itself is the array, and the text rule pulls one string from each element. Other parse modes
 * forward an empty list, and any parse error reaches the delegate as a failure.
 */
package app.media.tasks;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.bralevio.v2.model.SearchFieldEntity;

import java.util.ArrayList;

import app.net.JsonCallback;
import app.util.LogUtils;

public class JsonSearchCallback extends JsonCallback {

    public final SourceParser parser;
    public final JsonCallback delegate;

    public JsonSearchCallback(SourceParser parser, Context context, Class clazz, SearchFieldEntity field, JsonCallback caller) {
        super(context, clazz);
        this.parser = parser;
        this.delegate = caller;
    }

    @Override
    public void handleFailure(int code, String message) {
        // Every failure, including this class's own parse errors, reaches the delegate as code 333
        // with an empty message, so the incoming code and message are not passed on.
        delegate.handleFailure(333, "");
    }

    @Override
    public void onResponse(String response, int id) {
        ArrayList<String> list = new ArrayList<>();
        if ("json".equals(parser.define.parse)) {// 处理json搜索
            list = new ArrayList<>();
            try {
                String item = parser.define.searchFind.item;
                JsonArray asJsonArray;
                if (item.equals("*")) {
                    asJsonArray = new JsonParser().parse(response).getAsJsonArray();
                } else {
                    asJsonArray = parser.selectJsonArray(new JsonParser().parse(response).getAsJsonObject(), item);
                }
                if (asJsonArray == null) {
                    LogUtils.error("TTT", "源【" + parser.define.name + "】规则出错，没有获取到可用列表！");
                    // A rule that finds no array sends null. A caught exception is a failure.
                    list = null;
                } else {
                    for (JsonElement element : asJsonArray) {
                        String text = parser.define.searchFind.text;
                        list.add(parser.getJsonString(element.getAsJsonObject(), text));
                    }
                }
            } catch (Exception e) {
                handleFailure(333, "");
                return;
            }
        }
        // hasMore is always false, so the delegate sees the result as a single page.
        delegate.onListSuccess(list, false);
    }
}
