/*
 * Delivers one page of list results to a JsonCallback. When run, it unpacks a MediaListUnion into
 * its list and hasMore flag and calls onListSuccess with them. ListTask posts it with type 0 on
 * the main Handler, or with type 3 on a spider's handler, after a successful parse.
 */
package app.media.tasks;

import com.bralevio.v2.model.MediaListUnion;

import app.net.JsonCallback;

public final class ListResultTask implements Runnable {
    public final JsonCallback callback;
    public final MediaListUnion union;
    public final int taskType;

    public ListResultTask(JsonCallback callback, MediaListUnion union, int taskType) {
        this.taskType = taskType;
        // All four branches assign the same two fields, so the type has no effect on construction.
        if (taskType != 1) {
            if (taskType != 2) {
                if (taskType != 3) {
                    this.callback = callback;
                    this.union = union;
                } else {
                    this.callback = callback;
                    this.union = union;
                }
            } else {
                this.callback = callback;
                this.union = union;
            }
        } else {
            this.callback = callback;
            this.union = union;
        }
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0:
                // union must be non-null here, because a null union throws as soon as list is
                // read.
                this.callback.onListSuccess(union.list, union.hasMore);
                break;
            case 1:
                this.callback.onListSuccess(union.list, union.hasMore);
                break;
            case 2:
                this.callback.onListSuccess(union.list, union.hasMore);
                break;
            case 3:
                this.callback.onListSuccess(union.list, union.hasMore);
                break;
            default:
                this.callback.onListSuccess(union.list, union.hasMore);
                break;
        }
    }
}
