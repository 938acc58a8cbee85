/*
 * Runs one spider-backed search off the main thread and reports back on the main thread. run asks
 * the source's spider for one page of results. A non-empty reply is converted with
 * DataFormatApi.mediaSearch and posted in a ListResultTask. An empty reply or any exception posts
 * a CallbackTask to the same callback instead.
 */
package app.media.tasks;

import android.text.TextUtils;

import app.module.DataFormatApi;
import app.net.JsonCallback;
import app.spider.SpiderApi;

import com.bralevio.v2.model.MediaItemEntity;
import com.bralevio.v2.model.MediaListUnion;

import java.util.concurrent.ExecutorService;

public final class MediaSearchTask implements Runnable {

    public final String source;
    public final int page;
    public final String keyword;
    public final JsonCallback<MediaItemEntity> callback;
    public final ExecutorService executor;

    public MediaSearchTask(String source, int page, String keyword, JsonCallback<MediaItemEntity> callback, ExecutorService executor) {
        this.source = source;
        this.page = page;
        this.keyword = keyword;
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public final void run() {
        // Starts true and is cleared only after the success post, so a throw at any earlier step
        // leads to exactly one failure post.
        boolean failed = true;
        try {
            SpiderApi spider = ApiHolder.getSpider(source);
            String result = spider.search(page, keyword);
            // An empty result is treated like a failure and falls through to the failure callback.
            if (!TextUtils.isEmpty(result)) {
                MediaListUnion data = DataFormatApi.mediaSearch(source, result);
                ApiHolder.mainHandler.post(new ListResultTask(callback, data, 1));
                failed = false;
            }
        } catch (Exception e) {
            ApiHolder.logError(source, "mediaSearch()=> ", e);
        }

        if (failed) {
            ApiHolder.mainHandler.post(new CallbackTask(callback, 4));
        }
        // SourceApi.searchMedia creates a new single-thread executor for each search and passes it
        // in, so shutting it down here ends that executor once its one task is done.
        executor.shutdownNow();
    }

}
