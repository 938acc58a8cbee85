/*
 * Carries a parsed MediaPlayEntity back to a JsonCallback and calls onSuccess with it when a
 * Handler runs the task. PlayDetailsTask posts it with type 0.
 */
package app.media.tasks;

import com.bralevio.v2.model.MediaPlayEntity;

import app.net.JsonCallback;

public final class PlayResultTask implements Runnable {
    public final JsonCallback callback;
    public final MediaPlayEntity playEntity;
    public final int taskType;

    public PlayResultTask(JsonCallback callback, MediaPlayEntity playEntity, int taskType) {
        this.taskType = taskType;
        // Type 1, type 2 and every other value take different branches that store the same
        // callback and entity.
        if (taskType != 1) {
            if (taskType != 2) {
                this.callback = callback;
                this.playEntity = playEntity;
            } else {
                this.callback = callback;
                this.playEntity = playEntity;
            }
        } else {
            this.callback = callback;
            this.playEntity = playEntity;
        }
    }

    @Override
    public final void run() {
        // The switch ends in onSuccess(playEntity) for every type, so a null entity reaches the
        // callback as null.
        switch (taskType) {
            case 0:
                this.callback.onSuccess(playEntity);
                break;
            case 1:
                this.callback.onSuccess(playEntity);
                break;
            case 2:
                this.callback.onSuccess(playEntity);
                break;
            default:
                this.callback.onSuccess(playEntity);
                break;
        }
    }
}
