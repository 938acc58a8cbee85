/*
 * Delivers an empty result to a JsonCallback on whatever thread runs it. taskType decides whether
 * the callback gets onListSuccess with a null list and no further pages, or onSuccess with null.
 * The list and detail tasks post it when fetching or parsing fails.
 */
package app.media.tasks;

import app.net.JsonCallback;

public final class CallbackTask implements Runnable {
    public final JsonCallback callback;
    public final int taskType;

    public CallbackTask(JsonCallback callback, int taskType) {
        this.taskType = taskType;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Types 0, 2, 4, 7, 8, 11, 14, 16 and 17 go to onListSuccess(null, false), and every other
        // value, negatives included, goes to onSuccess(null). For example, ListTask posts 2 or 14
        // after a failed list fetch, while PlayDetailsTask posts 1 or 3.
        switch (taskType) {
            case 0:
                callback.onListSuccess(null, false);
                break;
            case 1:
                callback.onSuccess(null);
                break;
            case 2:
                callback.onListSuccess(null, false);
                break;
            case 3:
                callback.onSuccess(null);
                break;
            case 4:
                callback.onListSuccess(null, false);
                break;
            case 5:
                callback.onSuccess(null);
                break;
            case 6:
                callback.onSuccess(null);
                break;
            case 7:
                callback.onListSuccess(null, false);
                break;
            case 8:
                callback.onListSuccess(null, false);
                break;
            case 9:
                callback.onSuccess(null);
                break;
            case 10:
                callback.onSuccess(null);
                break;
            case 11:
                callback.onListSuccess(null, false);
                break;
            case 12:
                callback.onSuccess(null);
                break;
            case 13:
                callback.onSuccess(null);
                break;
            case 14:
                callback.onListSuccess(null, false);
                break;
            case 15:
                callback.onSuccess(null);
                break;
            case 16:
                callback.onListSuccess(null, false);
                break;
            case 17:
                callback.onListSuccess(null, false);
                break;
            default:
                callback.onSuccess(null);
                break;
        }
    }
}
