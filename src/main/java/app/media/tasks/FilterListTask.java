/*
 * Fetches the filter list of one tab of a spider source on a worker thread and posts the result to
 * the main thread. The spider's reply is read twice through DataFormatApi: first for the filter
 * type, then for that tab's filter entity. An empty reply or any exception falls through to a
 * CallbackTask instead. Either way the executor is shut down after posting, so each task uses its
 * executor for a single run.
 */
package app.media.tasks;

import android.text.TextUtils;

import com.bralevio.v2.model.MediaFilterEntity;
import com.bralevio.v2.model.MediaTypeEntity;

import java.util.concurrent.ExecutorService;

import app.module.DataFormatApi;
import app.net.JsonCallback;

/**
 * The filter lists of one tab of a spider source, from its home content through DataFormat.
 */
public final class FilterListTask implements Runnable {
    private final String source;
    private final String id;
    private final String filter;
    private final JsonCallback callback;
    private final ExecutorService executor;

    public FilterListTask(String source, String id, String filter, JsonCallback callback, ExecutorService executor) {
        this.source = source;
        this.id = id;
        this.filter = filter;
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public void run() {
        try {
            String home = ApiHolder.getSpider(source).filterList(id, filter);
            if (!TextUtils.isEmpty(home)) {
                MediaTypeEntity typeEntity = DataFormatApi.getFilterType(source, home);
                // When no type entity is found, an empty filters string is passed instead of null.
                MediaFilterEntity filterEntity = DataFormatApi.getFilterList(source, typeEntity == null ? "" : typeEntity.filters, filter, home);
                ApiHolder.mainHandler.post(new FilterResultTask(callback, filterEntity, 0));
                // The return skips the failure post below, so the callback gets exactly one
                // result.
                executor.shutdownNow();
                return;
            }
        } catch (Exception e) {
            ApiHolder.logError(source, "filterList()=> ", e);
        }
        ApiHolder.mainHandler.post(new CallbackTask(callback, 12));
        executor.shutdownNow();
    }
}
