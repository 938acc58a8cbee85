/*
 * Runnable that runs a KuSpider module's search(int, String) by reflection and posts a
 * ListResultTask of kind 4, holding the parsed MediaListUnion, to the spider's handler.
 */
package app.spider;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.bralevio.v2.model.MediaListUnion;

import java.lang.reflect.Method;

import app.media.tasks.CallbackPoster;
import app.media.tasks.ListResultTask;
import app.net.JsonCallback;

public final class KuSearchTask implements Runnable {
    public final KuSpider spider;
    public final int page;
    public final String keyword;
    public final JsonCallback callback;

    public KuSearchTask(KuSpider spider, int page, String keyword, JsonCallback cb) {
        this.spider = spider;
        this.page = page;
        this.keyword = keyword;
        this.callback = cb;
    }

    @Override
    public final void run() {
        try {
            // int.class must match the module's primitive parameter; invoke unboxes the Integer
            // autoboxed from page.
            Method method = spider.moduleClass.getMethod("search", int.class, String.class);
            method.setAccessible(true);
            String result = (String) method.invoke(spider.module, page, keyword);
            if (!TextUtils.isEmpty(result)) {
                MediaListUnion union = new Gson().fromJson(result, MediaListUnion.class);
                spider.handler.post(new ListResultTask(callback, union, 4));
                return;
            }
        } catch (Exception e) {
            spider.logError("mediaSearch()=> ", e);
        }
        // Failure goes through CallbackPoster with code 17 rather than a posted CallbackTask.
        CallbackPoster.postResult(callback, 17, spider.handler);
    }
}
