/*
 * Robolectric tests check the module pages of the home: the recommend page under the "filter" key
 * and the "hot" page. Each page is a list that starts with a banner row and continues with title
 * rows and card rows. Every test first goes through loadedPage, which waits in turn for the
 * fragment, its rows and the laid-out banner view. Expected values come from the stub server's
 * answers for the banner, module filter and module hot paths. Card clicks are checked through
 * assertOpensDetail, which the grid tests also call. The TV test checks the six-span grid, and the
 * last test points the base URL at a missing path so a page load fails and then recovers.
 */
package com.bralevio.v2.fragment;

import static com.bralevio.v2.HomeUi.clickItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static java.util.stream.Collectors.toList;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bralevio.v2.HomeUi;
import com.bralevio.v2.MainActivity;
import com.bralevio.v2.R;
import com.bralevio.v2.Ui;
import com.bralevio.v2.activity.MediaDetailActivity;
import com.bralevio.v2.model.MediaItemEntity;
import com.bralevio.v2.model.ModuleItemEntity;
import com.google.gson.JsonElement;
import com.zhengsr.viewpagerlib.indicator.RectIndicator;
import com.zhengsr.viewpagerlib.view.BannerViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import app.config.SpacingConfig;

@RunWith(RobolectricTestRunner.class)
public class MainModuleFragmentTest {

    @After
    public void close() {
        HomeUi.close();
    }

    /** The module page of filter once its banner and rows are in. */
    static MainModuleFragment loadedPage(MainMediaContainerFragment home, String filter) {
        // The fragment exists before its data arrives, so this waits for the fragment first. It
        // then waits for more than one row, with a type 1 row at the top: the row whose list holds
        // the banner titles.
        Ui.waitUntil(() -> home.pageAdapter.getFragment(filter) != null, 10);
        MainModuleFragment page = (MainModuleFragment) home.pageAdapter.getFragment(filter);
        Ui.waitUntil(() -> page.moduleAdapter.getItemCount() > 1 && item(page, 0).type == 1, 10);
        // the banner row is laid out on a later frame
        Ui.waitUntil(() -> {
            // Each try scrolls back to the top and idles so the banner row gets bound.
            // findViewById on the page's view returns null until that happens.
            page.moduleBinding.moduleRv.scrollToPosition(0);
            HomeUi.idle();
            return page.getView().findViewById(R.id.banner) != null;
        }, 10);
        return page;
    }

    static ModuleItemEntity item(MainModuleFragment page, int position) {
        // Casts the adapter's item at position. The position must lie within the adapter's data.
        return (ModuleItemEntity) page.moduleAdapter.getItem(position);
    }

    static List<String> titles(MainModuleFragment page) {
        List<String> titles = new ArrayList<>();
        // Only type 2 rows carry a row title in text. Banner and card rows are skipped.
        for (Object item : page.moduleAdapter.getData()) if (((ModuleItemEntity) item).type == 2) titles.add(((ModuleItemEntity) item).text);
        return titles;
    }

    static void assertOpensDetail(MainActivity main, MediaItemEntity item) {
        // Robolectric's getNextStartedActivity removes the intent it returns, so each call checks
        // a new start. The extras source, path and name must equal the item's source, url and
        // name.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(item.source, detail.getStringExtra("source"));
        assertEquals(item.url, detail.getStringExtra("path"));
        assertEquals(item.name, detail.getStringExtra("name"));
    }

    @Test
    public void phoneRecommendPageShowsBannerAndRowsAndCardsOpenTheDetail() {
        MainActivity main = HomeUi.start();
        MainMediaContainerFragment home = HomeUi.home(main);
        MainModuleFragment page = loadedPage(home, "filter");

        List<String> banner = HomeUi.serverNames("/itv/video/banner?source=kuyun");
        // Row 0's list holds the served banner names, in order.
        assertEquals(banner, item(page, 0).list.stream().map(title -> title.name).collect(toList()));
        assertEquals(HomeUi.serverNames("/itv/module/filter?source=kuyun"), titles(page));
        BannerViewPager pager = page.getView().findViewById(R.id.banner);
        // The banner pager's data count equals the number of banner titles.
        assertEquals(banner.size(), pager.mDataCount);
        assertTrue(Ui.texts(pager).contains(banner.get(0)));

        // The banner's current page opens its title.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // The pager can hold several child views, so only the child titled with the first
            // banner name is clicked.
            if (banner.get(0).equals(((TextView) child.findViewById(R.id.tv_title)).getText().toString())) child.performClick();
        }
        assertOpensDetail(main, item(page, 0).list.get(0));
        // One bar per banner title; the bar of the page shown is selected as the banner moves on.
        RectIndicator bars = (RectIndicator) pager.mIndicator;
        assertEquals(banner.size(), bars.getChildCount());
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        assertTrue(bars.getChildAt(1).isSelected());

        // Position 2 is the first card: the banner is at 0 and the first row title is at 1. The
        // title and the card's name must both be on screen.
        clickItem(page.moduleBinding.moduleRv, 2);
        assertTrue(Ui.texts(page.moduleBinding.moduleRv).containsAll(List.of(titles(page).get(0), item(page, 2).data.name)));
        assertOpensDetail(main, item(page, 2).data);

        // The "hot" tab is a module page of its own, from /itv/module/hot.
        clickItem(home.binding.filterRvTop, 1);
        MainModuleFragment hot = loadedPage(home, "hot");
        // The hot page is requested with id 5, and its row titles must equal the title fields of
        // the series array in that answer.
        JsonElement answer = HomeUi.serverData("/itv/module/hot?source=kuyun&id=5");
        List<String> rows = new ArrayList<>();
        for (JsonElement series : answer.getAsJsonObject().getAsJsonArray("series")) rows.add(series.getAsJsonObject().get("title").getAsString());
        assertEquals(rows, titles(hot));
        // The hot page's banner row holds 5 titles.
        assertEquals(5, item(hot, 0).list.size());
    }

    @Test
    @Config(qualifiers = "television")
    public void tvModuleRowsTakeSixCardsUnderAFullWidthBannerAndTitle() {
        MainActivity main = HomeUi.start();
        MainModuleFragment page = loadedPage(HomeUi.home(main), "filter");
        GridLayoutManager grid = (GridLayoutManager) page.moduleBinding.moduleRv.getLayoutManager();
        // Span sizes come from the layout manager's lookup, not from the laid-out views.
        GridLayoutManager.SpanSizeLookup spans = grid.getSpanSizeLookup();
        // Banner and row title take the full width; a row's six titles fill one line, the next title starts a new one.
        assertEquals(6, grid.getSpanCount());
        // Positions 0 to 8 hold the banner and a title (6 spans each), then six cards (1 span
        // each), then the next title (6 spans).
        assertEquals(List.of(6, 6, 1, 1, 1, 1, 1, 1, 6), IntStream.range(0, 9).mapToObj(spans::getSpanSize).collect(toList()));
        // The span index is 0 at each full-width row and counts 0 to 5 across the six cards, so
        // position 8 starts a new line.
        assertEquals(List.of(0, 0, 0, 1, 2, 3, 4, 5, 0), IntStream.range(0, 9).mapToObj(p -> spans.getSpanIndex(p, 6)).collect(toList()));

        // Position 7 is the sixth card of the first row.
        clickItem(page.moduleBinding.moduleRv, 7);
        assertOpensDetail(main, item(page, 7).data);
    }

    @Test
    public void phoneModulePageThatFailsDropsItsSpinnerAndLoadsOnTheNextTabClick() {
        MainActivity main = HomeUi.start();
        MainMediaContainerFragment home = HomeUi.home(main);
        loadedPage(home, "filter");
        // BASE_URL is a static field. It is saved here and restored in finally so that a failed
        // wait cannot leave later tests pointed at the missing path.
        String base = SpacingConfig.BASE_URL;
        try {
            SpacingConfig.BASE_URL = base + "/missing";
            clickItem(home.binding.filterRvTop, 1);
            // The request reaches the stub under the prefixed path, which shows that the hot page
            // did try to load.
            Ui.waitUntil(() -> HomeUi.requests("/missing/itv/module/hot") > 0, 10);
            // The activity's progress dialog must close after the failed load.
            Ui.waitUntil(() -> !main.progressDialog.isShowing(), 5);
        } finally {
            SpacingConfig.BASE_URL = base;
        }
        MainModuleFragment hot = (MainModuleFragment) home.pageAdapter.getFragment("hot");
        // The failed page is left with no rows.
        assertEquals(0, hot.moduleAdapter.getItemCount());

        // With the base URL restored, a second click on the same tab loads the page fully and
        // leaves no spinner.
        clickItem(home.binding.filterRvTop, 1);
        loadedPage(home, "hot");
        assertFalse(main.progressDialog.isShowing());
    }
}
