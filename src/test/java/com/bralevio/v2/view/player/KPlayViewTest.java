/*
 * End-to-end Robolectric tests of the detail screen's player view against the stub server held by
 * TestIApplication. They cover the pay gate, each kind of play reply, web sniffing, retries with
 * line or source switching, external player intents, remote keys in fullscreen, auto-advance with
 * history, resume and skip points, and limited titles. Each test starts the app with Ui.startApp,
 * and most set payStatus true to get past the pay gate. Each test then opens a detail with
 * openDetail and advances looper time with passUntil or Ui.pass until plays() sees the expected
 * address. Every controller openDetail creates is kept in opened and destroyed by closeDetails.
 */
package com.bralevio.v2.view.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevio.v2.TestIApplication;
import com.bralevio.v2.Ui;
import com.bralevio.v2.activity.MediaDetailActivity;
import com.bralevio.v2.model.HistoryEntity;
import com.bralevio.v2.model.MediaDetailEntity;
import com.bralevio.v2.view.PSWebView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.config.AppConfig;
import app.config.PlayLog;
import app.dialog.AdStatusDialog;
import app.dialog.AutoSwitchSourceDialog;
import app.dialog.ContributeDialog;
import app.dialog.PlayFilterDialog;
import app.event.PayStateEvent;
import app.util.ToastHelper;
import backend.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class KPlayViewTest {
    /** Details opened by a test: closed after it, so no player or subscriber outlives the test. */
    private static final List<ActivityController<MediaDetailActivity>> opened = new ArrayList<>();

    @After
    public void closeDetails() {
        closeAll();
    }

    @Test
    public void payGateShowsContributeDialogAndAPaidOrderLetsTheEpisodePlay() {
        Ui.startApp();
        // With payStatus unset, opening the detail shows the contribute dialog and leaves
        // currentMedia null, so nothing plays before payment.
        MediaDetailActivity detail = openDetail(1, "星河归途").get();
        Ui.pass(300);
        ContributeDialog pay = (ContributeDialog) ShadowDialog.getLatestDialog();
        assertTrue(pay.isShowing());
        assertNull(detail.binding.kPlayView.currentMedia);

        // The order number arrives asynchronously, so the test waits for it before marking that
        // order paid on the stub server. payStatus turning true is the sign the app saw the
        // payment.
        Ui.waitUntil(() -> !pay.orderSn.isEmpty(), 10);
        assertTrue(TestBackend.markPaid(TestIApplication.server, pay.orderSn));
        passUntil(() -> PlayLog.getBoolean("payStatus", false), 10);
        assertFalse(pay.isShowing());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AdStatusDialog);

        clickEpisode(detail, 0);
        passUntil(() -> plays(detail, "/media/1/0/0.m3u8"), 10);
        // Requests for the media carry the detail page, base plus /vod/1, as their Referer header.
        assertEquals(base() + "/vod/1", player(detail).getMapHeadData().get("Referer"));
        assertTrue(TestIApplication.server.requests().contains("/media/1/0/0.m3u8"));

        // a detail with no episodes asks for no play address
        int asked = Collections.frequency(TestIApplication.server.requests(), "/itv/video/play");
        MediaDetailEntity empty = new MediaDetailEntity();
        empty.name = "星河归途";
        detail.binding.kPlayView.setDetail(empty, 0, 0);
        Ui.pass(300);
        assertEquals(asked, Collections.frequency(TestIApplication.server.requests(), "/itv/video/play"));
    }

    @Test
    public void eachKindOfPlayReplyEndsWithItsMediaInThePlayer() {
        Ui.startApp();
        PlayLog.put("payStatus", true);
        // title, second line's kind: PARSE, REQUEST, SPIDER with jsoup, rhino and webjs rules
        int[] titles = {5, 6, 1, 3, 4};
        String[] media = {"/media/5/1/0.m3u8", "/media/6/1/0.mp4", "/media/1/1/0.m3u8", "/media/3/1/0.mp4", "/media/4/1/0.m3u8"};
        for (int i = 0; i < titles.length; i++) {
            ActivityController<MediaDetailActivity> controller = openDetail(titles[i], "");
            MediaDetailActivity detail = controller.get();
            // Title 5's first line serves an mp4 while the others serve m3u8, so the first
            // expected address depends on the title. For example, titles[1]=6 gives
            // /media/6/0/0.m3u8.
            String first = titles[i] == 5 ? "/media/5/0/0.mp4" : "/media/" + titles[i] + "/0/0.m3u8";
            passUntil(() -> plays(detail, first), 10);
            clickLine(detail, 1);
            String expected = media[i];
            passUntil(() -> plays(detail, expected), 10);
            // Each detail is destroyed before the next opens, so only one player is live. closeAll
            // later skips it because isDestroyed is already true.
            controller.pause().stop().destroy();
        }
        // These paths are side requests that the parse and page reply kinds made on the way to
        // their media.
        assertTrue(TestIApplication.server.requests().containsAll(Arrays.asList("/parse/fail", "/parse/json", "/page/1/1/0.html")));
    }

    @Test
    public void sniffingPlaysTheFirstMediaAddressThePageRequests() {
        Ui.startApp();
        PlayLog.put("payStatus", true);
        MediaDetailActivity detail = openDetail(7, "笑傲厨房").get();
        passUntil(() -> plays(detail, "/media/7/0/0.m3u8"), 10);
        clickLine(detail, 1);
        PSWebView web = detail.binding.kPlayView.webView;
        passUntil(() -> web.active, 10);
        assertEquals(base() + "/page/7/1/0.html", shadowOf(web).getLastLoadedUrl());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // A request for the page itself and one for a script are not media, so the web view stays
        // active.
        client.shouldInterceptRequest(web, base() + "/page/7/1/0.html");
        client.shouldInterceptRequest(web, base() + "/static/player.js?v=2");
        assertTrue(web.active);
        // The first request that looks like a media address ends sniffing. It is played with its
        // query string kept, and the web view is hidden.
        client.shouldInterceptRequest(web, base() + "/media/7/1/0.m3u8?t=1");
        passUntil(() -> plays(detail, "/media/7/1/0.m3u8?t=1"), 10);
        assertEquals(View.GONE, web.getVisibility());
        // Once sniffing has ended, later intercepted requests get a non-null response, so the
        // WebView does not load them from the network.
        assertNotNull(client.shouldInterceptRequest(web, base() + "/media/7/1/1.m3u8"));

        // a page that shows no media address in time is tried again
        clickLine(detail, 1);
        passUntil(() -> web.active, 10);
        // 20 s of looper time with no media request triggers a retry: retryCount becomes 1 and the
        // web view goes inactive. After another 1.2 s it is active again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(1, detail.binding.kPlayView.retryCount);
        assertFalse(web.active);
        Ui.pass(1200);
        assertTrue(web.active);
    }

    @Test
    public void failingLineIsRetriedThreeTimesThenTheNextLineOrSourceTakesOver() {
        Ui.startApp();
        PlayLog.put("payStatus", true);
        // Earlier tests share the stub server's request log, so the test counts the difference
        // rather than the total.
        int before = Collections.frequency(TestIApplication.server.requests(), "/media/broken/2/0.m3u8");
        MediaDetailActivity detail = openDetail(2, "午夜列车").get();
        passUntil(() -> detail.lineIndex == 1, 20);
        assertEquals(4, Collections.frequency(TestIApplication.server.requests(), "/media/broken/2/0.m3u8") - before);
        assertEquals("切换线路...", toast());
        passUntil(() -> plays(detail, "/media/2/1/0.m3u8"), 10);

        // the last line failing: with another source listed, it is offered
        Ui.waitUntil(() -> detail.sourceAdapter.getItemCount() > 1, 20);
        EventBus.getDefault().post(new PayStateEvent("PLAY_ERROR_TRY_NEXT"));
        AutoSwitchSourceDialog offer = (AutoSwitchSourceDialog) ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertTrue(offer.tvTips.getText().toString().startsWith("播放失败，5秒后切换到来源："));
        // Clicking the tips text accepts the offer at once, setting sourceIndex to 1 without
        // waiting out the countdown.
        offer.tvTips.performClick();
        assertEquals(1, detail.sourceIndex);

        // auto source off: nothing moves
        PlayLog.put("autoSource", false);
        detail.lineIndex = 0;
        EventBus.getDefault().post(new PayStateEvent("PLAY_ERROR_TRY_NEXT"));
        Ui.pass(2000);
        assertEquals(0, detail.lineIndex);
    }

    @Test
    public void externalPlayersGetUrlAndHeadersOrAToastWhenMissing() throws Exception {
        Ui.startApp();
        PlayLog.put("payStatus", true);
        MediaDetailActivity detail = openDetail(1, "星河归途").get();
        passUntil(() -> plays(detail, "/media/1/0/0.m3u8"), 10);
        // Types 11 to 14 map to these names by type - 11. With none of the apps installed, each
        // click only shows a toast naming the player, and no activity is started.
        String[] names = {"VLC", "Kodi", "MX Player", "Reex"};
        for (int type = 11; type <= 14; type++) {
            AppConfig.setPlayerType(type);
            // lastShowTime is cleared before each click so the toast helper does not treat the new
            // toast as coming too soon after the previous one.
            ToastHelper.lastShowTime = 0;
            clickEpisode(detail, 0);
            String name = names[type - 11];
            passUntil(() -> String.valueOf(toast()).startsWith("第三方播放器【" + name), 10);
        }
        assertNull(shadowOf(detail).getNextStartedActivity());

        // Adding these package names to the shadow package manager makes each external player
        // appear installed.
        for (String app : new String[]{"org.videolan.vlc", "org.xbmc.kodi", "com.mxtech.videoplayer.pro", "xyz.re.player.ex"}) {
            install(app);
        }
        String url = base() + "/media/1/0/0.m3u8";
        String referer = base() + "/vod/1";
        Intent[] started = new Intent[4];
        for (int type = 11; type <= 14; type++) {
            AppConfig.setPlayerType(type);
            clickEpisode(detail, 0);
            int at = type - 11;
            // The intent is stored inside the lambda because getNextStartedActivity removes it
            // from Robolectric's queue, so a second call would not return it.
            passUntil(() -> (started[at] = shadowOf(detail).getNextStartedActivity()) != null, 10);
            assertEquals(Intent.ACTION_VIEW, started[at].getAction());
        }
        assertEquals("org.videolan.vlc", started[0].getPackage());
        assertEquals(url, started[0].getDataString());
        assertEquals("video/*", started[0].getType());
        assertEquals("org.xbmc.kodi.Splash", started[1].getComponent().getClassName());
        assertEquals(url + "|Referer=" + URLEncoder.encode(referer, "UTF-8"), started[1].getDataString());
        assertEquals("com.mxtech.videoplayer.ActivityScreen", started[2].getComponent().getClassName());
        assertEquals(started[1].getDataString(), started[2].getDataString());
        assertEquals("xyz.re.player.ex", started[3].getComponent().getPackageName());
        assertEquals(url, started[3].getDataString());
        assertEquals(referer, new JSONObject(started[3].getStringExtra("reex.extra.http_header")).getString("Referer"));
        assertTrue(started[3].getStringExtra("title").startsWith("星河归途"));
    }

    @Test
    @Config(qualifiers = "television")
    public void remoteKeysInFullscreenSeekPauseAndPickFromTheEpisodePanel() {
        Ui.startApp();
        PlayLog.put("payStatus", true);
        MediaDetailActivity detail = openDetail(17, "山河故人录").get();
        KPlayView view = detail.binding.kPlayView;
        passUntil(() -> plays(detail, "/media/17/0/0.m3u8"), 10);
        // Clicking fullFrame enters fullscreen, where the view handles the key presses sent by
        // key().
        detail.binding.fullFrame.performClick();
        assertTrue(player(detail).isIfCurrentIsFullscreen());
        key(view, KeyEvent.KEYCODE_DPAD_RIGHT);
        Ui.pass(600);
        // One right press plus 600 ms puts the position at 7000 ms or later.
        assertTrue(GSYVideoManager.instance().getCurrentPosition() >= 7000);
        key(view, KeyEvent.KEYCODE_DPAD_CENTER);
        // The centre key toggles: the first press gives state 5, and the second returns to state
        // 2, which plays() counts as playing.
        assertEquals(5, player(detail).getCurrentState());
        key(view, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(2, player(detail).getCurrentState());

        key(view, KeyEvent.KEYCODE_DPAD_DOWN);
        PlayFilterDialog panel = view.detailPanel;
        assertTrue(panel.isShowing());
        // The 45 episodes are grouped by 20 as 1-20, 21-40 and 41-45. playAdapter still holds all
        // 45, so position 41 is index 41 in the full list, and it falls in the third group.
        assertEquals(Arrays.asList("第1-20集", "第21-40集", "第41-45集"), panel.groupAdapter.getData());
        assertEquals(45, panel.playAdapter.getItemCount());
        panel.groupAdapter.getOnItemClickListener().onItemClick(panel.groupAdapter, null, 2);
        panel.playAdapter.getOnItemClickListener().onItemClick(panel.playAdapter, null, 41);
        // Picking an episode closes the panel, keeps fullscreen and moves the detail's own episode
        // selection to 41.
        assertFalse(panel.isShowing());
        passUntil(() -> plays(detail, "/media/17/0/41.m3u8"), 10);
        assertEquals(41, detail.playAdapter.selectedPosition);
        assertTrue(player(detail).isIfCurrentIsFullscreen());

        key(view, KeyEvent.KEYCODE_DPAD_DOWN);
        panel.lineAdapter.getOnItemClickListener().onItemClick(panel.lineAdapter, null, 1);
        assertEquals(1, detail.lineIndex);
        panel.playAdapter.getOnItemClickListener().onItemClick(panel.playAdapter, null, 3);
        passUntil(() -> plays(detail, "/media/17/1/3.m3u8"), 10);

        // Back while fullscreen only leaves fullscreen, and the activity does not finish.
        detail.onBackPressed();
        assertFalse(player(detail).isIfCurrentIsFullscreen());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void completionAndSkipEndPlayTheNextEpisodeAndSaveHistory() {
        Ui.startApp();
        PlayLog.put("payStatus", true);
        MediaDetailActivity detail = openDetail(18, "青春练习曲").get();
        passUntil(() -> plays(detail, "/media/18/0/0.m3u8"), 10);
        // 31 s of looper time runs past the end of the 30 s episode, so completion moves play to
        // episode 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        passUntil(() -> plays(detail, "/media/18/0/1.m3u8"), 10);
        assertEquals(1, detail.playAdapter.selectedPosition);
        // The newest history entry records the title and playIndex 1. The position stored under
        // the key name:kuyun:0 is 0 after the episode completed.
        HistoryEntity history = AppConfig.getHistoryList().get(0);
        assertEquals("青春练习曲", history.name);
        assertEquals(1, history.playIndex);
        assertEquals(0L, (long) PlayLog.get("青春练习曲:kuyun:0", -1L));

        // skip-end of 5 s: the 30 s episode gives way to the next one at 25 s
        PlayLog.put("skipEnd", 5);
        // Idling 26 s is one second past the 25 s mark. The selection moves to 2 before its play
        // is confirmed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(26));
        assertEquals(2, detail.playAdapter.selectedPosition);
        passUntil(() -> plays(detail, "/media/18/0/2.m3u8"), 10);
    }

    @Test
    public void resumePointAndSkipStartChooseTheLaterStart() {
        Ui.startApp();
        PlayLog.put("payStatus", true);
        ActivityController<MediaDetailActivity> first = openDetail(18, "青春练习曲");
        passUntil(() -> plays(first.get(), "/media/18/0/0.m3u8"), 10);
        // Playing 15 s and then backing out finishes the activity and saves a position between
        // 15000 and 16000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        first.get().onBackPressed();
        assertTrue(first.get().isFinishing());
        first.pause().stop().destroy();
        long saved = PlayLog.get("青春练习曲:kuyun:0", 0L);
        assertTrue(saved >= 15000 && saved < 16000);

        MediaDetailActivity again = openDetail(18, "青春练习曲").get();
        passUntil(() -> plays(again, "/media/18/0/0.m3u8"), 10);
        // Reopening the same title starts at the saved position or later.
        assertTrue(GSYVideoManager.instance().getCurrentPosition() >= saved);

        // skipStart of 20 s beats the saved 15 s, so replaying episode 0 starts at 20000 ms or
        // later: the later start wins.
        PlayLog.put("skipStart", 20);
        clickEpisode(again, 0);
        passUntil(() -> plays(again, "/media/18/0/0.m3u8"), 10);
        assertTrue(GSYVideoManager.instance().getCurrentPosition() >= 20000);
    }

    @Test
    public void limitedTitlesDoNotPlayUnlessExcepted() {
        Ui.startApp();
        PlayLog.put("payStatus", true);
        // Title 1 contains both 星河 and the braced 归途 and still plays, while title 2 contains 列车
        // and is blocked. So a braced entry lets a matching title through.
        AppConfig.getSystemConfig().limitVideos = Arrays.asList("{归途}", "星河", "列车");
        try {
            ActivityController<MediaDetailActivity> excepted = openDetail(1, "星河归途");
            passUntil(() -> plays(excepted.get(), "/media/1/0/0.m3u8"), 10);
            excepted.pause().stop().destroy();

            MediaDetailActivity limited = openDetail(2, "午夜列车").get();
            passUntil(() -> limited.binding.kPlayView.currentMedia != null, 10);
            Ui.pass(500);
            // The limited title gets currentMedia set but ends in state 7 with the failure text,
            // and retryCount stays 0.
            assertEquals(7, player(limited).getCurrentState());
            assertEquals("视频播放失败了...", player(limited).stateView.getText().toString());
            assertEquals(0, limited.binding.kPlayView.retryCount);
        } finally {
            // limitVideos lives in shared system config, so it is emptied in finally to keep later
            // tests unlimited.
            AppConfig.getSystemConfig().limitVideos = Collections.emptyList();
        }
    }

    // ---------------------------------------------------------------- helpers

    /** Opens the detail of a title with the intent the home sends (the app must have started). */
    public static ActivityController<MediaDetailActivity> openDetail(int id, String name) {
        // The detail reads the source, the path /vod/id and the name from these extras. setup()
        // takes the activity through create, start and resume.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaDetailActivity.class)
                .putExtra("source", "kuyun").putExtra("path", "/vod/" + id).putExtra("name", name);
        ActivityController<MediaDetailActivity> controller = Robolectric.buildActivity(MediaDetailActivity.class, intent).setup();
        opened.add(controller);
        // The decor view is laid out, then the helper waits until the episode list is filled,
        // which every caller relies on before clicking items.
        Ui.layout(controller.get().getWindow().getDecorView());
        Ui.waitUntil(() -> controller.get().playAdapter.getItemCount() > 0, 10);
        return controller;
    }

    public static void closeAll() {
        for (ActivityController<MediaDetailActivity> controller : opened) {
            // A test may already have destroyed a controller, so only live ones are taken through
            // pause, stop and destroy. The list is then cleared for the next test.
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        opened.clear();
    }

    /** Lets the main looper's clock move on until the condition holds. */
    public static void passUntil(BooleanSupplier condition, int seconds) {
        // The timeout uses the wall clock, while Ui.pass advances looper time in 100 ms steps
        // between checks. With seconds=10, the loop gives up after 10 real seconds.
        for (long end = System.currentTimeMillis() + seconds * 1000L; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out after " + seconds + " s");
            Ui.pass(100);
        }
    }

    public static IVideoPlayer player(MediaDetailActivity detail) {
        // The current player is read afresh on each call because entering or leaving fullscreen
        // can change which player is current.
        return (IVideoPlayer) detail.binding.kPlayView.videoPlayer.getCurrentPlayer();
    }

    /** The player plays the media at this path of the stub server. */
    public static boolean plays(MediaDetailActivity detail, String path) {
        // Both conditions must hold: playUrl equals base plus path exactly, query included, and
        // the state is 2.
        return (base() + path).equals(detail.binding.kPlayView.playUrl) && player(detail).getCurrentState() == 2;
    }

    public static String base() {
        return TestIApplication.server.baseUrl();
    }

    static void clickEpisode(MediaDetailActivity detail, int position) {
        detail.playAdapter.getOnItemClickListener().onItemClick(detail.playAdapter, null, position);
    }

    static void clickLine(MediaDetailActivity detail, int position) {
        detail.lineAdapter.getOnItemClickListener().onItemClick(detail.lineAdapter, null, position);
    }

    private static void key(View view, int code) {
        // Both halves of a press go straight to the view's key handlers, bypassing focus and key
        // dispatch.
        view.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        view.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // The text is read from the toast's android.R.id.message view. The result is null when no
        // toast has been shown.
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    private static void install(String packageName) {
        // Only the package name and the enabled flag are filled in before the package is
        // registered with the shadow package manager.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.enabled = true;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
