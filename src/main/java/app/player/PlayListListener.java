/*
 * Applies choices made in PlayFilterDialog to the KPlayView it holds. Picking a list replaces the
 * detail's episode list, and picking an item switches the view to that episode and restarts
 * playback for it.
 */
package app.player;

import com.bralevio.v2.model.MediaDetailEntity;
import com.bralevio.v2.view.player.KPlayView;

import app.dialog.PlayFilterDialog;

public class PlayListListener implements PlayFilterDialog.OnPlaySelectListener {

    public final KPlayView playerView;

    public PlayListListener(KPlayView playerView) {
        this.playerView = playerView;
    }

    @Override
    public void onPlayListSelected(MediaDetailEntity.PlayListEntity playList, int index) {
        // The view's own detailListener, if set, is told first, before any view state changes.
        if (playerView.detailListener != null) {
            playerView.detailListener.onPlayListSelected(playList, index);
        }
        // Only the episode list is replaced; playIndex and playItem still point to the earlier
        // selection until an item is picked.
        playerView.detail.play = playList.list;
    }

    @Override
    public void onPlayItemSelected(MediaDetailEntity.PlayItemEntity playItem, int index) {
        if (playerView.detailListener != null) {
            playerView.detailListener.onPlayItemSelected(playItem, index);
        }
        playerView.playIndex = index;
        playerView.playItem = playItem;

        playerView.title = KPlayView.detailNameOf(playerView) + " " + playerView.playItem.text;
        playerView.source = playerView.playItem.source;
        //需要重新获取播放地址
        playerView.parseUrls.clear();

        //选择集数后重置播放器
        KPlayView.playerOf(playerView).onVideoPause();
        KPlayView.playerOf(playerView).resetPlayState();
        playerView.resetPlayer();
        // requestPlayUrl runs last, after parseUrls has been emptied and the player reset, so the
        // new episode starts from a clean state.
        playerView.requestPlayUrl(playerView.playItem);
    }
}
