/*
 * Turns video playback callbacks into actions on the KPlayView it holds. Play, error and
 * completion events each stop the view's checkTimer first. An error falls back to the remaining
 * parse URLs, completion moves on to the next episode and saves history, a pause saves progress,
 * and a load start either fetches a URL for the current item or plays the current one.
 */
package app.player;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.bralevio.v2.model.HistoryEntity;
import com.bralevio.v2.model.MediaDetailEntity;
import com.bralevio.v2.view.player.KPlayView;

import app.callback.VideoCallback;
import app.config.AppConfig;
import app.config.PlayLog;

public class PlayerEventListener extends VideoCallback {

    public final KPlayView playView;

    public PlayerEventListener(KPlayView playView) {
        this.playView = playView;
    }

    @Override
    public void onPlaying(String s, Object... objects) {
        playView.checkTimer.stop();
        playView.webView.onPlayStarted();
    }

    @Override
    public void onError(String s, Object... objects) {
        playView.checkTimer.stop();
        // The failing URL is removed first, so the size check counts only untried URLs; with three
        // URLs, one failure leaves two, and a retry is scheduled.
        playView.parseUrls.remove(s);
        if (playView.parseUrls.size() > 0) {
            // 还有其他解析地址，稍后重试
            playView.resetPlayer();
            // The retry runs on the view's handler 1500 ms later, after resetPlayer has already
            // run.
            playView.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playView.requestPlayUrl(playView.playItem);
                }
            }, 1500L);
        } else {
            playView.showPlayError("播放失败了，切换【 播放源 】重试!\n或者重启软件重试！");
        }
    }

    @Override
    public void onComplete(String s, Object... objects) {
        playView.checkTimer.stop();
        // 播放完成，播放下一集
        String cacheKey = KPlayView.detailNameOf(playView) + ":" + playView.source + ":" + playView.playIndex;
        PlayLog.record(cacheKey);
        // 是否还有下一集
        MediaDetailEntity detail = playView.detail;
        // With a 10-episode list, index 8 moves to 9, but at index 9 there is no next episode and
        // fullscreen is exited. A null detail also exits.
        if (detail != null && playView.playIndex < detail.play.size() - 1) {
            playView.playIndex = playView.playIndex + 1;
            playView.playItem = playView.detail.play.get(playView.playIndex);

            // 通知集数变更
            if (playView.detailListener != null) {
                playView.detailListener.onPlayItemSelected(playView.playItem, playView.playIndex);
            }

            playView.title = KPlayView.detailNameOf(playView) + " " + playView.playItem.text;

            playView.source = playView.playItem.source;
            // 需要重新获取播放地址
            playView.parseUrls.clear();

            Gson gson = new Gson();
            // Turning detail into JSON and reading it back as HistoryEntity copies the fields with
            // matching JSON names into a new history object. Its index and source are then set
            // explicitly.
            HistoryEntity entity = gson.fromJson(gson.toJson(playView.detail), HistoryEntity.class);
            entity.playIndex = playView.playIndex;
            entity.source = playView.detail.source;
            AppConfig.saveHistory(entity);

            KPlayView.playerOf(playView).resetPlayState();
            playView.resetPlayer();
            playView.requestPlayUrl(playView.playItem);
        } else {
            playView.exitFullscreen();
        }
    }

    @Override
    public void onEvent(String s, Object... objects) {
        if ("onVideoPause".equals(s)) {
            playView.saveProgress();
        }
    }

    @Override
    public void onLoadStart(String s, Object... objects) {
        KPlayView.playerOf(playView).onVideoPause();
        playView.webView.loader.stop();
        playView.webView.setVisibility(android.view.View.INVISIBLE);
        // An empty URL means no address is known yet, so one is requested for the current item if
        // there is one; otherwise the current URL is played.
        if (TextUtils.isEmpty(s)) {
            MediaDetailEntity.PlayItemEntity playItem = playView.playItem;
            if (playItem != null) {
                playView.requestPlayUrl(playItem);
            }

        } else {
            playView.playCurrentUrl();
        }
    }
}
