/*
 * Run after a delay chosen by its caller, the task aims a detail episode item's up-navigation at
 * the group row's item for groupIndex. When that position has no laid-out view, it falls back to
 * the group row's focus view.
 */
package app.listener;

import android.view.View;

import com.bralevio.v2.activity.MediaDetailActivity;

/**
 * A deferred step: up from a detail episode goes to its group of 20 in the group row.
 */
public final class EpisodeFocusUpTask implements Runnable {
    private final DetailPageFocusUpListener listener;
    private final int groupIndex;
    private final View itemView;

    public EpisodeFocusUpTask(DetailPageFocusUpListener listener, int groupIndex, View itemView) {
        this.listener = listener;
        this.groupIndex = groupIndex;
        this.itemView = itemView;
    }

    @Override
    public void run() {
        MediaDetailActivity activity = listener.activity;
        // findViewByPosition returns null for positions that are scrolled off screen or not yet
        // laid out.
        View groupView = activity.binding.playGroupRv.getLayoutManager().findViewByPosition(groupIndex);
        if (groupView == null) {
            groupView = activity.binding.playGroupRv.getFocusView();
        }
        // With neither view present, the item's up target is left unchanged.
        if (groupView != null) {
            itemView.setNextFocusUpId(groupView.getId());
        }
    }
}
