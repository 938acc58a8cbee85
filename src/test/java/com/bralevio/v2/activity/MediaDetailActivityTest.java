/*
 * Robolectric tests of the media detail screen, fed by the test backend. They cover opening from a
 * home card or an intent; the line, group and episode rows; restoring the last watched episode
 * from the history; and switching to the same title on another source. They also cover the pay
 * gate with its support dialog, the description, fullscreen and settings buttons, and bad extras.
 * The static helpers are shared with the other screen tests: openFromHome finds and clicks a home
 * card, open builds the activity and waits for its detail, and click calls an adapter's listener
 * and then lets posted work run. open keeps the last controller in a static field so a test can
 * later drive that screen's lifecycle.
 */
package com.bralevio.v2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.bralevio.v2.MainActivity;
import com.bralevio.v2.TestIApplication;
import com.bralevio.v2.Ui;
import com.bralevio.v2.fragment.MainMediaContainerFragment;
import com.bralevio.v2.fragment.MainModuleFragment;
import com.bralevio.v2.model.MediaDetailEntity;
import com.bralevio.v2.model.ModuleItemEntity;
import com.bralevio.v2.model.SourceSearchEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.config.AppConfig;
import app.config.PlayLog;
import app.dialog.ContributeDialog;
import app.dialog.MediaDescribeDialog;
import app.dialog.PlaySettingsDialog;
import backend.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class MediaDetailActivityTest {
    /**
     * The backend serves this title as a 45-episode series with three lines.
     */
    static final String SERIES = "山河故人录";

    /** Starts the app, clicks the title's card on the home's first module page and opens the detail it asks for. */
    static MediaDetailActivity openFromHome(MainActivity main, String name) {
        // pages[0] holds the home container.
        MainMediaContainerFragment home = (MainMediaContainerFragment) main.pages[0];
        // Arrays let the polling lambda hand the found page and position back out.
        int[] pos = {-1};
        MainModuleFragment[] page = new MainModuleFragment[1];
        Ui.waitUntil(() -> {
            // The page adapter and its "filter" page may not exist until the home has loaded, so
            // each poll looks them up again.
            page[0] = home.pageAdapter == null ? null : (MainModuleFragment) home.pageAdapter.getFragment("filter");
            for (int i = 0; page[0] != null && page[0].moduleAdapter != null && i < page[0].moduleAdapter.getItemCount(); i++) {
                ModuleItemEntity item = (ModuleItemEntity) page[0].moduleAdapter.getItem(i);
                // Only type 3 items whose data name matches count. A later match overrides an
                // earlier one.
                if (item.type == 3 && item.data != null && name.equals(item.data.name)) pos[0] = i;
            }
            return pos[0] >= 0;
        }, 20);
        click(page[0].moduleAdapter, pos[0]);
        // The card click starts the detail through main; the recorded intent is then built into an
        // activity.
        return open(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Each call to open overwrites this, so it refers to the detail screen opened last.
     */
    static ActivityController<MediaDetailActivity> controller;

    static MediaDetailActivity open(Intent intent) {
        assertEquals(MediaDetailActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume.
        controller = Robolectric.buildActivity(MediaDetailActivity.class, intent).setup();
        MediaDetailActivity detail = controller.get();
        // detailEntity is set when the backend reply arrives. The pause that follows lets the rows
        // fill and the auto-play run before layout.
        Ui.waitUntil(() -> detail.detailEntity != null, 20);
        Ui.pass(300);
        Ui.layout(detail.getWindow().getDecorView());
        return detail;
    }

    /**
     * Builds the same source, path and name extras that the card and search clicks send.
     */
    static MediaDetailActivity open(String source, String path, String name) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MediaDetailActivity.class)
                .putExtra("source", source).putExtra("path", path).putExtra("name", name);
        return open(intent);
    }

    static void click(BaseQuickAdapter adapter, int position) {
        // The listener is called directly with a null view. The 400 ms pass lets the work it posts
        // run before the test reads the result.
        adapter.getOnItemClickListener().onItemClick(adapter, null, position);
        Ui.pass(400);
    }

    /**
     * Returns -1 when no source has that name; the adapter holds SourceSearchEntity items.
     */
    static int indexOf(BaseQuickAdapter adapter, String sourceName) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (sourceName.equals(((SourceSearchEntity) adapter.getItem(i)).sourceName)) return i;
        }
        return -1;
    }

    static List<String> texts(MediaDetailActivity detail) {
        // Layout first, so the texts reflect the adapter data as it is now.
        Ui.layout(detail.getWindow().getDecorView());
        return Ui.texts(detail.getWindow().getDecorView());
    }

    @Test
    public void homeCardShowsTheDetailAndTheLastWatchedEpisodeComesBack() {
        MainActivity main = Ui.startApp().get();
        MediaDetailActivity detail = openFromHome(main, SERIES);

        List<String> texts = texts(detail);
        // Groups hold 20 episodes each, so 45 episodes give 1-20, 21-40 and the short 41-45.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(SERIES, "8.9", "剧集·剧情 | 大陆 | 2022 | 全45集 | ", "周翊启",
                "马岑砚,钱晗芸", "一个家族跨越三十年的离散与重逢。", "高清线路", "网页线路", "解析线路", "第1-20集", "第21-40集", "第41-45集",
                "第1集", "法医手记")));
        assertEquals(View.GONE, detail.binding.tvHtml.getVisibility());
        assertFalse(detail.progressDialog.isShowing());
        assertEquals(3, detail.lineAdapter.getItemCount());
        assertEquals(45, detail.playAdapter.getItemCount());
        assertEquals(0, detail.playAdapter.selectedPosition);
        assertEquals(6, detail.likeAdapter.getItemCount());
        // 200 ms after the rows fill, the first episode is played: the pay gate stops it with the support dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ContributeDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // Choosing episode 34 keeps it in the history; opening the title again selects it and its group of 20.
        click(detail.playAdapter, 33);
        assertEquals(33, AppConfig.getHistoryList().get(0).playIndex);
        detail.finish();
        MediaDetailActivity again = openFromHome(main, SERIES);
        assertEquals(33, again.playAdapter.selectedPosition);
        // The group index is 33 / 20 = 1, the 21-40 group, and the episode row scrolls to index
        // 33.
        assertEquals(1, again.groupAdapter.selectedPosition);
        assertEquals(33, again.binding.playListRv.selectedPosition);
    }

    @Test
    public void otherSourcesOfTheTitleAreListedOnceAndOneIsSwitchedTo() {
        MainActivity main = Ui.startApp().get();
        MediaDetailActivity detail = openFromHome(main, SERIES);
        // The source shown comes first and selected; the backend source, both rule sources and the module spider find the title.
        Ui.waitUntil(() -> indexOf(detail.sourceAdapter, "网页影院") > 0 && indexOf(detail.sourceAdapter, "聚合片库") > 0
                && indexOf(detail.sourceAdapter, "模块影视") > 0, 20);
        // One more second lets late replies arrive, so the duplicate check below sees the full
        // list.
        Ui.pass(1000);
        // The source the detail came from, kuyun, is listed under this name at index 0.
        assertEquals(0, indexOf(detail.sourceAdapter, "酷云影视"));
        assertEquals(0, detail.sourceAdapter.selectedPosition);
        assertEquals(View.VISIBLE, detail.binding.sourceRv.getVisibility());
        // Each source once, though the shown source's own search finds the title too.
        List<String> keys = new ArrayList<>();
        for (Object o : detail.sourceAdapter.getData()) keys.add(((SourceSearchEntity) o).source);
        // A set of the source keys that is as large as the list proves no key repeats.
        assertEquals(keys.size(), new java.util.HashSet<>(keys).size());
        assertTrue(texts(detail).containsAll(Arrays.asList("酷云影视", "网页影院", "聚合片库", "模块影视")));

        // A rule source: its search result's path goes to the backend's details under that source, from its first line.
        click(detail.lineAdapter, 2);
        int html = indexOf(detail.sourceAdapter, "网页影院");
        // Clearing detailEntity lets the wait below detect the new source's reply.
        detail.detailEntity = null;
        click(detail.sourceAdapter, html);
        Ui.waitUntil(() -> detail.detailEntity != null, 20);
        Ui.pass(300);
        assertEquals(0, detail.lineIndex);
        assertEquals(0, detail.lineAdapter.selectedPosition);
        assertEquals("htmlsite", detail.sourceKey);
        assertEquals(html, detail.sourceIndex);
        assertEquals(html, detail.sourceAdapter.selectedPosition);
        // The episodes now carry the htmlsite key, so playing them goes through that source.
        assertEquals("htmlsite", ((MediaDetailEntity.PlayItemEntity) detail.playAdapter.getItem(0)).source);
        assertEquals(SERIES, detail.detailEntity.name);

        // A Ku module spider source: the detail comes from its module.
        int ku = indexOf(detail.sourceAdapter, "模块影视");
        // The same clear-and-wait is repeated for the module spider source.
        detail.detailEntity = null;
        click(detail.sourceAdapter, ku);
        Ui.waitUntil(() -> detail.detailEntity != null, 20);
        assertEquals("osp_ku", detail.sourceKey);
        assertTrue(texts(detail).contains(SERIES));
        assertEquals(45, detail.playAdapter.getItemCount());
        // Switching source keeps the source list as it was.
        assertEquals(keys.size(), detail.sourceAdapter.getItemCount());
        // Leaving releases the player and tells the module spider to clean up.
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(detail));
    }

    @Test
    public void lineAndGroupClicksMoveTheEpisodeRowAndAPaidEpisodeClickPlays() {
        Ui.startApp();
        // Opening by intent also auto-plays episode 1 and raises the support dialog.
        MediaDetailActivity detail = open("kuyun", "/vod/17", SERIES);
        // Pay through the support dialog the auto-play opened: the server marks its order paid, the dialog's poll sees it.
        ContributeDialog pay = (ContributeDialog) ShadowDialog.getLatestDialog();
        // orderSn is filled once the dialog has created an order on the server.
        Ui.waitUntil(() -> !pay.orderSn.isEmpty(), 10);
        TestBackend.markPaid(TestIApplication.server, pay.orderSn);
        // Polls for up to 30 × 100 ms until the dialog's check stores payStatus in PlayLog.
        for (int i = 0; i < 30 && !PlayLog.getBoolean("payStatus", false); i++) Ui.pass(100);
        assertTrue(PlayLog.getBoolean("payStatus", false));
        assertFalse(pay.isShowing());

        click(detail.lineAdapter, 1);
        assertEquals(1, detail.lineIndex);
        assertEquals(1, detail.lineAdapter.selectedPosition);
        assertEquals("/play/17/1/0", ((MediaDetailEntity.PlayItemEntity) detail.playAdapter.getItem(0)).url);

        click(detail.groupAdapter, 2);
        assertEquals(2, detail.groupAdapter.selectedPosition);
        // Group 2 starts at 2 × 20 = 40, the 41st episode.
        assertEquals(40, detail.binding.playListRv.selectedPosition);
        assertTrue(texts(detail).contains("第41集"));

        // Counting the requests first limits the search below to requests made after the click.
        int before = TestIApplication.server.requests().size();
        // Now that payStatus is set, index 42 plays: the player gets /play/17/1/42 and the backend
        // sees a play request.
        click(detail.playAdapter, 42);
        Ui.waitUntil(() -> TestIApplication.server.requests().subList(before, TestIApplication.server.requests().size())
                .contains("/itv/video/play"), 10);
        assertEquals("/play/17/1/42", detail.binding.kPlayView.playItem.url);
        assertEquals(42, detail.binding.kPlayView.detailPanel.selectedIndex);
        assertEquals(1, detail.binding.kPlayView.detailPanel.savedIndex);
    }

    @Test
    @Config(qualifiers = "television")
    public void descriptionDialogFullscreenAndSettingsButtons() {
        Ui.startApp();
        MediaDetailActivity detail = open("kuyun", "/vod/17", SERIES);
        ShadowDialog.getLatestDialog().dismiss();

        detail.binding.descFrame.performClick();
        Dialog describe = ShadowDialog.getLatestDialog();
        assertTrue(describe instanceof MediaDescribeDialog);
        assertTrue(describe.isShowing());
        assertEquals("一个家族跨越三十年的离散与重逢。", ((MediaDescribeDialog) describe).binding.tvDescribe.getText().toString());
        ((MediaDescribeDialog) describe).binding.container.performClick();
        assertFalse(describe.isShowing());

        // Fullscreen adds the GSY fullscreen view to the activity. Back removes it without
        // finishing.
        detail.binding.fullFrame.performClick();
        assertNotNull(detail.findViewById(GSYVideoManager.FULLSCREEN_ID));
        detail.onBackPressed();
        assertNull(detail.findViewById(GSYVideoManager.FULLSCREEN_ID));
        assertFalse(detail.isFinishing());

        detail.binding.setFrame.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PlaySettingsDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // With nothing fullscreen, back finishes the screen.
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void groupsOfTwentyHtmlDetailAndRestoreByTitle() {
        Ui.startApp();
        // 30 episodes: two groups, the last one short; the last watched index is clamped to the episodes there are.
        AppConfig.saveHistory(history("法医手记", "htmlsite", 50));
        MediaDetailActivity detail = open("kuyun", "/vod/19", "法医手记");
        assertEquals(Arrays.asList("第1-20集", "第21-30集"), detail.groupAdapter.getData());
        assertEquals(View.VISIBLE, detail.binding.playGroupRv.getVisibility());
        assertEquals(29, detail.playAdapter.selectedPosition);
        assertEquals(1, detail.groupAdapter.selectedPosition);
        // Exactly 20 episodes: no group row; a history of another title restores nothing.
        AppConfig.saveHistory(history("山河故人录", "kuyun", 7));
        detail = open("kuyun", "/vod/22", "港湾风云");
        assertEquals(View.GONE, detail.binding.playGroupRv.getVisibility());
        assertEquals(20, detail.playAdapter.getItemCount());
        assertEquals(0, detail.playAdapter.selectedPosition);
        // A title with html shows it in place of the info block.
        detail = open("kuyun", "/vod/3", "长街少年");
        assertEquals(View.VISIBLE, detail.binding.tvHtml.getVisibility());
        assertEquals(View.GONE, detail.binding.rlDetail.getVisibility());
        assertTrue(detail.binding.tvHtml.getText().length() > 0);
        assertEquals(View.GONE, detail.binding.playGroupRv.getVisibility());
        detail.binding.descFrame.performClick();
        assertEquals(detail.binding.tvHtml.getText().toString(),
                ((MediaDescribeDialog) ShadowDialog.getLatestDialog()).binding.tvDescribe.getText().toString());
    }

    @Test
    public void missingExtrasAndUnknownPathShowAToastAndNoDetail() {
        Ui.startApp();
        // The base intent has no extras; each case adds only some of them.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MediaDetailActivity.class);
        Ui.pass(1000);
        // With a path but no source, a toast is shown.
        Robolectric.buildActivity(MediaDetailActivity.class, new Intent(intent).putExtra("path", "/vod/1")).setup();
        assertEquals("未知请求源", toast());
        Ui.pass(1000);
        // With a source but no path, a different toast is shown.
        Robolectric.buildActivity(MediaDetailActivity.class, new Intent(intent).putExtra("source", "kuyun")).setup();
        assertEquals("请求连接错误", toast());
        Ui.pass(1000);

        // Path /vod/999 is one the backend does not know. The screen toasts and leaves the title,
        // detail and episodes empty.
        MediaDetailActivity missing = Robolectric.buildActivity(MediaDetailActivity.class,
                new Intent(intent).putExtra("source", "kuyun").putExtra("path", "/vod/999").putExtra("name", "无此片")).setup().get();
        Ui.waitUntil(() -> "影片不存在".equals(toast()), 10);
        Ui.pass(300);
        assertNull(missing.detailEntity);
        assertEquals("", missing.binding.tvTitle.getText().toString());
        assertEquals(0, missing.playAdapter.getItemCount());
    }

    /**
     * Idles the main looper so posted toasts are shown. Returns null when no toast exists yet.
     */
    static String toast() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ShadowToast.getLatestToast() == null ? null
                : ((android.widget.TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * The url is fixed at /vod/0, so restores in these tests depend on the name.
     */
    static com.bralevio.v2.model.HistoryEntity history(String name, String source, int playIndex) {
        com.bralevio.v2.model.HistoryEntity entity = new com.bralevio.v2.model.HistoryEntity();
        entity.name = name;
        entity.source = source;
        entity.url = "/vod/0";
        entity.playIndex = playIndex;
        return entity;
    }
}
