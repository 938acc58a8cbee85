/*
 * Delivers a search outcome to a JsonCallback in two calls: the best-matching entity through
 * onSuccess, then the full match list through onListSuccess with hasMore always false.
 */
package app.media.tasks;

import com.bralevio.v2.model.SourceSearchUnion;

import app.net.JsonCallback;

public final class SearchResultTask implements Runnable {
    public final JsonCallback callback;
    public final SourceSearchUnion searchUnion;
    public final int taskType;

    public SearchResultTask(JsonCallback callback, SourceSearchUnion searchUnion, int taskType) {
        this.taskType = taskType;
        if (taskType != 1) {
            this.callback = callback;
            this.searchUnion = searchUnion;
        } else {
            this.callback = callback;
            this.searchUnion = searchUnion;
        }
    }

    @Override
    public final void run() {
        // The order is the same in every case, matchEntity first and then matchList, so onSuccess
        // has already run when onListSuccess arrives. A null searchUnion throws before either
        // call.
        switch (taskType) {
            case 0:
                this.callback.onSuccess(searchUnion.matchEntity);
                this.callback.onListSuccess(searchUnion.matchList, false);
                break;
            case 1:
                this.callback.onSuccess(searchUnion.matchEntity);
                this.callback.onListSuccess(searchUnion.matchList, false);
                break;
            default:
                this.callback.onSuccess(searchUnion.matchEntity);
                this.callback.onListSuccess(searchUnion.matchList, false);
                break;
        }
    }
}
