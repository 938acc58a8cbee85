/*
 * Queues a CallbackTask of the given type on the supplied Handler's thread.
 */
package app.media.tasks;

import android.os.Handler;

import app.net.JsonCallback;

public final class CallbackPoster {

    public static void postResult(JsonCallback callback, int taskType, Handler mainHandler) {
        mainHandler.post(new CallbackTask(callback, taskType));
    }
}
