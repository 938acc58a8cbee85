/*
 * Turns choices from PlaySettingsDialog into GSYVideoPlayer settings. These settings are static,
 * so they apply to the whole app rather than to the fragment, and the constructor's fragment
 * argument is not kept. Only the player and decoder choices do anything; the speed, option and
 * video size callbacks are empty.
 */
package app.ui;

import com.bralevio.v2.fragment.MyFragment;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

import app.dialog.PlaySettingsDialog;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;

public class MyFragmentPlayerCallback implements PlaySettingsDialog.PlaySettingsListener {
    public MyFragmentPlayerCallback(MyFragment fragment) {
    }

    @Override
    public void onPlayerChanged(int mode) {
        // Selects the player manager class used for playback
        switch (mode) {
            // Mode 0 picks Ijk, 2 picks Exo2 and 4 picks the system player. Any other value, such
            // as 1 or 3, leaves the current manager in place.
            case 0:
                PlayerFactory.setPlayManager(IjkPlayerManager.class);
                break;
            case 2:
                PlayerFactory.setPlayManager(Exo2PlayerManager.class);
                break;
            case 4:
                PlayerFactory.setPlayManager(SystemPlayerManager.class);
                break;
        }
    }

    @Override
    public void onSpeedChanged(float speed) {

    }

    @Override
    public void onDecoderChanged(boolean mediaCodec) {
        // MediaCodec decoding and its texture rendering are switched on or off together.
        if (mediaCodec) {
            GSYVideoType.enableMediaCodec();
            GSYVideoType.enableMediaCodecTexture();
        } else {
            GSYVideoType.disableMediaCodec();
            GSYVideoType.disableMediaCodecTexture();
        }
    }

    @Override
    public void onOptionClicked() {

    }

    @Override
    public void onVideoSizeChanged(int size) {

    }
}
