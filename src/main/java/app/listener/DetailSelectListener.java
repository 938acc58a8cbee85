package app.listener;

import com.bralevio.v2.activity.MediaDetailActivity;
import com.bralevio.v2.adapter.DetailLineRvAdapter;
import com.bralevio.v2.adapter.DetailPlayRvAdapter;
import com.bralevio.v2.model.MediaDetailEntity;

import app.dialog.PlayFilterDialog;

/**
 * Mirrors selections made in PlayFilterDialog onto the line and play rows. This only moves the
 * highlight and never starts playback.
 */
public class DetailSelectListener implements PlayFilterDialog.OnPlaySelectListener {

    public final MediaDetailActivity activity;

    public DetailSelectListener(MediaDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayListSelected(MediaDetailEntity.PlayListEntity playListEntity, int newIndex) {
        // A line picked in the panel moves the line row and lineIndex, which episode clicks play.
        activity.lineIndex = newIndex;
        DetailLineRvAdapter groupRvAdapter = activity.lineAdapter;
        groupRvAdapter.selectedPosition = newIndex;
        if (groupRvAdapter.selectedView != null) {
            groupRvAdapter.selectedView.setSelected(false);
        }
        groupRvAdapter.notifyItemChanged(newIndex);
    }

    @Override
    public void onPlayItemSelected(MediaDetailEntity.PlayItemEntity playItemEntity, int newIndex) {
        DetailPlayRvAdapter playRvAdapter = activity.playAdapter;
        playRvAdapter.selectedPosition = newIndex;
        if (playRvAdapter.selectedView != null) {
            playRvAdapter.selectedView.setSelected(false);
        }
        playRvAdapter.notifyItemChanged(newIndex);
        // Also brings the chosen play item on screen, since it may sit outside the visible range.
        activity.binding.rvPlay.scrollToPosition(newIndex);
    }
}
