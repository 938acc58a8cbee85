/*
 * Handles clicks in the three lists of the episode panel, one listener per mode. Each click moves
 * its adapter's selection, then changes the panel: a new line replaces the episode list, an
 * episode closes the panel, and a group scrolls the episode row. The panel's listener, when set,
 * hears about line and episode choices.
 */
package app.dialog;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.bralevio.v2.model.MediaDetailEntity;
import com.bralevio.v2.view.TvRecyclerView;

/**
 * Clicks in the episode panel: mode 0 a line (its episodes replace the list), 1 an episode (the
 * panel closes and it plays), 2 a group of 20 (the episode row moves to it).
 */
public final class DetailItemClickListener implements OnItemClickListener {

    public final PlayFilterDialog dialog;
    public final int mode;

    public DetailItemClickListener(PlayFilterDialog dialog, int mode) {
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        switch (mode) {
            case 0: {
                MediaDetailEntity.PlayListEntity playList = (MediaDetailEntity.PlayListEntity) adapter.getItem(position);
                dialog.lineAdapter.setSelectedPosition(position);
                // The media's episode list becomes the line's, and selectedIndex goes back to 0
                // before updateLists redraws from them.
                dialog.media.play = playList.list;
                dialog.selectedIndex = 0;
                dialog.updateLists();
                if (dialog.listener != null) {
                    dialog.listener.onPlayListSelected(playList, position);
                }
                return;
            }
            case 1: {
                MediaDetailEntity.PlayItemEntity item = (MediaDetailEntity.PlayItemEntity) adapter.getItem(position);
                dialog.playAdapter.setSelectedPosition(position);
                // The panel closes before the listener hears of the choice.
                dialog.dismiss();
                if (dialog.listener != null) {
                    dialog.listener.onPlayItemSelected(item, position);
                }
                return;
            }
            default: {
                dialog.groupAdapter.setSelectedPosition(position);
                // A group covers 20 episodes, so group 2 scrolls to episode 40. false scrolls
                // without moving the focus.
                TvRecyclerView.scrollAndSelect(dialog.binding.playListRv, position * 20, false);
                return;
            }
        }
    }
}
