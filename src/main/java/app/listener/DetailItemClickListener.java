/*
 * Handles item clicks for the media detail screen's rows, with one instance per row picked by
 * mode: 0 source, 1 line, 2 episode, 3 group of 20 episodes, and any other value the related-items
 * row. Each branch writes the new selection straight into the activity's fields and adapters, then
 * asks the activity to reload, play or scroll. The branches that change source, line or title
 * first remove a pending lineClickRunnable and cancel the switch dialog's auto-dismiss, so that
 * runnable does not run after this click.
 */
package app.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.bralevio.v2.activity.MediaDetailActivity;
import com.bralevio.v2.adapter.DetailGroupRvAdapter;
import com.bralevio.v2.adapter.DetailLineRvAdapter;
import com.bralevio.v2.adapter.DetailPlayRvAdapter;
import com.bralevio.v2.adapter.DetailSourceRvAdapter;
import com.bralevio.v2.model.MediaDetailEntity;
import com.bralevio.v2.model.MediaItemEntity;
import com.bralevio.v2.model.SourceSearchEntity;
import com.bralevio.v2.view.TvRecyclerView;

public final class DetailItemClickListener implements OnItemClickListener {
    /**
     * Chosen by the caller and fixed for the instance; it decides which branch onItemClick takes.
     */
    public final int mode;
    public final MediaDetailActivity activity;

    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        switch (this.mode) {
            case 0: {
                MediaDetailActivity detailActivity = this.activity;
                // A newly chosen source starts again from its first line.
                detailActivity.lineIndex = 0;
                detailActivity.handler.removeCallbacks(detailActivity.lineClickRunnable);
                if (detailActivity.switchDialog != null) {
                    detailActivity.switchDialog.cancelAutoDismiss();
                }
                detailActivity.sourceIndex = position;
                DetailSourceRvAdapter detailSourceRvAdapter = detailActivity.sourceAdapter;
                // The same selection update appears in every branch except the related row: record
                // the new position, clear the highlight on the previously selected view, and
                // redraw the clicked item so its adapter can show it as selected.
                detailSourceRvAdapter.selectedPosition = position;
                if (detailSourceRvAdapter.selectedView != null) {
                    detailSourceRvAdapter.selectedView.setSelected(false);
                }
                detailSourceRvAdapter.notifyItemChanged(position);
                // The clicked search result supplies the title, source key and path, which are set
                // before configurePlayer and loadDetail are called.
                SourceSearchEntity sourceSearchEntity = (SourceSearchEntity) detailActivity.sourceAdapter.getItem(position);
                detailActivity.mediaName = sourceSearchEntity.name;
                detailActivity.sourceKey = sourceSearchEntity.source;
                detailActivity.mediaPath = sourceSearchEntity.url;
                detailActivity.configurePlayer();
                detailActivity.loadDetail();
                return;
            }
            case 1: {
                MediaDetailActivity detailActivity = this.activity;
                MediaDetailEntity mediaDetailEntity = detailActivity.detailEntity;
                // Ignores the click when no detail is loaded or the position has no matching play
                // list; with 3 lines, position 3 returns and nothing changes.
                if (mediaDetailEntity == null || mediaDetailEntity.playList == null || position >= mediaDetailEntity.playList.size()) {
                    return;
                }
                detailActivity.lineIndex = position;
                detailActivity.handler.removeCallbacks(detailActivity.lineClickRunnable);
                if (detailActivity.switchDialog != null) {
                    detailActivity.switchDialog.cancelAutoDismiss();
                }
                DetailLineRvAdapter detailLineRvAdapter = detailActivity.lineAdapter;
                detailLineRvAdapter.selectedPosition = position;
                if (detailLineRvAdapter.selectedView != null) {
                    detailLineRvAdapter.selectedView.setSelected(false);
                }
                detailLineRvAdapter.notifyItemChanged(position);
                // Swaps in the chosen line's episode list as the current play list before
                // refreshPlayLists runs.
                detailActivity.detailEntity.play = detailActivity.detailEntity.playList.get(position).list;
                detailActivity.refreshPlayLists();
                return;
            }
            case 2: {
                MediaDetailActivity detailActivity = this.activity;
                MediaDetailEntity.PlayItemEntity playItemEntity = (MediaDetailEntity.PlayItemEntity) detailActivity.playAdapter.getItem(position);
                DetailPlayRvAdapter detailPlayRvAdapter = detailActivity.playAdapter;
                detailPlayRvAdapter.selectedPosition = position;
                if (detailPlayRvAdapter.selectedView != null) {
                    detailPlayRvAdapter.selectedView.setSelected(false);
                }
                detailPlayRvAdapter.notifyItemChanged(position);
                // Plays the clicked episode from the line held in lineIndex, then records it in
                // history by its episode position.
                detailActivity.playEntity(detailActivity.detailEntity, detailActivity.lineIndex, position);
                detailActivity.saveHistory(position);
                return;
            }
            case 3: {
                MediaDetailActivity detailActivity = this.activity;
                DetailGroupRvAdapter detailGroupRvAdapter = detailActivity.groupAdapter;
                detailGroupRvAdapter.selectedPosition = position;
                if (detailGroupRvAdapter.selectedView != null) {
                    detailGroupRvAdapter.selectedView.setSelected(false);
                }
                detailGroupRvAdapter.notifyItemChanged(position);
                // Episodes are grouped 20 per tab, so group 2 starts at episode 40 and runs to 59.
                int groupStart = position * 20;
                // With group 2 and episode 45 playing, the scroll goes to 45. With episode 12 or
                // 60 playing it goes to 40, and an episode at exactly 40 gives 40 either way.
                int playPosition = detailActivity.playAdapter.selectedPosition;
                // stay on the playing item when it lies inside the chosen group of 20
                final int scrollPosition = (playPosition <= groupStart || playPosition >= (position + 1) * 20) ? groupStart : playPosition;
                final TvRecyclerView tvRecyclerView = detailActivity.binding.rvPlay;
                // Posting defers the scroll to the view's message queue, so it runs after the
                // current click has been handled.
                tvRecyclerView.post(new Runnable() {
                    @Override
                    public final void run() {
                        TvRecyclerView.scrollAndSelect(tvRecyclerView, scrollPosition, false);
                    }
                });
                // Schedules FollowUpTask with the clicked view to run 300 ms later on the
                // activity's handler.
                detailActivity.handler.postDelayed(new app.media.tasks.FollowUpTask(detailActivity, view), 300L);
                return;
            }
            default: {
                MediaDetailActivity detailActivity = this.activity;
                // The related item's name, source and path replace the current ones before
                // loadDetail is called.
                MediaItemEntity mediaItemEntity = (MediaItemEntity) detailActivity.likeAdapter.getItem(position);
                detailActivity.mediaName = mediaItemEntity.name;
                detailActivity.sourceKey = mediaItemEntity.source;
                detailActivity.mediaPath = mediaItemEntity.url;
                // The old source row is hidden and emptied because the related
                // item's sources are searched again.
                detailActivity.binding.rvSource.setVisibility(View.GONE);
                DetailSourceRvAdapter detailSourceRvAdapter = detailActivity.sourceAdapter;
                detailSourceRvAdapter.getData().clear();
                detailSourceRvAdapter.notifyDataSetChanged();
                // The new title starts from its first source and its first line.
                detailActivity.lineIndex = 0;
                detailActivity.sourceIndex = 0;
                detailActivity.handler.removeCallbacks(detailActivity.lineClickRunnable);
                if (detailActivity.switchDialog != null) {
                    detailActivity.switchDialog.cancelAutoDismiss();
                }
                detailActivity.loadDetail();
                detailActivity.searchSources();
                return;
            }
        }
    }

    /**
     * The mode is not checked, so any value outside 0 to 3 falls to the related-items branch.
     */
    public DetailItemClickListener(MediaDetailActivity mediaDetailActivity, int mode) {
        this.mode = mode;
        this.activity = mediaDetailActivity;
    }
}
