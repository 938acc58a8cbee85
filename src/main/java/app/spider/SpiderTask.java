/*
 * Runnable that drives a CatSpider's catvod Spider for play (mode 0), detail (mode 1) or search
 * (any other mode). It first waits for the spider to load, then calls the matching Spider method.
 * DataFormatApi converts the raw result for the source key, and a result task is posted to the
 * spider's handler. Empty output or any exception posts a CallbackTask failure code instead.
 */
package app.spider;

import android.text.TextUtils;

import com.bralevio.v2.model.MediaDetailEntity;
import com.bralevio.v2.model.MediaListUnion;
import com.bralevio.v2.model.MediaPlayEntity;

import app.media.tasks.CallbackTask;
import app.media.tasks.DetailResultTask;
import app.media.tasks.ListResultTask;
import app.media.tasks.PlayResultTask;
import app.module.DataFormatApi;
import app.net.JsonCallback;

import java.util.ArrayList;
import java.util.Arrays;

public final class SpiderTask implements Runnable {
    public final int mode;
    public final CatSpider spider;
    public final String input;
    public final JsonCallback callback;

    public SpiderTask(CatSpider spider, String input, JsonCallback cb, int mode) {
        this.mode = mode;
        this.spider = spider;
        this.input = input;
        this.callback = cb;
    }

    @Override
    public final void run() {
        // Gives a jar still being fetched up to about 15 seconds; if spider stays null, the call
        // below throws NullPointerException and ends in the failure post.
        spider.awaitLoaded();
        switch (mode) {
            case 0:
                {
                    try {
                        // input is either "id" or "flag#id"
                        String flag = "";
                        String id = input;
                        if (input.contains("#")) {
                            // A limit of 2 splits only at the first '#': "hd#ep#3" gives flag "hd"
                            // and id "ep#3". Input without '#' keeps an empty flag.
                            String[] arr = input.split("#", 2);
                            flag = arr[0];
                            id = arr[1];
                        }
                        String result = spider.spider.playerContent(flag, id, new ArrayList<String>());
                        if (!TextUtils.isEmpty(result)) {
                            MediaPlayEntity playEntity = DataFormatApi.getPlay(spider.key, result);
                            spider.handler.post(new PlayResultTask(callback, playEntity, 1));
                            return;
                        }
                    } catch (Exception e) {
                        spider.logError("play()=> ", e);
                    }
                    // Failure code 6 covers both an empty player result and any exception,
                    // including a failed split.
                    spider.handler.post(new CallbackTask(callback, 6));
                    return;
                }
            case 1:
                {
                    try {
                        String[] ids = {input};
                        // detailContent takes a list of ids; this branch sends exactly one, and
                        // DataFormatApi also gets the raw id to build the detail.
                        String result = spider.spider.detailContent(new ArrayList<String>(Arrays.asList(ids)));
                        if (!TextUtils.isEmpty(result)) {
                            MediaDetailEntity detailEntity = DataFormatApi.getDetails(spider.key, input, result);
                            spider.handler.post(new DetailResultTask(callback, detailEntity, 1));
                            return;
                        }
                    } catch (Exception e) {
                        spider.logError("mediaDetails()=> ", e);
                    }
                    spider.handler.post(new CallbackTask(callback, 5));
                    return;
                }
            default:
                {
                    try {
                        // The raw input is the search keyword here, with no flag or port handling.
                        String result = spider.spider.searchContent(input, false);
                        if (!TextUtils.isEmpty(result)) {
                            MediaListUnion union = DataFormatApi.mediaSearch(spider.key, result);
                            spider.handler.post(new ListResultTask(callback, union, 2));
                            return;
                        }
                    } catch (Exception e) {
                        spider.logError("mediaSearch()=> ", e);
                    }
                    spider.handler.post(new CallbackTask(callback, 7));
                    return;
                }
        }
    }
}
