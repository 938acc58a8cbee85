package app.media.tasks;

/**
 * Steps that follow up on another: one constructor per step.
 */
public final class FollowUpTask implements Runnable {
    private final int kind;
    private final Object owner;
    private final Object value;

    private FollowUpTask(int kind, Object owner, Object value) {
        this.kind = kind;
        this.owner = owner;
        this.value = value;
    }

    /** Detail, after a group click: down from the group goes to the episode the play row moved to. */
    public FollowUpTask(com.bralevio.v2.activity.MediaDetailActivity activity, android.view.View groupView) {
        this(20, activity, groupView);
    }

    /** Home "filter" page of a spider source: the rows found go to every caller waiting for them (on the main thread). */
    public FollowUpTask(String source, java.util.List results) {
        this(40, source, results);
    }

    @Override
    public void run() {
        switch (kind) {
            case 40: {
                java.util.List<app.net.JsonCallback> callers = ApiHolder.pendingCallbacks.remove(owner);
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
