/*
 * Runnable that asks a KuSpider module, by reflection, for detail data (mode 0) or play data (any
 * other mode). Gson converts the JSON, and a DetailResultTask or PlayResultTask of kind 2 is
 * posted to the spider's handler. For sources that PortUtils marks as port users, the local port
 * is first prefixed to the id. Empty output or any exception posts failure code 9 for details and
 * 10 for play.
 */
package app.spider;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.bralevio.v2.model.MediaDetailEntity;
import com.bralevio.v2.model.MediaPlayEntity;

import java.lang.reflect.Method;

import app.media.tasks.CallbackTask;
import app.media.tasks.DetailResultTask;
import app.media.tasks.PlayResultTask;
import app.net.JsonCallback;
import port.PortConfig;
import port.PortUtils;

public final class KuPlayTask implements Runnable {
    public final int mode;
    public final KuSpider spider;
    public final String input;
    public final JsonCallback callback;

    public KuPlayTask(KuSpider spider, String input, JsonCallback cb, int mode) {
        this.mode = mode;
        this.spider = spider;
        this.input = input;
        this.callback = cb;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                {
                    try {
                        String detailId = input;
                        // some sources expect the local port as a prefix
                        if (PortUtils.usesPort(spider.key)) {
                            // Example: port 8080 and input "abc" give "port:8080|abc"; other
                            // sources get the input unchanged.
                            detailId = "port:" + PortConfig.port + "|" + detailId;
                        }
                        Method method = spider.moduleClass.getMethod("details", String.class);
                        method.setAccessible(true);
                        // The module gets the possibly prefixed id, while the input field keeps
                        // the raw value.
                        String result = (String) method.invoke(spider.module, detailId);
                        if (!TextUtils.isEmpty(result)) {
                            MediaDetailEntity detailEntity = new Gson().fromJson(result, MediaDetailEntity.class);
                            spider.handler.post(new DetailResultTask(callback, detailEntity, 2));
                            return;
                        }
                    } catch (Exception e) {
                        spider.logError("mediaDetails()=> ", e);
                    }
                    spider.handler.post(new CallbackTask(callback, 9));
                    return;
                }
            default:
                {
                    try {
                        String playId = input;
                        // The same port prefix as the detail branch, applied to the play id.
                        if (PortUtils.usesPort(spider.key)) {
                            playId = "port:" + PortConfig.port + "|" + playId;
                        }
                        Method method = spider.moduleClass.getMethod("play", String.class);
                        method.setAccessible(true);
                        String result = (String) method.invoke(spider.module, playId);
                        if (!TextUtils.isEmpty(result)) {
                            MediaPlayEntity playEntity = new Gson().fromJson(result, MediaPlayEntity.class);
                            spider.handler.post(new PlayResultTask(callback, playEntity, 2));
                            return;
                        }
                    } catch (Exception e) {
                        spider.logError("play()=> ", e);
                    }
                    spider.handler.post(new CallbackTask(callback, 10));
                    return;
                }
        }
    }
}
