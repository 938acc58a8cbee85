/*
 * Runnable that calls a KuSpider module by reflection with string arguments and posts the parsed
 * result to the spider's handler. Mode 0 calls filterList(firstArg, secondArg) and wraps a
 * MediaFilterEntity in FilterResultTask. Any other mode treats firstArg as the name of a
 * one-String method, passes it secondArg, and hands a MediaSeriesEntity to onSuccess.
 */
package app.spider;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.bralevio.v2.model.MediaFilterEntity;
import com.bralevio.v2.model.MediaSeriesEntity;

import java.lang.reflect.Method;

import app.media.tasks.CallbackTask;
import app.media.tasks.FilterResultTask;
import app.net.JsonCallback;

public final class KuFilterTask implements Runnable {
    public final int mode;
    public final KuSpider spider;
    public final String firstArg;
    public final String secondArg;
    public final JsonCallback callback;

    public KuFilterTask(KuSpider spider, String firstArg, String secondArg, JsonCallback cb, int mode) {
        this.mode = mode;
        this.spider = spider;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.callback = cb;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                {
                    try {
                        // Lookup needs exact parameter types; a filterList that does not take two
                        // Strings throws NoSuchMethodException, and the catch turns it into
                        // failure code 12.
                        Method method = spider.moduleClass.getMethod("filterList", String.class, String.class);
                        method.setAccessible(true);
                        String result = (String) method.invoke(spider.module, firstArg, secondArg);
                        if (!TextUtils.isEmpty(result)) {
                            MediaFilterEntity filterEntity = new Gson().fromJson(result, MediaFilterEntity.class);
                            spider.handler.post(new FilterResultTask(callback, filterEntity, 1));
                            return;
                        }
                    } catch (Exception e) {
                        spider.logError("filterList()=> ", e);
                    }
                    spider.handler.post(new CallbackTask(callback, 12));
                    return;
                }
            default:
                {
                    try {
                        // firstArg names the module method to call
                        Method method = spider.moduleClass.getMethod(firstArg, String.class);
                        // A name that matches no public one-String method throws at getMethod, so
                        // control reaches the failure post with code 15.
                        method.setAccessible(true);
                        String result = (String) method.invoke(spider.module, secondArg);
                        if (!TextUtils.isEmpty(result)) {
                            MediaSeriesEntity seriesEntity = new Gson().fromJson(result, MediaSeriesEntity.class);
                            // Unlike mode 0, success skips any result task and calls onSuccess
                            // directly.
                            spider.handler.post(() -> callback.onSuccess(seriesEntity));
                            return;
                        }
                    } catch (Exception e) {
                        spider.logError("moduleModule()=> ", e);
                    }
                    spider.handler.post(new CallbackTask(callback, 15));
                    return;
                }
        }
    }
}
