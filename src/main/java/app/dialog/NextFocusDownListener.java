/*
 * Each line item that gains focus has its down-navigation aimed at whatever view the episode list
 * reports from getFocusView, so pressing down from a line lands on that episode.
 */
package app.dialog;

import android.view.View;

import com.bralevio.v2.view.TvRecyclerView;

/**
 * Points a focused line's down-navigation at the episode row's focus view.
 */
public class NextFocusDownListener extends TvRecyclerView.EmptyOnItemFocusChangeListener {

    public final PlayFilterDialog dialog;

    public NextFocusDownListener(PlayFilterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemFocusGained(TvRecyclerView parent, View itemView, int position) {
        View target = dialog.binding.playListRv.getFocusView();
        // When the episode list reports no focus view, the item keeps its earlier next-focus-down
        // id.
        if (target != null) {
            itemView.setNextFocusDownId(target.getId());
        }
    }
}
