/*
 * Runs one of two source requests for a media id on an executor thread and posts the result to
 * ApiHolder.mainHandler. taskType 0 fetches play data and replies with a PlayResultTask. Any other
 * value fetches details, parses them with both mediaId and the JSON, and replies with a
 * DetailResultTask. An empty response or an exception instead posts a CallbackTask whose onSuccess
 * receives null.
 */
package app.media.tasks;

import android.text.TextUtils;

import com.bralevio.v2.model.MediaDetailEntity;
import com.bralevio.v2.model.MediaPlayEntity;

import java.util.concurrent.ExecutorService;

import app.module.DataFormatApi;
import app.net.JsonCallback;

public final class PlayDetailsTask implements Runnable {
    public final ExecutorService executor;
    public final JsonCallback callback;
    public final String mediaId, sourceName;
    public final int taskType;

    public PlayDetailsTask(String sourceName, String mediaId, JsonCallback callback, ExecutorService executor, int taskType) {
        this.taskType = taskType;
        this.sourceName = sourceName;
        this.mediaId = mediaId;
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0:
                try {
                    String json = ApiHolder.getSpider(sourceName).play(mediaId);
                    if (!TextUtils.isEmpty(json)) {
                        MediaPlayEntity play = DataFormatApi.getPlay(sourceName, json);
                        ApiHolder.mainHandler.post(new PlayResultTask(callback, play, 0));
                        return;
                    }
                } catch (Exception e) {
                    ApiHolder.logError(sourceName, "play()=> ", e);
                }
                // Type 1 makes CallbackTask call onSuccess(null). The executor is shut down only
                // after this failure reply, never after a success.
                ApiHolder.mainHandler.post(new CallbackTask(callback, 1));
                executor.shutdownNow();
                break;
            default:
                try {
                    String json = ApiHolder.getSpider(sourceName).details(mediaId);
                    if (!TextUtils.isEmpty(json)) {
                        MediaDetailEntity detail = DataFormatApi.getDetails(sourceName, mediaId, json);
                        ApiHolder.mainHandler.post(new DetailResultTask(callback, detail, 0));
                        return;
                    }
                } catch (Exception e) {
                    ApiHolder.logError(sourceName, "details()=> ", e);
                }
                // Type 3 also maps to onSuccess(null), matching the single-object shape of a
                // details result.
                ApiHolder.mainHandler.post(new CallbackTask(callback, 3));
                executor.shutdownNow();
                break;
        }
    }
}
