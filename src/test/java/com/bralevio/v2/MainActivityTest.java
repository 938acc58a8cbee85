/*
 * Checks the main screen's navigation in both layouts: on a phone the bottom tab bar switches
 * between the home and the my page, and on TV the tab bar is gone and the my page is the home's
 * first tab. Each test starts through HomeUi.start, and the @After method destroys that screen so
 * late replies of one test reach no later one.
 */
package com.bralevio.v2;

import static com.bralevio.v2.HomeUi.clickItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bralevio.v2.fragment.MainMediaContainerFragment;
import com.bralevio.v2.fragment.MyFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void close() {
        HomeUi.close();
    }

    @Test
    public void phoneTabBarLeadsFromTheHomeToMyPageAndBack() {
        MainActivity main = HomeUi.start();
        RecyclerView tabBar = main.findViewById(R.id.main_tab_rv);
        MainMediaContainerFragment home = HomeUi.home(main);
        assertEquals(View.VISIBLE, tabBar.getVisibility());
        assertTrue(Ui.texts(tabBar).containsAll(List.of("酷云影视", "我的")));

        // Tab 1 is the my page; the home stays added but hidden, and the bar records the
        // selection.
        clickItem(tabBar, 1);
        MyFragment my = (MyFragment) main.pages[1];
        assertTrue(my.isVisible());
        assertTrue(home.isHidden());
        assertTrue(Ui.texts(main.getWindow().getDecorView()).contains("播放设置"));
        assertEquals(1, main.tabAdapter.selectedPosition);

        clickItem(tabBar, 0);
        assertTrue(home.isVisible());
        assertTrue(my.isHidden());
    }

    @Test
    @Config(qualifiers = "television")
    public void tvMyTabOfTheHomeShowsMyPage() {
        // Under the television qualifier the main screen keeps only the home page.
        MainActivity main = HomeUi.start();
        MainMediaContainerFragment home = HomeUi.home(main);
        assertEquals(View.GONE, main.<View>findViewById(R.id.main_tab_rv).getVisibility());
        assertEquals(1, main.pages.length);
        assertEquals("我的", Ui.texts(home.binding.filterRvTop).get(0));

        // The my tab's page sits at pager position 0 and is found by its filter key "my".
        clickItem(home.binding.filterRvTop, 0);
        assertEquals(0, home.binding.viewpage2.getCurrentItem());
        MyFragment my = (MyFragment) home.pageAdapter.getFragment("my");
        assertTrue(my.isResumed());
        assertTrue(Ui.texts(my.getView()).contains("播放设置"));
        // The pager shows the my page, so no home row title is among its shown texts.
        assertFalse(Ui.texts(home.binding.viewpage2).contains("热门电影"));
    }
}
