/*
 * Hands a parsed MediaDetailEntity to JsonCallback.onSuccess when run. PlayDetailsTask posts it to
 * the main Handler after a successful details parse.
 */
package app.media.tasks;

import com.bralevio.v2.model.MediaDetailEntity;

import app.net.JsonCallback;

public final class DetailResultTask implements Runnable {
    public final JsonCallback callback;
    public final MediaDetailEntity detail;
    public final int taskType;

    public DetailResultTask(JsonCallback callback, MediaDetailEntity detail, int taskType) {
        this.taskType = taskType;
        if (taskType != 1) {
            this.callback = callback;
            this.detail = detail;
        } else {
            this.callback = callback;
            this.detail = detail;
        }
    }

    @Override
    public final void run() {
        // Every taskType, unlisted values included, ends in the same onSuccess(detail) call, so
        // the value passed does not change what the callback receives.
        switch (taskType) {
            case 0:
                this.callback.onSuccess(detail);
                break;
            case 1:
                this.callback.onSuccess(detail);
                break;
            default:
                this.callback.onSuccess(detail);
                break;
        }
    }
}
