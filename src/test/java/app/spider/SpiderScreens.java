/*
 * Shared steps of the spider tests, all driven through the views and adapters as a user would.
 * Views only produce view holders after a layout pass, so the helpers call Ui.layout (1280x720)
 * before a page lookup or a click. Each screen change is followed by a wait that runs the main
 * looper until an adapter fills. click turns a data position into an adapter position by adding
 * BaseQuickAdapter header rows. open builds the next activity from the intent the previous screen
 * started, so it must follow the click that starts it.
 */
package app.spider;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.bralevio.v2.MainActivity;
import com.bralevio.v2.Ui;
import com.bralevio.v2.activity.SearchActivity;
import com.bralevio.v2.fragment.MainMediaContainerFragment;
import com.bralevio.v2.fragment.MainMediaFragment;
import com.bralevio.v2.fragment.MainModuleFragment;
import com.bralevio.v2.model.MediaFilterEntity;
import com.bralevio.v2.model.MediaItemEntity;
import com.bralevio.v2.model.SourceConfig;
import com.bralevio.v2.model.SourceDefine;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.dialog.SourceMenuDialog;

/** Steps the spider tests share: picking a site on the home, its tabs, a search, clicking rows, following started screens. */
final class SpiderScreens {
    private SpiderScreens() {}

    /** Starts the app and picks the site in the title's source menu; returns the home once it has the site's tabs. */
    static MainMediaContainerFragment homeOf(String source) {
        // pages[0] of the main screen is the home.
        MainMediaContainerFragment home = (MainMediaContainerFragment) Ui.startApp().get().pages[0];
        home.binding.title.performClick();
        SourceMenuDialog menu = (SourceMenuDialog) ShadowDialog.getLatestDialog();
        List<String> sites = new ArrayList<>();
        for (Object site : menu.adapter.getData()) sites.add(((SourceConfig) site).source);
        // A source missing from the menu gives index -1, and the click then finds no view holder
        // and fails.
        click(menu.binding.filterSourceRv, sites.indexOf(source));
        // The tab count alone could still be the previous site's, so the page adapter must also
        // have switched to this source.
        Ui.waitUntil(() -> home.filterAdapter.getData().size() > 1 && source.equals(home.pageAdapter.source), 30);
        return home;
    }

    static List<String> tabNames(MainMediaContainerFragment home) {
        List<String> names = new ArrayList<>();
        for (Object tab : home.filterAdapter.getData()) names.add(((MediaFilterEntity.FilterItemEntity) tab).name);
        return names;
    }

    /** The module page of the tab shown, once its rows arrived. */
    static MainModuleFragment modulePage(MainMediaContainerFragment home) {
        MainModuleFragment page = (MainModuleFragment) page(home, home.currentPage);
        // More than two entries means rows arrived after the first entries.
        Ui.waitUntil(() -> page.moduleAdapter.getData().size() > 2, 30);
        return page;
    }

    /** Clicks the tab named name; its grid page once the first page of the list arrived. */
    static MainMediaFragment gridPage(MainMediaContainerFragment home, String name) {
        // The tab index is both the click position and the filter item looked up below.
        int position = tabNames(home).indexOf(name);
        click(home.binding.filterRvTop, position);
        MainMediaFragment page = (MainMediaFragment) page(home, position);
        Ui.waitUntil(() -> page.mediaAdapter.getData().size() > 0, 30);
        return page;
    }

    private static Object page(MainMediaContainerFragment home, int position) {
        // Lays out the window first so the pager has created the page, then finds its fragment by
        // the tab's filter key, not by position.
        Ui.layout(home.requireActivity().getWindow().getDecorView());
        return home.pageAdapter.getFragment(((MediaFilterEntity.FilterItemEntity) home.filterAdapter.getItem(position)).filter);
    }

    /** The home's search entry, the keyword searched on all sources (until each answered), then the source picked. */
    static SearchActivity search(String source, String keyword) {
        MainActivity main = Ui.startApp().get();
        ((MainMediaContainerFragment) main.pages[0]).binding.searchLayout.performClick();
        SearchActivity search = open(main, SearchActivity.class).get();
        search.searchInput.setText(keyword);
        search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        List<String> sources = new ArrayList<>();
        for (Object define : search.sourceAdapter.getData()) sources.add(((SourceDefine) define).source);
        Set<String> answered = new HashSet<>();
        Ui.waitUntil(() -> {
            for (Object item : search.mediaAdapter.getData()) answered.add(((MediaItemEntity) item).source);
            // answered keeps growing across polls, so a source seen once stays counted; with five
            // sources the wait ends once four distinct sources appear in the results.
            return answered.size() == sources.size() - 1;
        }, 60);
        click(search.sourceRv, sources.indexOf(source));
        // Picking a source shows a progress dialog; the results are read only after it closes.
        Ui.waitUntil(() -> !search.progressDialog.isShowing(), 30);
        return search;
    }

    static List<String> names(List<?> items) {
        List<String> names = new ArrayList<>();
        for (Object item : items) names.add(((MediaItemEntity) item).name);
        return names;
    }

    /** Taps the row at the data position of a list. */
    static void click(RecyclerView list, int position) {
        // With one header row, data position 0 is adapter position 1.
        if (list.getAdapter() instanceof BaseQuickAdapter) position += ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount();
        Ui.layout(list.getRootView());
        // After scrolling, measuring and laying out at its own size, the list binds the target
        // row; findViewHolderForAdapterPosition returns null for a row not laid out.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Runs what the click posted, such as starting the next screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Opens the screen the activity started last. */
    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent, so each started screen can be opened only
        // once; setup runs create, start and resume.
        ActivityController<T> next = Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup();
        Ui.layout(next.get().getWindow().getDecorView());
        return next;
    }
}
