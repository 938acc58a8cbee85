/*
 * Runnable that makes one reflective no-argument call on a KuSpider module and posts the outcome
 * to the spider's handler. The mode picks the method: 0 calls banner, 1 calls trdLogin, 2 calls
 * filter, and any other value calls filterType. Gson parses each method's JSON string into the
 * matching entity or typed list. An empty string, a missing method or any exception instead posts
 * a CallbackTask with that branch's own failure code.
 */
package app.spider;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.bralevio.v2.model.MediaFilterEntity;
import com.bralevio.v2.model.MediaItemEntity;
import com.bralevio.v2.model.SeriesItemEntity;
import com.bralevio.v2.model.TrdLoginEntity;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.List;

import app.media.tasks.CallbackTask;
import app.media.tasks.SeriesLoadTask;
import app.net.JsonCallback;

public final class KuBannerTask implements Runnable {
    public final int mode;
    public final KuSpider spider;
    public final JsonCallback callback;

    public KuBannerTask(KuSpider spider, JsonCallback cb, int mode) {
        this.mode = mode;
        this.spider = spider;
        this.callback = cb;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                {
                    try {
                        // If the module failed to load, moduleClass is null and this throws
                        // NullPointerException; the catch takes it, and the failure post below
                        // follows.
                        Method method = spider.moduleClass.getMethod("banner");
                        // setAccessible lets invoke succeed even when the module's declaring class
                        // is not public.
                        method.setAccessible(true);
                        String result = (String) method.invoke(spider.module);
                        if (!TextUtils.isEmpty(result)) {
                            // The type token is needed because parsing with a raw List class
                            // would, through erasure, yield untyped maps instead of
                            // MediaItemEntity objects.
                            Type detailType = new BannerItemType(spider).getType();
                            List<MediaItemEntity> items = (List<MediaItemEntity>) new Gson().fromJson(result, detailType);
                            // The return skips the failure post, so the callback is answered
                            // exactly once per run.
                            spider.handler.post(new SeriesLoadTask(callback, items, 1));
                            return;
                        }
                    } catch (Exception e) {
                        spider.logError("banner()=> ", e);
                    }
                    // Reached on an empty result or on any caught exception; 8 is this branch's
                    // failure code.
                    spider.handler.post(new CallbackTask(callback, 8));
                    return;
                }
            case 1:
                {
                    try {
                        Method method = spider.moduleClass.getMethod("trdLogin");
                        method.setAccessible(true);
                        String result = (String) method.invoke(spider.module);
                        if (!TextUtils.isEmpty(result)) {
                            // Login output is parsed as a single TrdLoginEntity rather than a
                            // list.
                            TrdLoginEntity loginEntity = new Gson().fromJson(result, TrdLoginEntity.class);
                            // Delivered straight to onSuccess on the handler thread, without a
                            // result task.
                            spider.handler.post(() -> callback.onSuccess(loginEntity));
                            return;
                        }
                    } catch (Exception e) {
                        spider.logError("trdLogin()=> ", e);
                    }
                    spider.handler.post(new CallbackTask(callback, 13));
                    return;
                }
            case 2:
                {
                    try {
                        Method method = spider.moduleClass.getMethod("filter");
                        method.setAccessible(true);
                        String result = (String) method.invoke(spider.module);
                        if (!TextUtils.isEmpty(result)) {
                            // Filter output is read as a list of SeriesItemEntity through
                            // SeriesItemType.
                            Type detailType = new SeriesItemType(spider).getType();
                            List<SeriesItemEntity> items = (List<SeriesItemEntity>) new Gson().fromJson(result, detailType);
                            spider.handler.post(new SeriesLoadTask(callback, items, 2));
                            return;
                        }
                    } catch (Exception e) {
                        spider.logError("moduleAlmost()=> ", e);
                    }
                    // Failure code 11 covers both an empty filter result and any exception in this
                    // branch.
                    spider.handler.post(new CallbackTask(callback, 11));
                    return;
                }
            default:
                {
                    try {
                        Method method = spider.moduleClass.getMethod("filterType");
                        method.setAccessible(true);
                        String result = (String) method.invoke(spider.module);
                        if (!TextUtils.isEmpty(result)) {
                            // Every mode outside 0 to 2 lands here, so an unknown mode still calls
                            // filterType.
                            Type detailType = new FilterItemType(spider).getType();
                            List<MediaFilterEntity.FilterItemEntity> items = (List<MediaFilterEntity.FilterItemEntity>) new Gson().fromJson(result, detailType);
                            spider.handler.post(new SeriesLoadTask(callback, items, 3));
                            return;
                        }
                    } catch (Exception e) {
                        spider.logError("filterType()=> ", e);
                    }
                    // Failure code 16 belongs to the filterType branch.
                    spider.handler.post(new CallbackTask(callback, 16));
                    return;
                }
        }
    }
}
