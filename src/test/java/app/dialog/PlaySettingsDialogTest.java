/*
 * Drives the player settings dialog from its two openers, the detail screen's settings button and
 * the My page's settings entry. It checks that each pick reaches both the player and the settings
 * stored in AppConfig and PlayLog. The first test changes engine, codec, speed and skip-end during
 * a playback, waiting for the stream to play again after the changes that restart it. The second
 * picks engine and codec before any playback and checks that the next detail opened uses them.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.bralevio.v2.view.player.KPlayViewTest.openDetail;
import static com.bralevio.v2.view.player.KPlayViewTest.passUntil;
import static com.bralevio.v2.view.player.KPlayViewTest.player;
import static com.bralevio.v2.view.player.KPlayViewTest.plays;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralevio.v2.MainActivity;
import com.bralevio.v2.R;
import com.bralevio.v2.Ui;
import com.bralevio.v2.activity.MediaDetailActivity;
import com.bralevio.v2.fragment.MyFragment;
import com.bralevio.v2.view.player.KPlayViewTest;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.config.AppConfig;
import app.config.PlayLog;
import app.ui.MyFragmentPlayerCallback;
import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

@RunWith(RobolectricTestRunner.class)
public class PlaySettingsDialogTest {

    @After
    public void closeDetails() {
        KPlayViewTest.closeAll();
    }

    @Test
    public void detailSettingsPanelChangesEngineCodecAndSpeedOfThePlayback() {
        Ui.startApp();
        // The paid flag is stored before the detail opens, since the test then waits for the first
        // episode to play.
        PlayLog.put("payStatus", true);
        MediaDetailActivity detail = openDetail(1, "星河归途").get();
        passUntil(() -> plays(detail, "/media/1/0/0.m3u8"), 10);

        PlaySettingsDialog settings = open(detail.binding.setFrame);
        // Rows and options are matched by exact text: a row label ends in the separator and an
        // option starts with it, so the spacing must match. The label's parent row shows the
        // current choice in tvFSelect.
        View engineRow = (View) find(settings.binding.scrollContaner, "播放器 — ").getParent();
        assertEquals("IJK播放器", ((TextView) engineRow.findViewById(R.id.tvFSelect)).getText().toString());
        find(settings.binding.scrollContaner, " — EXO播放器").performClick();
        // Picking an engine closes the dialog, stores type 2 and restarts the same episode on the
        // Exo2 player manager.
        assertFalse(settings.isShowing());
        assertEquals(2, AppConfig.getPlayerType());
        passUntil(() -> plays(detail, "/media/1/0/0.m3u8") && GSYVideoManager.instance().getPlayer() instanceof Exo2PlayerManager, 10);

        // Each pick closes the dialog, so it is opened again for the next change.
        settings = open(detail.binding.setFrame);
        find(settings.binding.scrollContaner, " — 硬解码").performClick();
        // Hard decoding is applied to GSYVideoType and also kept in PlayLog.
        assertTrue(GSYVideoType.isMediaCodec() && PlayLog.get("mediaCodec", false));
        passUntil(() -> plays(detail, "/media/1/0/0.m3u8"), 10);

        settings = open(detail.binding.setFrame);
        View faster = settings.speedView.findViewById(R.id.speedRight);
        faster.performClick();
        faster.performClick();
        // Two presses of the faster button reach x1.5, which is applied to the running player and
        // saved under speedPlay.
        assertEquals("x1.5倍", settings.speedText.getText().toString());
        assertEquals(1.5f, player(detail).getSpeed(), 0f);
        assertEquals(1.5f, PlayLog.get("speedPlay", 1f), 0f);

        settings.skipEndView.findViewById(R.id.endRight).performClick();
        assertEquals(5, AppConfig.getSkipEnd());
    }

    @Test
    public void settingsFromTheMyPageApplyToTheNextPlayback() {
        MainActivity main = Ui.startApp().get();
        RecyclerView tabs = main.findViewById(R.id.main_tab_rv);
        tabs.getLayoutManager().findViewByPosition(1).performClick();
        Ui.layout(main.getWindow().getDecorView());
        MyFragment my = (MyFragment) main.pages[1];

        PlaySettingsDialog settings = open(my.binding.tvSet);
        assertTrue(settings.listener instanceof MyFragmentPlayerCallback);
        find(settings.binding.scrollContaner, " — 系统播放器").performClick();
        open(my.binding.tvSet);
        find(((PlaySettingsDialog) ShadowDialog.getLatestDialog()).binding.scrollContaner, " — 硬解码").performClick();

        PlayLog.put("payStatus", true);
        MediaDetailActivity detail = openDetail(3, "长街少年").get();
        passUntil(() -> plays(detail, "/media/3/0/0.m3u8"), 10);
        // Choices made while nothing was playing take effect on the next detail: the system
        // engine, hardware decoding and stored type 4.
        assertTrue(GSYVideoManager.instance().getPlayer() instanceof SystemPlayerManager);
        assertTrue(GSYVideoType.isMediaCodec());
        assertEquals(4, AppConfig.getPlayerType());
    }

    /**
     * Clicks the opener, takes the latest dialog Robolectric recorded, casts it to
     * PlaySettingsDialog and asserts that it is showing.
     */
    private static PlaySettingsDialog open(View button) {
        button.performClick();
        PlaySettingsDialog settings = (PlaySettingsDialog) ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        return settings;
    }

    /** The text view under root whose text is exactly this (shown or not). */
    private static TextView find(View root, String text) {
        // Searches depth-first, checking a view before its children and returning the first match,
        // so the earliest view with a given text wins; returns null when nothing matches.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
