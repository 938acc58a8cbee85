/*
 * Passes a MediaFilterEntity to JsonCallback.onSuccess when the runnable executes, for example
 * after a Handler post.
 */
package app.media.tasks;

import com.bralevio.v2.model.MediaFilterEntity;

import app.net.JsonCallback;

public final class FilterResultTask implements Runnable {
    public final JsonCallback callback;
    public final MediaFilterEntity filter;
    public final int taskType;

    public FilterResultTask(JsonCallback callback, MediaFilterEntity filter, int taskType) {
        this.taskType = taskType;
        this.callback = callback;
        this.filter = filter;
    }

    @Override
    public final void run() {
        // Case 0 and the default make the identical call, so any taskType delivers the filter
        // unchanged, and a null filter is forwarded as null.
        switch (taskType) {
            case 0:
                this.callback.onSuccess(filter);
                break;
            default:
                this.callback.onSuccess(filter);
                break;
        }
    }
}
