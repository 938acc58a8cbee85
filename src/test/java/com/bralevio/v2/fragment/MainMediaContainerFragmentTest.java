/*
 * Robolectric tests drive the home container fragment through the HomeUi helpers. Every test
 * starts the main activity, takes its home fragment, and then clicks tabs, fake-drags the
 * ViewPager2 or picks a site in the source dialog before checking the result. Tab names are
 * compared with the stub server's answer for the filterType path, so the expectations follow the
 * served data. assertShown checks the four places that track the current page: the pager item,
 * currentPage, the adapter's selection and the selected view. On the phone the site's tabs start
 * at position 0. On television a fixed "我的" tab holds position 0 and moves them one place right.
 */
package com.bralevio.v2.fragment;

import static com.bralevio.v2.HomeUi.clickItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.bralevio.v2.MainActivity;
import com.bralevio.v2.model.MainTabEntity;
import com.bralevio.v2.HomeUi;
import com.bralevio.v2.Ui;
import com.bralevio.v2.activity.SearchActivity;
import com.bralevio.v2.model.MediaFilterEntity;
import com.bralevio.v2.model.ModuleItemEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.config.AppConfig;
import app.dialog.SourceMenuDialog;

@RunWith(RobolectricTestRunner.class)
public class MainMediaContainerFragmentTest {

    @After
    public void close() {
        // JUnit runs this after every test, whether the test passed or failed.
        HomeUi.close();
    }

    static List<String> tabs(MainMediaContainerFragment home) {
        List<String> names = new ArrayList<>();
        // Reads names from the adapter's data rather than from views, so tabs that are not laid
        // out still count. Each item must be a MediaFilterEntity.FilterItemEntity, or the cast
        // throws.
        for (Object tab : home.filterAdapter.getData()) names.add(((MediaFilterEntity.FilterItemEntity) tab).name);
        return names;
    }

    /** The tab row's names, the pages' tabs and the pager's selection all point at page. */
    static void assertShown(MainMediaContainerFragment home, int page) {
        assertEquals(page, home.binding.viewpage2.getCurrentItem());
        assertEquals(page, home.currentPage);
        assertEquals(page, home.filterAdapter.selectedPosition);
        // findViewHolderForAdapterPosition returns null for a tab that is not laid out, so this
        // line needs the tab on screen. A null here fails with a NullPointerException rather than
        // an assertion.
        assertTrue(home.binding.filterRvTop.findViewHolderForAdapterPosition(page).itemView.isSelected());
    }

    @Test
    public void phoneTabsFollowTheSiteAndTabClickAndSwipeStayInStep() {
        MainActivity main = HomeUi.start();
        MainMediaContainerFragment home = HomeUi.home(main);
        // The phone tab row must hold exactly the names served for the kuyun filter types, in the
        // same order.
        assertEquals(HomeUi.serverNames("/itv/video/filterType?source=kuyun"), tabs(home));
        assertTrue(Ui.texts(home.binding.filterRvTop).contains("推荐"));
        assertEquals("酷云影视", home.binding.title.getText().toString());
        assertEquals(View.GONE, home.binding.layoutRight.getVisibility());
        assertShown(home, 0);
        // Keeps the first page's fragment so the end of the test can tell whether that page was
        // recreated.
        BaseFragment shownFirst = home.pageAdapter.getFragment("filter");

        // A click on tab 2 must move the pager, currentPage, the adapter's selection and the
        // selected view together.
        clickItem(home.binding.filterRvTop, 2);
        assertShown(home, 2);
        MediaFilterEntity.FilterItemEntity film = (MediaFilterEntity.FilterItemEntity) home.filterAdapter.getItem(2);
        // Each page fragment is looked up by its tab's filter key and carries that tab item under
        // the tableEntity argument.
        assertEquals(film, home.pageAdapter.getFragment(film.filter).getArguments().getSerializable("tableEntity"));

        // A swipe to the left shows the next page and moves the tab selection with it.
        home.binding.viewpage2.beginFakeDrag();
        // Dragging left by 60% of the pager width goes past the halfway point, so the drag settles
        // on the next page: from 2 to 3.
        home.binding.viewpage2.fakeDragBy(-home.binding.viewpage2.getWidth() * 0.6f);
        home.binding.viewpage2.endFakeDrag();
        // Time passes and the looper idles so the settle and the page-change callbacks have run
        // before the state is checked.
        Ui.pass(1000);
        HomeUi.idle();
        assertShown(home, 3);
        // The previous tab's view must also lose its selected state.
        assertFalse(home.binding.filterRvTop.findViewHolderForAdapterPosition(2).itemView.isSelected());

        // A jump to the last tab and back to the first: the first page is shown again with its rows.
        clickItem(home.binding.filterRvTop, 5);
        assertShown(home, 5);
        clickItem(home.binding.filterRvTop, 0);
        assertShown(home, 0);
        MainModuleFragment first = (MainModuleFragment) home.pageAdapter.getFragment("filter");
        // The recreated first page must be resumed, not only attached.
        assertTrue(first.isResumed());
        // the page that was dropped off screen comes back as a new fragment
        assertNotSame(shownFirst, first);
        // Scrolls the rows back to the top and idles so the first card of the first row is laid
        // out. Its name must then appear among the pager's texts.
        first.moduleBinding.moduleRv.scrollToPosition(0);
        HomeUi.idle();
        assertTrue(Ui.texts(home.binding.viewpage2).contains(((ModuleItemEntity) first.moduleAdapter.getItem(0)).list.get(0).name));

        home.binding.searchLayout.performClick();
        // getNextStartedActivity returns the intent the shadow recorded for the search click.
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "television")
    public void tvTabsStartOnTheFirstSiteTabAfterMyAndShowTheAppName() {
        MainActivity main = HomeUi.start();
        MainMediaContainerFragment home = HomeUi.home(main);
        List<String> tabs = tabs(home);
        assertEquals("我的", Ui.texts(home.binding.filterRvTop).get(0));
        // On TV the site's tabs begin at position 1, after the fixed tab at 0.
        assertEquals(HomeUi.serverNames("/itv/video/filterType?source=kuyun"), tabs.subList(1, tabs.size()));
        // The page shown first is the first site tab, not the tab at position 0.
        assertShown(home, 1);
        // The remote starts on the tab of the page shown.
        Ui.pass(200);
        assertTrue(home.binding.filterRvTop.findViewHolderForAdapterPosition(1).itemView.hasFocus());
        // Only the TV layout shows the right-hand area, which carries the app version prefixed
        // with "v".
        assertEquals(View.VISIBLE, home.binding.layoutRight.getVisibility());
        assertEquals("v" + com.blankj.utilcode.util.AppUtils.getAppVersionName(), home.binding.tvVersion.getText().toString());

        // OK on a tab: its page shows and the focus stays on the tab
        home.binding.filterRvTop.findViewHolderForAdapterPosition(4).itemView.requestFocus();
        clickItem(home.binding.filterRvTop, 4);
        assertShown(home, 4);
        assertTrue(home.binding.filterRvTop.findViewHolderForAdapterPosition(4).itemView.hasFocus());
        // Tab 4's page is keyed "tv" and is a grid page, not a module page.
        assertTrue(home.pageAdapter.getFragment("tv") instanceof MainMediaFragment);

        // On TV the search entry is the top search icon rather than the phone's search box.
        home.binding.ivSearchTop.performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void phoneSitePickReloadsTheHomeForThatSite() {
        MainActivity main = HomeUi.start();
        MainMediaContainerFragment home = HomeUi.home(main);
        assertEquals(View.VISIBLE, home.binding.ivSourceFitler.getVisibility());

        // Counts filterType requests before the pick so the end of the test can check that exactly
        // one more was made.
        long filterTypes = HomeUi.requests("/itv/video/filterType");
        // Clicking the title opens the source picker, which is read back as the latest shown
        // dialog.
        home.binding.title.performClick();
        SourceMenuDialog picker = (SourceMenuDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // Idles the looper before reading the picker's list.
        HomeUi.idle();
        assertTrue(Ui.texts(picker.binding.filterSourceRv).contains("网页影院"));
        // Row 1 of the picker is "网页影院". The checks below expect its name on the title and on the
        // first main tab, and its source in the stored config.
        clickItem(picker.binding.filterSourceRv, 1);

        assertFalse(picker.isShowing());
        assertEquals("网页影院", home.binding.title.getText().toString());
        assertEquals("网页影院", ((MainTabEntity) main.tabAdapter.getItem(0)).name);
        assertEquals("htmlsite", AppConfig.getSourceConfig().source);
        // The reload runs asynchronously, so the test waits up to 10 seconds for new tabs and a
        // filter page before checking the page state.
        Ui.waitUntil(() -> home.filterAdapter.getItemCount() > 0 && home.pageAdapter.getFragment("filter") != null, 10);
        HomeUi.idle();
        assertShown(home, 0);
        MainModuleFragment page = (MainModuleFragment) home.pageAdapter.getFragment("filter");
        // Both the page and its last card must carry the new source. This shows the reload reached
        // the content and not only the title.
        assertEquals("htmlsite", page.source);
        Ui.waitUntil(() -> page.moduleAdapter.getItemCount() > 1, 10);
        ModuleItemEntity card = (ModuleItemEntity) page.moduleAdapter.getItem(page.moduleAdapter.getItemCount() - 1);
        assertEquals("htmlsite", card.data.source);
        // Exactly one extra filterType request: the pick reloads the tabs once.
        assertEquals(filterTypes + 1, HomeUi.requests("/itv/video/filterType"));
    }

    @Test
    @Config(qualifiers = "television")
    public void tvSitePickKeepsOneMyTab() {
        MainActivity main = HomeUi.start();
        MainMediaContainerFragment home = HomeUi.home(main);
        // Moves off the first site tab before the pick, so the check below shows that the
        // selection returns to position 1.
        clickItem(home.binding.filterRvTop, 3);

        // On TV the picker opens from the site filter icon.
        home.binding.ivSourceFitler.performClick();
        SourceMenuDialog picker = (SourceMenuDialog) ShadowDialog.getLatestDialog();
        HomeUi.idle();
        // Row 2 of the picker leads to the jsonsite source, as checked below.
        clickItem(picker.binding.filterSourceRv, 2);

        Ui.waitUntil(() -> home.filterAdapter.getItemCount() > 0, 10);
        HomeUi.idle();
        assertEquals("聚合片库", home.binding.title.getText().toString());
        List<String> tabs = tabs(home);
        // After the reload the fixed tab appears exactly once, at 0, followed by the jsonsite
        // types.
        assertEquals("我的", tabs.get(0));
        assertEquals(HomeUi.serverNames("/itv/video/filterType?source=jsonsite"), tabs.subList(1, tabs.size()));
        assertShown(home, 1);
        // The page adapter's own source field must follow the pick too.
        assertEquals("jsonsite", home.pageAdapter.source);
    }
}
