/*
 * Runs on each focus gain in the episode row. It first moves the group tab to match the focused
 * episode. It then points up-navigation at the line row, the source row or the player view,
 * whichever comes first in that order and is visible. Exceptions from the view lookups are
 * swallowed, so a failed lookup leaves the up target unchanged.
 */
package app.listener;

import android.view.View;

import com.bralevio.v2.activity.MediaDetailActivity;
import com.bralevio.v2.view.TvRecyclerView;

import ok2.ai.R;

/**
 * When a play item gains focus, syncs the group row to that item's group of 20 and picks the
 * up-target.
 */
public class DetailPageFocusUpListener extends TvRecyclerView.EmptyOnItemFocusChangeListener {

    public final MediaDetailActivity activity;

    public DetailPageFocusUpListener(MediaDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemFocusGained(TvRecyclerView parent, View itemView, int position) {
        // At 20 episodes per group, position 45 maps to group 2.
        int newGroupIndex = position / 20;
        // Skips the update when that group is already selected or when the list has 20 or fewer
        // episodes, since then there is only one group.
        if (newGroupIndex != activity.groupAdapter.selectedPosition && activity.playAdapter.getItemCount() > 20) {
            activity.groupAdapter.setSelectedPosition(newGroupIndex);
        }
        try {
            if (activity.binding.rvLine.getVisibility() == View.VISIBLE) {
                itemView.setNextFocusUpId(activity.binding.rvLine.getFocusView().getId());
            } else if (activity.binding.rvSource.getVisibility() == View.VISIBLE) {
                itemView.setNextFocusUpId(activity.binding.rvSource.getFocusView().getId());
            } else {
                itemView.setNextFocusUpId(R.id.k_playView);
            }
            if (activity.binding.rvGroup.getVisibility() == View.VISIBLE) {
                // Only while the group row is showing, EpisodeFocusUpTask receives the group index
                // and the focused view 100 ms later.
                activity.handler.postDelayed(new EpisodeFocusUpTask(this, newGroupIndex, itemView), 100);
            }
        } catch (Exception ignore) {
        }
    }
}
