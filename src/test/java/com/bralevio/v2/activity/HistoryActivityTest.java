/*
 * Robolectric tests of the watch history. The first test walks the app from a home card through
 * the detail screen, then to the "my" tab and the history screen. It checks newest-first order,
 * reopening at the saved episode, deleting one entry and deleting all. The second test saves
 * entries straight into AppConfig and checks that titles are not duplicated, that order is newest
 * first and that the "my" row is capped. AppConfig's history is the state shared by every screen
 * here, so what an earlier step saves is what a later screen shows.
 */
package com.bralevio.v2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.bralevio.v2.MainActivity;
import com.bralevio.v2.Ui;
import com.bralevio.v2.fragment.MyFragment;
import com.bralevio.v2.model.HistoryEntity;
import com.bralevio.v2.model.MediaItemEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    @Test
    public void chosenEpisodesFillTheGridWhichOpensTheDetailAndDeletes() {
        // The controller is kept, not just the activity, so main can later be paused and resumed
        // to reload its pages.
        ActivityController<MainActivity> controller = Ui.startApp();
        MainActivity main = controller.get();
        MediaDetailActivity detail = MediaDetailActivityTest.openFromHome(main, MediaDetailActivityTest.SERIES);
        // Auto-play of the first episode raises the support dialog; it is dismissed so the episode
        // clicks below reach the list.
        ShadowDialog.getLatestDialog().dismiss();
        // Choosing index 5, the sixth episode, stores the series in the history with playIndex 5,
        // which the reopen further down expects.
        MediaDetailActivityTest.click(detail.playAdapter, 5);
        // A related title opens in the same screen; choosing its episode makes it the newest entry.
        int related = -1;
        // If the related title is not in the like row, related stays -1 and the click below fails.
        for (int i = 0; i < detail.likeAdapter.getItemCount(); i++) {
            if ("法医手记".equals(((MediaItemEntity) detail.likeAdapter.getItem(i)).name)) related = i;
        }
        MediaDetailActivityTest.click(detail.likeAdapter, related);
        // The same detail screen reloads in place. The wait ends only when the related title and
        // its 30 episodes are shown, so the next click lands in the new list and not the series'
        // list.
        Ui.waitUntil(() -> "法医手记".equals(detail.detailEntity.name) && detail.playAdapter.getItemCount() == 30, 20);
        // This save comes after the series', so the related title becomes the newest entry.
        MediaDetailActivityTest.click(detail.playAdapter, 2);
        detail.finish();
        // Cycling main through pause, stop, restart and resume brings it back to the foreground so
        // its pages read the history again.
        controller.pause().stop().restart().resume();

        // The phone's "my" tab: its history row ends with "more", which opens the history screen.
        main.tabAdapter.getOnItemClickListener().onItemClick(main.tabAdapter, null, 1);
        MyFragment my = (MyFragment) main.pages[1];
        // Two saved titles plus the trailing "more" item give 3.
        assertEquals(3, my.historyAdapter.getItemCount());
        // Position 2 is the "more" item, which starts the history screen instead of a detail.
        MediaDetailActivityTest.click(my.historyAdapter, 2);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric records started intents without launching them, so the history screen is
        // built from the captured intent.
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
        View root = history.getWindow().getDecorView();
        Ui.layout(root);
        // The related title was saved last, so it comes before the series.
        assertEquals(Arrays.asList("法医手记", MediaDetailActivityTest.SERIES), names(history));
        assertTrue(Ui.texts(root).containsAll(Arrays.asList("法医手记", MediaDetailActivityTest.SERIES)));
        // tvNull is the empty text; it stays hidden while entries exist.
        assertEquals(View.GONE, history.binding.tvNull.getVisibility());

        // A click opens that title's detail, back on the episode chosen.
        MediaDetailActivityTest.click(history.historyAdapter, 1);
        // Position 1 is the series, saved from the kuyun source at episode index 5.
        MediaDetailActivity reopened = MediaDetailActivityTest.open(shadowOf(history).getNextStartedActivity());
        assertEquals("kuyun", reopened.sourceKey);
        assertEquals(5, reopened.playAdapter.selectedPosition);

        // Delete mode marks the cards; a click then deletes instead of opening; back leaves the mode.
        history.binding.fzDelete.performClick();
        Ui.layout(root);
        assertTrue(history.historyAdapter.deleteMode);
        // Delete mode shows the delete frame on each card, here checked on the first laid-out
        // child.
        assertEquals(View.VISIBLE, history.binding.historyRv.getChildAt(0).findViewById(com.bralevio.v2.R.id.delete_frame).getVisibility());
        // In delete mode a click removes the entry from the adapter and from AppConfig and starts
        // nothing.
        MediaDetailActivityTest.click(history.historyAdapter, 0);
        assertNull(shadowOf(history).getNextStartedActivity());
        assertEquals(Arrays.asList(MediaDetailActivityTest.SERIES), names(history));
        assertEquals(1, AppConfig.getHistoryList().size());
        // Back only leaves delete mode and does not finish the screen.
        history.onBackPressed();
        assertFalse(history.historyAdapter.deleteMode);
        assertFalse(history.isFinishing());

        // Delete all leaves the empty text.
        history.binding.fzDeleteAll.performClick();
        Ui.layout(root);
        // Delete all empties the stored list, hides the grid and shows the empty text.
        assertTrue(AppConfig.getHistoryList().isEmpty());
        assertEquals(View.GONE, history.binding.historyRv.getVisibility());
        assertTrue(Ui.texts(root).contains("暂无观看记录"));
    }

    @Test
    public void oneEntryPerTitleNewestFirstAndTheMyRowShowsEightAndMore() {
        // Ten titles, 片1 to 片10, are saved from kuyun with playIndex 1 to 10. Then 片3 is saved
        // again from htmlsite.
        for (int i = 1; i <= 10; i++) AppConfig.saveHistory(MediaDetailActivityTest.history("片" + i, "kuyun", i));
        AppConfig.saveHistory(MediaDetailActivityTest.history("片3", "htmlsite", 7));
        List<HistoryEntity> list = AppConfig.getHistoryList();
        // The repeated title replaces its entry instead of adding an eleventh, and it moves to the
        // front with its new source. 片10, the newest of the rest, comes next.
        assertEquals(10, list.size());
        assertEquals("片3", list.get(0).name);
        assertEquals("htmlsite", list.get(0).source);
        assertEquals("片10", list.get(1).name);

        MainActivity main = Ui.startApp().get();
        main.tabAdapter.getOnItemClickListener().onItemClick(main.tabAdapter, null, 1);
        MyFragment my = (MyFragment) main.pages[1];
        // The row shows eight entries plus "more". The order is 片3, 片10, 片9 … 片4, so index 7 is 片4
        // and index 8 is the "more" item.
        assertEquals(9, my.historyAdapter.getItemCount());
        assertEquals("片4", ((HistoryEntity) my.historyAdapter.getItem(7)).name);
        assertEquals("查看更多", ((HistoryEntity) my.historyAdapter.getItem(8)).name);
        // An entry click, unlike "more", starts the detail with the entry's saved source and name
        // as extras.
        MediaDetailActivityTest.click(my.historyAdapter, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("htmlsite", intent.getStringExtra("source"));
        assertEquals("片3", intent.getStringExtra("name"));
    }

    /**
     * Flattens the history adapter's data into titles so they can be compared with a list.
     */
    static List<String> names(HistoryActivity history) {
        List<String> names = new ArrayList<>();
        for (Object o : history.historyAdapter.getData()) names.add(((HistoryEntity) o).name);
        return names;
    }
}
