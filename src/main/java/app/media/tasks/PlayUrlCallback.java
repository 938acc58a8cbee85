/*
 * Turns the page fetched for a play link into a MediaPlayEntity and hands it to the wrapped
 * callback. onResponse picks one of three extraction strategies from mediaPlay and its playFind
 * rule: a jsoup selector, a Rhino script function, or a text-marker cut. When a strategy runs and
 * finds nothing, it falls back to the original mediaPlay.url tagged "LOCAL". A missing mediaPlay
 * or playFind, an unknown parse mode, or a jsoup error yields null. A network failure also ends in
 * onSuccess(null), so callers handle a single null case.
 */
package app.media.tasks;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.net.JsonCallback;
import app.util.LogUtils;

import com.bralevio.v2.model.MediaFindEntity;
import com.bralevio.v2.model.MediaPlayEntity;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.Scriptable;

public class PlayUrlCallback extends JsonCallback {

    public final SourceParser rule;
    public final MediaPlayEntity mediaPlay;
    public final JsonCallback callback;

    public PlayUrlCallback(SourceParser rule, Context context, Class clazz, MediaPlayEntity mediaPlay, JsonCallback callback) {
        super(context, clazz);
        this.rule = rule;
        this.mediaPlay = mediaPlay;
        this.callback = callback;
    }

    @Override
    public void handleFailure(int code, String msg) {
        // After the base handling, the wrapped callback gets null, the same value it receives when
        // the page yields no play entity.
        super.handleFailure(code, msg);
        callback.onSuccess(null);
    }

    @Override
    public void onResponse(String src, int id) {
        MediaPlayEntity playEntity = null;
        if (mediaPlay != null) {
            MediaFindEntity playFind = mediaPlay.playFind;
            if (playFind != null) {
                // The marker branch below is taken when jsfun is set, or when parse is "webjs".
                if (TextUtils.isEmpty(mediaPlay.jsfun) && !"webjs".equals(playFind.parse)) {
                    if ("jsoup".equals(playFind.parse)) {
                        try {
                            // playFind.element serves as the selector; a null result is only
                            // logged, and playEntity stays null.
                            ArrayList<Element> elements = rule.selectElements(Jsoup.parse(src), playFind.element);
                            if (elements == null) {
                                LogUtils.error("TTT",
                                        "\u6e90\u3010" + rule.define.name
                                        + "\u3011\u89c4\u5219\u51fa\u9519\uff0c\u6ca1\u6709\u83b7\u53d6\u5230\u53ef\u7528\u5217\u8868\uff01");
                            } else {
                                // Only the first matched element is used. An empty list throws in
                                // get(0), the catch absorbs it, and playEntity stays null.
                                String url = rule.selectUrl(elements.get(0), playFind.url);
                                playEntity = new MediaPlayEntity();
                                playEntity.url = url;
                                if (TextUtils.isEmpty(url)) {
                                    playEntity.url = mediaPlay.url;
                                    playEntity.type = "LOCAL";
                                }
                            }
                        } catch (Exception e) {
                            // 解析失败时不返回播放地址
                        }
                    } else if ("rhino".equals(playFind.parse)) {
                        String script = playFind.element;
                        String functionName = playFind.url;
                        // enterContext binds a Rhino context to the current thread; the
                        // Context.exit in the finally block below must pair with it on every path.
                        org.mozilla.javascript.Context cx = org.mozilla.javascript.ContextFactory.getGlobal()
                                .enterContext(null);
                        String result;
                        try {
                            try {
                                // Level -1 makes Rhino interpret the script instead of generating
                                // JVM bytecode, which Android cannot load.
                                cx.setOptimizationLevel(-1);
                                // A fresh standard scope is built for each response, so nothing
                                // defined by an earlier script run carries over.
                                Scriptable scope = cx.initStandardObjects(null, false);
                                Script compiled = cx.compileString(script, "script", 1, null);
                                if (compiled != null) {
                                    // Running the script defines its functions in scope; the
                                    // function is then looked up by the name held in playFind.url.
                                    compiled.exec(cx, scope);
                                }
                                // 调用脚本中的函数，传入页面源码
                                Object function = scope.get(functionName, scope);
                                // When the name is absent, scope.get returns Scriptable.NOT_FOUND,
                                // which fails this check and gives "".
                                if (function instanceof org.mozilla.javascript.Function) {
                                    Object[] args = {src};
                                    // The page source is the function's only argument, and its
                                    // return value is converted to a string.
                                    result = ScriptRuntime.toString(((org.mozilla.javascript.Function) function).call(cx, scope, scope, args));
                                } else {
                                    result = "";
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e("TTT", e.getMessage());
                                result = "";
                            }
                        } finally {
                            org.mozilla.javascript.Context.exit();
                        }
                        playEntity = new MediaPlayEntity();
                        playEntity.url = result;
                        if (TextUtils.isEmpty(result)) {
                            playEntity.url = mediaPlay.url;
                            playEntity.type = "LOCAL";
                        }
                    }
                } else {
                    // 按标记截取页面中的播放地址
                    String marker;
                    // jsfun, when present, overrides playFind.url as the marker; the "webjs" case
                    // with no jsfun uses playFind.url.
                    if (TextUtils.isEmpty(mediaPlay.jsfun)) {
                        marker = playFind.url;
                    } else {
                        marker = mediaPlay.jsfun;
                    }
                    int markerAt = src.indexOf(marker);
                    // Everything after the marker is kept. For example, marker "url=" in "x
                    // url=h/v.m3u8?t=1" gives "h/v.m3u8?t=1", cut below to "h/v.m3u8". A page
                    // without the marker gives "", which falls back to the page URL below.
                    String url = markerAt < 0 ? "" : src.substring(marker.length() + markerAt);
                    // .m3u8 is checked before .mp4, so "v.m3u8?f=a.mp4" becomes "v.m3u8". The +5
                    // and +4 are the lengths of the two extensions, so the extension is kept.
                    if (url.indexOf(".m3u8") > -1) {
                        url = url.substring(0, url.indexOf(".m3u8") + 5);
                    } else if (url.indexOf(".mp4") > -1) {
                        url = url.substring(0, url.indexOf(".mp4") + 4);
                    }
                    playEntity = new MediaPlayEntity();
                    playEntity.url = url;
                    if (TextUtils.isEmpty(url)) {
                        playEntity.url = mediaPlay.url;
                        playEntity.type = "LOCAL";
                    }
                }
            }
        }
        // The only delivery point; playEntity is null when no branch built one.
        callback.onSuccess(playEntity);
    }
}
