/*
 * Robolectric tests for the My page in phone and television layouts. They cover QR and web login,
 * user and device info, the pay and ad dialogs, the update download and install, server notices,
 * links, tiles and the history row. The stub backend behind TestIApplication.server plays the
 * remote side. The helpers post forms to it as a phone would and count the requests it has seen,
 * and TestBackend sets a notice or marks an order paid. openMy starts the app, opens the page and
 * stores the activity in main, from which tests read the intents it started. Dialogs are reached
 * through ShadowDialog, and passUntil steps time until a reply or poll has arrived.
 */
package com.bralevio.v2.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.webkit.WebView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bralevio.v2.MainActivity;
import com.bralevio.v2.R;
import com.bralevio.v2.TestIApplication;
import com.bralevio.v2.Ui;
import com.blankj.utilcode.util.AppUtils;
import com.bralevio.v2.activity.AboutActivity;
import com.bralevio.v2.activity.HistoryActivity;
import com.bralevio.v2.activity.MediaDetailActivity;
import com.bralevio.v2.activity.WebViewActivity;
import com.bralevio.v2.model.HistoryEntity;
import com.bralevio.v2.model.UserEntity;
import com.bralevio.v2.utils.AppUpdateUtils;
import com.bralevio.v2.utils.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.config.AppConfig;
import app.config.PlayLog;
import app.config.SpacingConfig;
import app.dialog.AdStatusDialog;
import app.dialog.AppUpdateDialog;
import app.dialog.ContributeDialog;
import app.dialog.DeviceInfoDialog;
import app.dialog.GetAppDialog;
import app.dialog.LoginDialog;
import app.dialog.PlaySettingsDialog;
import app.dialog.PublicDialog;
import app.dialog.SystemTipsDialog;
import app.dialog.UserInfoDialog;
import app.ui.MyFragmentPlayerCallback;
import app.util.StorageUtils;
import app.web.JsBridge;
import backend.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    /**
     * Set by openMy on each call and read by the tests for the intents the activity started.
     */
    private MainActivity main;

    @Before
    public void forgetFileProviderRoots() throws Exception {
        // Robolectric gives each test new storage directories but keeps FileProvider's static root cache.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    @Config(qualifiers = "television")
    public void tvQrLoginCompletesAndPageShowsUser() throws Exception {
        // In the TV layout, the logged-out page shows the login prompt in userStateText2.
        MyFragment my = openMy();
        assertEquals("点击登录", my.binding.userStateText2.getText().toString());
        my.binding.fzLogin.performClick();
        LoginDialog dialog = (LoginDialog) ShadowDialog.getLatestDialog();
        // The login code arrives from the server asynchronously, and the QR image must be set once
        // it has come in.
        passUntil(() -> dialog.loginCode != null, 10);
        assertNotNull(dialog.binding.ivQrcode.getDrawable());

        // Posts the login form as the scanning phone would, with the dialog's code and a
        // URL-encoded nickname. The dialog must then close on its own.
        post("/view/user/login", "code=" + dialog.loginCode + "&nickname=" + URLEncoder.encode("客厅电视", "UTF-8"));
        passUntil(() -> !dialog.isShowing(), 10);

        // The session user and both labels must show the posted nickname. The ID label shows the
        // token prefixed with "ID:".
        UserEntity user = UserSession.getUser();
        assertEquals("客厅电视", user.nickname);
        assertEquals("客厅电视", my.binding.userStateText2.getText().toString());
        assertEquals("ID:" + user.token, my.binding.userId2.getText().toString());
        assertEquals(View.VISIBLE, my.binding.userId2.getVisibility());
    }

    @Test
    @Config(qualifiers = "television")
    public void tvLoginDialogClosedEarlyPollsNoMore() {
        MyFragment my = openMy();
        // closed before the login address arrives: polling never starts
        my.binding.fzLogin.performClick();
        LoginDialog early = (LoginDialog) ShadowDialog.getLatestDialog();
        // Dismissed at once, before the code has arrived.
        early.dismiss();
        passUntil(() -> early.loginCode != null, 10);
        // Even after the code arrives, no poll timeout is queued on the poll timer's handler.
        assertFalse(early.pollTimer.handler.hasCallbacks(early.pollTimer.timeoutTask));

        // closed while a poll is on its way: its reply (no user yet) starts no other
        my.binding.fzLogin.performClick();
        LoginDialog dialog = (LoginDialog) ShadowDialog.getLatestDialog();
        passUntil(() -> dialog.loginCode != null, 10);
        // Takes the count of info polls so far, fires one poll by hand and then dismisses the
        // dialog while that poll is in flight.
        int polls = count("/api/user/info");
        dialog.pollTimer.timeoutTask.run();
        dialog.dismiss();
        // Waits for that poll's request to reach the server.
        passUntil(() -> count("/api/user/info") > polls, 10);
        Ui.pass(1500);
        // The count is taken after 1.5 s so the reply has been handled. A further 2.5 s must then
        // bring no new info request.
        int after = count("/api/user/info");
        Ui.pass(2500);
        assertEquals(after, count("/api/user/info"));
    }

    @Test
    public void phoneWebLoginThroughJsBridge() throws Exception {
        MyFragment my = openMy();
        assertEquals("点击登录", my.binding.userStateText.getText().toString());
        // On the phone the login row opens WebViewActivity on the server's login page instead of a
        // QR dialog.
        my.binding.llLogin.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(SpacingConfig.BASE_URL + "/view/user/login", intent.getStringExtra("url"));

        // Builds the web activity from the recorded intent to check which URL its WebView loaded.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView view = web.binding.xWebview;
        assertEquals(intent.getStringExtra("url"), shadowOf(view).getLastLoadedUrl());
        JsBridge bridge = (JsBridge) shadowOf(view).getJavascriptInterface("iKu");
        // The page's form posts the code; the reply page hands the user to window.iKu.login.
        String page = post("/view/user/login", "code=web12345&nickname=" + URLEncoder.encode("手机用户", "UTF-8"));
        // Cuts the user JSON out of the reply page. It starts after "var user = ", which is 11
        // characters, and ends at the semicolon before the iKu check.
        String json = page.substring(page.indexOf("var user = ") + 11, page.indexOf(";\nif (window.iKu"));
        // The bridge is called on a separate thread, as page JavaScript calls are, and the test
        // joins that thread before waiting for the page.
        Thread js = new Thread(() -> bridge.login(json));
        js.start();
        js.join();
        // Waits until both the session and the page label show the user.
        Ui.waitUntil(() -> UserSession.isLoggedIn() && my.binding.userStateText.getText().toString().equals("手机用户"), 5);
        assertEquals("ID:" + UserSession.getToken(), my.binding.userId.getText().toString());
    }

    @Test
    public void userInfoCopyBindPhoneAndLogout() throws Exception {
        MyFragment my = openMy();
        // The helper returns the token of the user it logged in.
        String token = login("code=info0001&nickname=" + URLEncoder.encode("影迷甲", "UTF-8"));
        my.binding.llLogin.performClick();
        UserInfoDialog info = (UserInfoDialog) ShadowDialog.getLatestDialog();
        String content = info.binding.tvContent.getText().toString();
        // The info text joins the nickname line and the user ID line, which holds the token, with
        // a newline.
        assertEquals("昵　称：影迷甲\n用户ID：" + token, content);
        // Clicking the text copies all of it to the clipboard.
        info.binding.tvContent.performClick();
        assertEquals(content, clipboard());

        int polls = count("/api/user/info");
        // Bind closes the info dialog and opens a new one, which must keep polling the user info
        // while it stays open.
        info.binding.tvBind.performClick();
        assertFalse(info.isShowing());
        Dialog bind = ShadowDialog.getLatestDialog();
        passUntil(() -> count("/api/user/info") > polls, 10);
        assertTrue(bind.isShowing());
        // The bind page's form, as the phone that scanned the QR sends it.
        post("/view/user/bind", "token=" + token + "&phone=13800001234");
        // The bind dialog closes once the bound phone number has reached the session user.
        passUntil(() -> !bind.isShowing(), 10);
        assertEquals("13800001234", UserSession.getUser().phone);

        my.binding.llLogin.performClick();
        info = (UserInfoDialog) ShadowDialog.getLatestDialog();
        assertTrue(info.binding.tvContent.getText().toString().contains("手机号：13800001234"));
        int logouts = count("/api/user/logout");
        // Logout must call the server, clear the session, reset the label and hide the ID.
        info.binding.tvLogout.performClick();
        Ui.waitUntil(() -> count("/api/user/logout") > logouts, 5);
        assertFalse(UserSession.isLoggedIn());
        assertEquals("点击登录", my.binding.userStateText.getText().toString());
        assertEquals(View.GONE, my.binding.userId.getVisibility());
    }

    @Test
    public void deviceInfoIsCopiedToTheClipboard() {
        MyFragment my = openMy();
        my.binding.tvDevice.performClick();
        DeviceInfoDialog dialog = (DeviceInfoDialog) ShadowDialog.getLatestDialog();
        String content = dialog.binding.tvContent.getText().toString();
        // The content is also the assertion message, so a failure shows the text that was read.
        assertTrue(content, content.startsWith("App信息：") && content.contains("设备 ID："));
        // Copy puts the whole text on the clipboard and closes the dialog.
        dialog.binding.tvCopy.performClick();
        assertEquals(content, clipboard());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void payDialogStaysUnpaidThenTheAdOfferStaysNotWatched() {
        MyFragment my = openMy();
        // The phone's tvBind row opens the pay dialog, and its order number fills in from the
        // server.
        my.binding.tvBind.performClick();
        ContributeDialog pay = (ContributeDialog) ShadowDialog.getLatestDialog();
        passUntil(() -> !pay.orderSn.isEmpty(), 10);
        assertEquals("微信，扫一扫", pay.binding.tvTitle.getText().toString());
        assertNotNull(pay.binding.ivQrcode.getDrawable());
        int polls = count("/api/order/info");
        // Two more order polls without a payment leave the dialog open and payStatus false.
        passUntil(() -> count("/api/order/info") >= polls + 2, 10);
        assertTrue(pay.isShowing());
        assertFalse(PlayLog.getBoolean("payStatus", false));
        // The phone-pay button opens the server's pay page for this order number.
        pay.binding.tvPayPhone.performClick();
        assertEquals(TestIApplication.server.baseUrl() + "/view/pay?orderSn=" + pay.orderSn,
                shadowOf(main).getNextStartedActivity().getDataString());
        // After back closes this dialog, the latest dialog is still the pay dialog: no follow-up
        // dialog was shown.
        pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Ui.pass(100);
        assertFalse(pay.isShowing());
        assertEquals(pay, ShadowDialog.getLatestDialog());

        // The pay gate's dialog (type 1): closing it unpaid offers an ad instead.
        ContributeDialog gate = new ContributeDialog(main, 1);
        // The type is passed directly, and the order number must be set before back is pressed.
        gate.show();
        passUntil(() -> !gate.orderSn.isEmpty(), 10);
        gate.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The ad offer appears asynchronously after the gate dialog closes unpaid.
        Ui.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AdStatusDialog, 5);
        AdStatusDialog ad = (AdStatusDialog) ShadowDialog.getLatestDialog();
        // The ad dialog is ready once its state holds a scheme.
        passUntil(() -> ad.adState != null && ad.adState.scheme != null, 10);
        assertEquals("点击按钮观看广告", ad.binding.tvTitle.getText().toString());
        assertNotNull(ad.binding.ivQrcode.getDrawable());
        // The phone button starts an intent whose data is the ad scheme.
        ad.binding.tvPhoneBtn.performClick();
        assertEquals(ad.adState.scheme, shadowOf(main).getNextStartedActivity().getDataString());
        int states = count("/api/ad/state");
        // Two more state polls leave the dialog open, and dismissing it unwatched leaves payStatus
        // false.
        passUntil(() -> count("/api/ad/state") >= states + 2, 10);
        assertTrue(ad.isShowing());
        ad.dismiss();
        assertFalse(PlayLog.getBoolean("payStatus", false));
    }

    @Test
    public void updateIsDownloadedWithProgressAndInstalledThroughFileProvider() {
        MyFragment my = openMy();
        my.binding.tvUpdate.performClick();
        // The update check runs asynchronously. The dialog is read from AppUpdateUtils' static
        // field.
        passUntil(() -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog, 10);
        AppUpdateDialog update = AppUpdateUtils.progressDialog;
        // The progress bar stays hidden until the download is started.
        assertEquals(View.GONE, update.binding.updateProgress.getVisibility());
        update.binding.updateButton.performClick();
        // The button is disabled as soon as the download starts.
        assertFalse(update.binding.updateButton.isEnabled());
        // A one-element array lets the lambda keep the intent. getNextStartedActivity consumes it,
        // so the first non-null read must be stored.
        Intent[] install = new Intent[1];
        passUntil(() -> (install[0] = shadowOf(main).getNextStartedActivity()) != null, 10);
        assertEquals(100, update.binding.updateProgress.getProgress());
        assertFalse(update.isShowing());
        // The install intent views the downloaded APK through a content URI under the provider
        // authority, and its file name ends in _257.apk.
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("ok2.ai.provider", install[0].getData().getAuthority());
        assertTrue(install[0].getData().getPath().endsWith("_257.apk"));
        // The static progress dialog field outlives the test, so it is cleared here.
        AppUpdateUtils.progressDialog = null;
    }

    @Test
    public void serverNoticeDownloadsTheShareApkThatTheShareRowSends() {
        // A notice with flag 2: its left button downloads the APK to share; the next start shows the share row.
        TestBackend.setNotice(TestIApplication.server, Map.of("title", "分享给朋友", "content", "下载安装包\\n发给朋友",
                "image", TestIApplication.server.baseUrl() + "/img/notice.png", "textLeft", "下载", "btnFlag", 1, "flag", 2));
        // Map.of mixes strings and numbers. The content holds a literal backslash-n, which the
        // dialog must show as a line break.
        try {
            openMy();
            // Searches all shown dialogs, because the notice need not be the latest one.
            passUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(SystemTipsDialog.class::isInstance), 10);
        } finally {
            // The notice is cleared in finally so the server stops sending it even if the wait
            // fails.
            TestBackend.setNotice(TestIApplication.server, null);
        }
        SystemTipsDialog notice = (SystemTipsDialog) ShadowDialog.getShownDialogs().stream().filter(SystemTipsDialog.class::isInstance).findFirst().get();
        assertEquals("下载安装包\n发给朋友", notice.binding.tvContent.getText().toString());
        // With btnFlag 1 only the left button is shown.
        assertEquals(View.GONE, notice.binding.tvRight.getVisibility());
        notice.binding.tvLeft.performClick();
        assertFalse(notice.isShowing());
        // The share APK is written under apk/share in the app's storage directory, named with the
        // app name and "_v256.apk".
        File apk = new File(StorageUtils.getStorageDir() + "/apk/share/" + main.getString(R.string.app_name) + "_v256.apk");
        // Waits until the download has written bytes.
        passUntil(() -> apk.length() > 0, 10);
        AppUpdateUtils.progressDialog = null;
        // Opening the page again starts the app again, and this time the share row is visible.
        MyFragment my = openMy();
        assertEquals(View.VISIBLE, my.binding.tvShare.getVisibility());
        my.binding.tvShare.performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_SEND intent that carries the APK as a content URI under the
        // provider authority.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/vnd.android.package-archive", share.getType());
        assertEquals("ok2.ai.provider", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        apk.delete();
    }

    @Test
    public void publicAccountGetAppAboutAndPlaySettingsOpen() {
        MyFragment my = openMy();
        my.binding.tvPublic.performClick();
        PublicDialog pub = (PublicDialog) ShadowDialog.getLatestDialog();
        assertEquals("影视助手", pub.binding.title.getText().toString());
        my.binding.tvApplink.performClick();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // On the phone the app link opens the server's /view/app page through ACTION_VIEW.
        assertEquals(TestIApplication.server.baseUrl() + "/view/app", browser.getDataString());
        my.binding.tvAbout.performClick();
        Intent about = shadowOf(main).getNextStartedActivity();
        // The About activity is built from its intent to check the version text.
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("v" + AppUtils.getAppVersionName(), ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
        my.binding.tvSet.performClick();
        PlaySettingsDialog settings = (PlaySettingsDialog) ShadowDialog.getLatestDialog();
        // The play settings dialog must be showing, with a MyFragmentPlayerCallback as its
        // listener.
        assertTrue(settings.isShowing() && settings.listener instanceof MyFragmentPlayerCallback);
    }

    @Test
    public void marketOpensInTheInAppBrowserAndBackWalksItsHistory() throws Exception {
        MyFragment my = openMy();
        my.binding.tvAppmarket.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The phone's market row opens /view/market/1; the TV tile below opens /view/market/2.
        String url = TestIApplication.server.baseUrl() + "/view/market/1";
        assertEquals(url, intent.getStringExtra("url"));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView view = web.binding.xWebview;
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        // The page is loaded with a "device" header of "1".
        assertEquals("1", shadowOf(view).getLastAdditionalHttpHeaders().get("device"));
        // Seeds the shadow WebView's back history with the loaded page.
        shadowOf(view).pushEntryToHistory(url);
        // The page's first app link: an http link stays in the view and joins its history.
        String page = get("/view/market/1");
        // Takes the href of the first anchor. It starts 9 characters after the start of "<a
        // href=\"" and ends at the next "\">".
        String link = page.substring(page.indexOf("<a href=\"") + 9, page.indexOf("\">", page.indexOf("<a href=\"")));
        // A false return means the WebView loads the link itself.
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link));
        shadowOf(view).pushEntryToHistory(link);
        // With two history entries, the first back goes back inside the view and keeps the
        // activity. The second back finishes it.
        web.onBackPressed();
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(web.isFinishing());
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    @Config(qualifiers = "television")
    public void tvTilesOpenTheirEntries() {
        MyFragment my = openMy();
        my.binding.fzApplink.performClick();
        GetAppDialog app = (GetAppDialog) ShadowDialog.getLatestDialog();
        assertNotNull(app.binding.ivQrcode.getDrawable());
        // The get-app tile shows a QR dialog and starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
        my.binding.fzAppmarket.performClick();
        assertEquals(TestIApplication.server.baseUrl() + "/view/market/2", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        my.binding.fzAbout.performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        View[] tiles = {my.binding.fzDevice, my.binding.fzBind, my.binding.fzPublic, my.binding.fzSet};
        Class<?>[] dialogs = {DeviceInfoDialog.class, ContributeDialog.class, PublicDialog.class, PlaySettingsDialog.class};
        // Tiles and dialog classes are matched by index, and each dialog is dismissed before the
        // next tile is clicked.
        for (int i = 0; i < tiles.length; i++) {
            tiles[i].performClick();
            assertEquals(dialogs[i], ShadowDialog.getLatestDialog().getClass());
            ShadowDialog.getLatestDialog().dismiss();
        }
        my.binding.fzUpdate.performClick();
        passUntil(() -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog, 10);
        // Clears the static progress dialog set by the update check.
        AppUpdateUtils.progressDialog = null;
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void vipPeriodText() throws Exception {
        MyFragment my = openMy();
        // Logs in a user and then pays through the tvBind dialog. TestBackend marks that order
        // paid on the server.
        login("code=vip00001&nickname=vip");
        my.binding.tvBind.performClick();
        ContributeDialog pay = (ContributeDialog) ShadowDialog.getLatestDialog();
        passUntil(() -> !pay.orderSn.isEmpty(), 10);
        TestBackend.markPaid(TestIApplication.server, pay.orderSn);
        // The dialog closes and the session user becomes vip once a poll sees the payment.
        passUntil(() -> !pay.isShowing() && UserSession.getUser().vip == 1, 10);
        assertTrue(PlayLog.getBoolean("payStatus", false));
        String today = new SimpleDateFormat("yyyy.MM.dd").format(new Date());
        // The expected end date is expire_time plus 31 days. Both dates use yyyy.MM.dd and the
        // whole line sits between newlines.
        String end = new SimpleDateFormat("yyyy.MM.dd").format(new Date(UserSession.getUser().expire_time + 31 * 24 * 3600_000L));
        assertTrue(userInfo(my).contains("\n有效期：" + today + " - " + end + "\n"));

        UserEntity user = UserSession.getUser();
        // With expire_time 40 days back, the end computed the same way lies 9 days in the past, so
        // the line reads as expired.
        user.expire_time = System.currentTimeMillis() - 40 * 24 * 3600_000L;
        // The edited user is stored back under "user", and userInfo reopens the dialog to read the
        // change.
        PlayLog.put("user", user);
        assertTrue(userInfo(my).contains("\n有效期：已过期\n"));
        // vip_duration 999 turns the same expired user into the permanent-account text.
        user.vip_duration = 999;
        PlayLog.put("user", user);
        assertTrue(userInfo(my).contains("\n有效期：永久账号\n"));
        // onResume is called by hand so the page refreshes and shows ivVto.
        my.onResume();
        assertEquals(View.VISIBLE, my.binding.ivVto.getVisibility());
        AppUpdateUtils.progressDialog = null;
    }

    @Test
    public void historyRowShowsTheFirstEightPlusMore() {
        // Saves 12 entries from 片12 down to 片1, so 片1 is saved last.
        for (int i = 12; i >= 1; i--) {
            HistoryEntity entity = new HistoryEntity();
            entity.name = "片" + i;
            entity.source = "kuyun";
            entity.url = "/vod/" + i;
            AppConfig.saveHistory(entity);
        }
        MyFragment my = openMy();
        List<Object> items = my.historyAdapter.getData();
        // The row holds eight entries, 片1 to 片8, plus a ninth "more" entry, while all 12 stay
        // stored.
        assertEquals(9, items.size());
        assertEquals("片8", ((HistoryEntity) items.get(7)).name);
        assertEquals("查看更多", ((HistoryEntity) items.get(8)).name);
        assertEquals(12, AppConfig.getHistoryList().size());
        RecyclerView row = my.binding.historyRv;
        // Calls the adapter's click listener directly. Position 8, the "more" entry, opens
        // HistoryActivity, and position 0 opens the detail for /vod/1.
        my.historyAdapter.getOnItemClickListener().onItemClick(my.historyAdapter, row, 8);
        assertEquals(HistoryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        my.historyAdapter.getOnItemClickListener().onItemClick(my.historyAdapter, row, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("/vod/1", detail.getStringExtra("path"));
    }

    @Test
    public void skippedVersionIsOfferedOnlyWhenAskedFor() {
        MyFragment my = openMy();
        my.binding.tvUpdate.performClick();
        passUntil(() -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog, 10);
        AppUpdateDialog first = AppUpdateUtils.progressDialog;
        // The left button stores 257 as lastVersion and closes the dialog.
        first.binding.updateLeft.performClick();
        assertEquals(257, (int) PlayLog.get("lastVersion", 0));
        assertFalse(first.isShowing());
        int checks = count("/system/app/update");
        // A check through checkUpdateIfEnabled with false reaches the server but shows no new
        // dialog, so the latest dialog is still the closed one.
        AppUpdateUtils.checkUpdateIfEnabled(main, false);
        passUntil(() -> count("/system/app/update") > checks, 10);
        Ui.pass(300);
        assertEquals(first, ShadowDialog.getLatestDialog());
        // The My page's update row still offers the version that was passed over.
        my.binding.tvUpdate.performClick();
        passUntil(() -> ShadowDialog.getLatestDialog() != first, 10);
        assertTrue(AppUpdateUtils.progressDialog.isShowing());
        AppUpdateUtils.progressDialog = null;
    }

    // ---------------------------------------------------------------- helpers

    /** Starts the app and opens the My page: the phone's tab bar page 2, the TV's "my" tab. */
    private MyFragment openMy() {
        main = Ui.startApp().get();
        // Ui mode 2 is the TV layout. The page is the home's "my" tab at position 0, so the test
        // waits for the tabs and lays out before clicking.
        if (AppConfig.getUiMode() == 2) {
            MainMediaContainerFragment home = (MainMediaContainerFragment) main.pages[0];
            Ui.waitUntil(() -> home.filterAdapter.getItemCount() > 0, 10);
            Ui.layout(main.getWindow().getDecorView());
            home.binding.filterRvTop.getLayoutManager().findViewByPosition(0).performClick();
            // A second layout pass runs after the click so the tab switch has taken effect before
            // the fragment is read.
            Ui.layout(main.getWindow().getDecorView());
            MyFragment my = (MyFragment) home.pageAdapter.getFragment("my");
            Ui.waitUntil(() -> my.isResumed(), 5);
            return my;
        }
        RecyclerView tabs = main.findViewById(R.id.main_tab_rv);
        // On the phone the page is main.pages[1], opened from position 1 of the bottom tab row.
        tabs.getLayoutManager().findViewByPosition(1).performClick();
        Ui.layout(main.getWindow().getDecorView());
        MyFragment my = (MyFragment) main.pages[1];
        assertTrue(my.isVisible());
        return my;
    }

    /** Confirms a login code on the server and hands the user over as the web login page does. */
    private static String login(String form) throws Exception {
        String page = post("/view/user/login", form);
        // Cuts the user JSON from the reply page the same way the web test does and hands it to a
        // new JsBridge.
        new JsBridge().login(page.substring(page.indexOf("var user = ") + 11, page.indexOf(";\nif (window.iKu")));
        Ui.waitUntil(UserSession::isLoggedIn, 5);
        return UserSession.getToken();
    }

    /** Lets real and looper time pass in small steps until the condition holds. */
    static void passUntil(BooleanSupplier condition, int seconds) {
        // The condition is checked before every step, so a condition that already holds returns at
        // once. The deadline is wall-clock time, checked before each 100 ms step.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out after " + seconds + " s");
            Ui.pass(100);
        }
    }

    static String get(String path) throws Exception {
        // Reads the whole response body as UTF-8.
        try (InputStream in = new URL(TestIApplication.server.baseUrl() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Sends form as a URL-encoded POST body. getInputStream throws on an HTTP error status, so a
     * rejected form fails the test.
     */
    static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(TestIApplication.server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            return body.toString(StandardCharsets.UTF_8);
        }
    }

    /**
     * Opens the info dialog, dismisses it and returns the text it showed.
     */
    private static String userInfo(MyFragment my) {
        my.binding.llLogin.performClick();
        UserInfoDialog dialog = (UserInfoDialog) ShadowDialog.getLatestDialog();
        dialog.dismiss();
        return dialog.binding.tvContent.getText().toString();
    }

    static int count(String path) {
        int n = 0;
        // Counts only entries equal to path.
        for (String p : TestIApplication.server.requests()) if (p.equals(path)) n++;
        return n;
    }

    static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns the text of the first item of the primary clip. If nothing was copied the call
        // throws.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
