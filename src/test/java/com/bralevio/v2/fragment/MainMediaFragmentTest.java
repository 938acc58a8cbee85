package com.bralevio.v2.fragment;

import static com.bralevio.v2.HomeUi.clickItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bralevio.v2.HomeUi;
import com.bralevio.v2.MainActivity;
import com.bralevio.v2.Ui;
import com.bralevio.v2.adapter.MediaFilterRvAdapter;
import com.bralevio.v2.model.MediaFilterEntity;
import com.bralevio.v2.model.MediaItemEntity;
import com.bralevio.v2.view.TvRecyclerView;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.dialog.MediaFilterDialog;

@RunWith(RobolectricTestRunner.class)
public class MainMediaFragmentTest {
    static final String LIST = "/itv/video/list";

    @After
    public void close() {
        HomeUi.close();
    }

    /** Clicks tab on the home and returns its grid page. */
    static MainMediaFragment openGrid(MainMediaContainerFragment home, int tab, String filter) {
        clickItem(home.binding.filterRvTop, tab);
        Ui.waitUntil(() -> home.pageAdapter.getFragment(filter) != null, 10);
        return (MainMediaFragment) home.pageAdapter.getFragment(filter);
    }

    static List<String> names(MainMediaFragment page) {
        List<String> names = new ArrayList<>();
        for (Object item : page.mediaAdapter.getData()) names.add(((MediaItemEntity) item).name);
        return names;
    }

    /**
     * Waits until the grid shows what the stub server answers to query (without the page): page 1,
     * and page 2 when page 1 has more, as the first rows on screen already reach the load-more zone.
     */
    static void waitForList(MainMediaFragment page, String query) {
        String path = LIST + "?source=kuyun&" + query + "&page=";
        List<String> expected = HomeUi.serverNames(path + 1);
        if (HomeUi.serverAnswer(path + 1).get("hasMore").getAsBoolean()) expected.addAll(HomeUi.serverNames(path + 2));
        try {
            Ui.waitUntil(() -> names(page).equals(expected), 10);
        } catch (AssertionError timeout) {
            assertEquals(expected, names(page));
        }
        HomeUi.idle();
    }

    /** Scrolls the grid to its end, where the next page is asked for. */
    static void scrollToEnd(MainMediaFragment page) {
        page.mediaBinding.mediaRv.scrollToPosition(page.mediaAdapter.getItemCount() - 1);
        Ui.pass(100);
    }

    /** Reopens the filter dialog of the grid shown by clicking its tab again. */
    static MediaFilterDialog openFilters(MainMediaContainerFragment home, int tab, MainMediaFragment page) {
        clickItem(home.binding.filterRvTop, tab);
        assertTrue(page.filterPopup.isShowing());
        HomeUi.idle();
        return page.filterPopup;
    }

    /** Picks the option named name in a row of the filter dialog or the grid's header. */
    static void pick(TvRecyclerView row, String name) {
        MediaFilterRvAdapter adapter = (MediaFilterRvAdapter) row.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (name.equals(((MediaFilterEntity.FilterItemEntity) adapter.getItem(i)).name)) {
                clickItem(row, i);
                return;
            }
        }
        throw new AssertionError("no option " + name);
    }

    @Test
    public void phoneGridPagesToItsEndAndAFilterPickReloadsPageOne() {
        MainActivity main = HomeUi.start();
        MainMediaContainerFragment home = HomeUi.home(main);
        MainMediaFragment page = openGrid(home, 2, "film");
        // The first rows on screen reach the load-more zone: page 2 is fetched and appended.
        waitForList(page, "type=film");
        assertEquals(2, page.page);
        assertTrue(Ui.texts(page.headBinding.filterRv).contains("全部"));
        // Page 2 has no more: the end of the grid asks for no page 3.
        long lists = HomeUi.requests(LIST);
        scrollToEnd(page);
        scrollToEnd(page);
        assertEquals(lists, HomeUi.requests(LIST));
        assertEquals(LoadMoreStatus.End, page.mediaAdapter.getLoadMoreModule().getLoadMoreStatus());

        MediaFilterDialog filters = openFilters(home, 2, page);
        assertEquals(View.GONE, filters.binding.layoutType.getVisibility());
        assertEquals(View.VISIBLE, filters.binding.layoutArea.getVisibility());
        assertEquals(View.VISIBLE, filters.binding.layoutSort.getVisibility());
        pick(filters.binding.areaRv, "香港");
        waitForList(page, "type=film&area=香港");
        assertEquals(1, page.page);

        // Back to all areas: page 1 again, and paging goes on to page 2 once more.
        pick(filters.binding.areaRv, "全部");
        waitForList(page, "type=film");
        assertEquals(2, page.page);

        clickItem(page.mediaBinding.mediaRv, 1);
        MainModuleFragmentTest.assertOpensDetail(main, (MediaItemEntity) page.mediaAdapter.getItem(0));
    }

    @Test
    @Config(qualifiers = "television")
    public void tvHeaderAndDialogPicksAddUpToTheListQueryAndStayInStep() {
        MainActivity main = HomeUi.start();
        MainMediaContainerFragment home = HomeUi.home(main);
        MainMediaFragment page = openGrid(home, 3, "film");
        waitForList(page, "type=film");
        // The film tab has one type, so the header row offers the classes.
        assertEquals("classify", page.activeFilterType);

        pick(page.headBinding.filterRv, "动作");
        waitForList(page, "type=film&classify=动作");
        int action = page.filterAdapter.selectedPosition;

        MediaFilterDialog filters = openFilters(home, 3, page);
        assertEquals(action, filters.classifyAdapter.selectedPosition);
        pick(filters.binding.sortRv, "评分");
        waitForList(page, "type=film&classify=动作&sort=score");
        pick(filters.binding.areaRv, "香港");
        waitForList(page, "type=film&classify=动作&area=香港&sort=score");

        // A class picked in the dialog moves the header's selection too.
        pick(filters.binding.classifyRv, "全部");
        waitForList(page, "type=film&area=香港&sort=score");
        assertEquals(0, page.filterAdapter.selectedPosition);

        // A pick that leaves the grid empty: the tab still opens the filters, to pick again.
        pick(filters.binding.yearRv, "2016");
        waitForList(page, "type=film&area=香港&year=2016&sort=score");
        assertTrue(page.mediaAdapter.getData().isEmpty());
        filters.binding.holderView.performClick();
        assertFalse(filters.isShowing());
        openFilters(home, 3, page);
    }
}
