package androidx.camera.core.impl;

/**
 * The app's own deferred steps (merged into one class by the build): one constructor per step.
 */
public final class h_2 implements Runnable {
    private final int kind;
    private final Object owner;
    private final Object value;

    private h_2(int kind, Object owner, Object value) {
        this.kind = kind;
        this.owner = owner;
        this.value = value;
    }

    /** Detail, after a group click: down from the group goes to the episode the play row moved to. */
    public h_2(com.bralevio.v2.activity.MediaDetailActivity activity, android.view.View groupView) {
        this(20, activity, groupView);
    }

    /** Home "filter" page of a spider source: the rows found go to every caller waiting for them (on the main thread). */
    public h_2(String source, java.util.List results) {
        this(40, source, results);
    }

    @Override
    public void run() {
        switch (kind) {
            case 40: {
                java.util.List<app.net.JsonCallback> callers = app.media.tasks.ApiHolder.pendingCallbacks.remove((String) owner);
                if (callers != null) {
                    for (app.net.JsonCallback caller : callers) {
                        caller.onListSuccess((java.util.List) value, false);
                    }
                }
                break;
            }
            case 20: {
                android.view.View focusView = ((com.bralevio.v2.activity.MediaDetailActivity) owner).binding.playListRv.getFocusView();
                if (value != null && focusView != null) {
                    ((android.view.View) value).setNextFocusDownId(focusView.getId());
                }
                break;
            }
            default:
                break;
        }
    }
}
