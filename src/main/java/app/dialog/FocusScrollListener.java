/*
 * Each time an episode gains focus, moves the selection of the panel's group row to the group of
 * 20 that holds it and scrolls the row there.
 */
package app.dialog;

import android.view.View;

import com.bralevio.v2.view.TvRecyclerView;

/**
 * Keeps the group row on the group of 20 that holds the focused episode.
 */
public class FocusScrollListener extends TvRecyclerView.EmptyOnItemFocusChangeListener {

    public final PlayFilterDialog dialog;

    public FocusScrollListener(PlayFilterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemFocusGained(TvRecyclerView parent, View itemView, int position) {
        // Integer division maps an episode to its group: position 45 gives group 2.
        int group = position / 20;
        // A hidden group row is left alone. When the group hasn't changed, no rebind or scroll is
        // done.
        if (dialog.binding.playGroupRv.getVisibility() == View.VISIBLE && group != dialog.groupAdapter.selectedPosition) {
            dialog.groupAdapter.setSelectedPosition(group);
            dialog.binding.playGroupRv.scrollToPosition(group);
        }
    }
}
