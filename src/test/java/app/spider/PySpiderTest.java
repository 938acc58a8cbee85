/*
 * Runs the pyspider source through the same screens as the Ku tests and adds cases of its own: a
 * type with no titles, the download of the spider's dependency, a search that finds nothing, and a
 * spider that serves the next detail after an earlier detail was destroyed.
 * TestIApplication.server is static and shared across tests, so the catalogue change is undone in
 * a finally block. PySpider.instances holds spiders by source key; removing "pyspider" makes the
 * next lookup load the spider again, which the download test checks through the requests it
 * records.
 */
package app.spider;

import static app.spider.SpiderScreens.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.bralevio.v2.MainActivity;
import com.bralevio.v2.TestIApplication;
import com.bralevio.v2.Ui;
import com.bralevio.v2.activity.MediaDetailActivity;
import com.bralevio.v2.activity.SearchActivity;
import com.bralevio.v2.fragment.MainMediaContainerFragment;
import com.bralevio.v2.fragment.MainMediaFragment;
import com.bralevio.v2.fragment.MainModuleFragment;
import com.bralevio.v2.model.MediaItemEntity;
import com.bralevio.v2.model.ModuleItemEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.AppConfig;
import app.media.tasks.ApiHolder;
import backend.TestBackend;

/** The Python source pyspider (spider.py through the app's "app" module in python3) through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class PySpiderTest {

    @Test
    public void homeTabsRowsAndGridComeFromThePythonSpider() {
        MainMediaContainerFragment home = SpiderScreens.homeOf("pyspider");
        assertEquals(List.of("推荐", "电影", "剧集", "动漫", "综艺"), SpiderScreens.tabNames(home));
        MainModuleFragment rows = SpiderScreens.modulePage(home);
        // Entry 2, the first row item after its heading, must come from pyspider.
        assertEquals("pyspider", ((ModuleItemEntity) rows.moduleAdapter.getData().get(2)).data.source);

        MainMediaFragment grid = SpiderScreens.gridPage(home, "电影");
        // Sixteen titles means the second page was appended to the first page of ten.
        Ui.waitUntil(() -> grid.mediaAdapter.getData().size() == 16, 20);
        SpiderScreens.click(grid.headBinding.filterRv, 1);
        Ui.waitUntil(() -> grid.mediaAdapter.getData().size() == 2, 20);
        assertEquals(List.of("星河归途", "钢铁蜂鸟"), names(grid.mediaAdapter.getData()));
    }

    @Test
    public void typeWithNoTitlesGetsNoRowAndTheOtherRowsStillCome() {
        // The type is added to the server's live list, so the spider sees it on its next load; the
        // finally block removes it again, matched by equality.
        Map<String, Object> documentary = new HashMap<>(Map.of("id", "99", "name", "纪录片", "filter", "documentary"));
        List<Map<String, Object>> types = TestBackend.types(TestIApplication.server);
        types.add(documentary);
        try {
            // Drops the cached spider so the next home load reads the type list with the added
            // type.
            PySpider.instances.remove("pyspider");
            MainModuleFragment rows = SpiderScreens.modulePage(SpiderScreens.homeOf("pyspider"));
            List<String> titles = new ArrayList<>();
            for (Object item : rows.moduleAdapter.getData()) if (((ModuleItemEntity) item).type == 2) titles.add(((ModuleItemEntity) item).text);
            // The added type gets no row, and the four other rows still come in order.
            assertEquals(List.of("热门电影", "热门剧集", "热门动漫", "热门综艺"), titles);
        } finally {
            types.remove(documentary);
        }
    }

    @Test
    public void searchOnThePythonSourceListsItsTitles() {
        SearchActivity search = SpiderScreens.search("pyspider", "少年");
        assertEquals(List.of("长街少年", "机甲少年"), names(search.mediaAdapter.getData()));
        assertEquals("pyspider", ((MediaItemEntity) search.mediaAdapter.getData().get(0)).source);
    }

    @Test
    public void gridItemOpensTheDetailThePythonSpiderReads() {
        MediaDetailActivity detail = openDetail();
        assertEquals("pyspider", detail.sourceKey);
        assertEquals("山河故人录", detail.binding.tvTitle.getText().toString());
        // Three lines; the first one shown has 45 episodes.
        assertEquals(3, detail.lineAdapter.getData().size());
        assertEquals(45, detail.playAdapter.getData().size());
    }

    @Test
    public void playingAnEpisodeResolvesThroughThePythonSpider() {
        AppConfig.setPaid(true);
        MediaDetailActivity detail = openDetail();
        Ui.pass(300);
        Ui.waitUntil(() -> detail.binding.kPlayView.playUrl != null, 20);
        String url = detail.binding.kPlayView.playUrl;
        // Only the prefix is fixed; the rest of the URL is left to the spider.
        assertTrue(url, url.startsWith(TestIApplication.server.baseUrl() + "/media/"));
    }

    @Test
    public void spiderDependencyIsDownloadedBesideItFromTheSpidersAddress() throws Exception {
        Ui.startApp();
        PySpider.instances.remove("pyspider");
        // Requests before this point are ignored; the sublist holds only those made while the
        // spider loads.
        int before = TestIApplication.server.requests().size();
        PySpider spider = (PySpider) ApiHolder.getSpider("pyspider");
        List<String> asked = TestIApplication.server.requests().subList(before, TestIApplication.server.requests().size());
        assertTrue(asked.containsAll(List.of("/files/spider.py", "/files/vodapi.py")));
        // The dependency is written into the spider's cache directory next to spider.py.
        assertTrue(Files.readString(new File(spider.cacheDir, "vodapi.py").toPath()).contains("class VodApi"));
        // search returns the raw result text, so a plain contains check is enough.
        assertTrue(spider.search(1, "少年").contains("机甲少年"));
    }

    @Test
    public void pythonNoneForASearchShowsTheEmptyResult() {
        // Same steps as SpiderScreens.search, without waiting for every source, because here the
        // pyspider result is an empty one.
        MainActivity main = Ui.startApp().get();
        ((MainMediaContainerFragment) main.pages[0]).binding.searchLayout.performClick();
        SearchActivity search = SpiderScreens.open(main, SearchActivity.class).get();
        search.searchInput.setText("无此片");
        search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The source row is found by equality with the configured SourceDefine for pyspider.
        SpiderScreens.click(search.sourceRv, search.sourceAdapter.getData().indexOf(AppConfig.getSourceDefine("pyspider")));
        // The empty result shows as a toast; its message view holds the text.
        Ui.waitUntil(() -> ShadowToast.getLatestToast() != null, 20);
        TextView message = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("啥也没搜到！", message.getText().toString());
    }

    @Test
    public void leavingADetailDestroysTheSpiderWhichStillServesTheNextOne() {
        MainMediaFragment grid = SpiderScreens.gridPage(SpiderScreens.homeOf("pyspider"), "剧集");
        // The returned controller lets the test drive the first detail through pause, stop and
        // destroy.
        ActivityController<MediaDetailActivity> first = openDetail(grid, 0);
        first.pause().stop().destroy();
        // One second of real and looper time lets delayed teardown finish before the next detail
        // opens.
        Ui.pass(1000);
        MediaDetailActivity next = openDetail(grid, 1).get();
        // The second detail must show the name of grid item 1, read from the same spider.
        assertEquals(((MediaItemEntity) grid.mediaAdapter.getData().get(1)).name, next.detailEntity.name);
    }

    private static MediaDetailActivity openDetail() {
        return openDetail(SpiderScreens.gridPage(SpiderScreens.homeOf("pyspider"), "剧集"), 0).get();
    }

    /**
     * Returns the controller rather than the activity so callers can end its lifecycle.
     */
    private static ActivityController<MediaDetailActivity> openDetail(MainMediaFragment grid, int position) {
        SpiderScreens.click(grid.mediaBinding.mediaRv, position);
        ActivityController<MediaDetailActivity> detail = SpiderScreens.open(grid.requireActivity(), MediaDetailActivity.class);
        Ui.waitUntil(() -> detail.get().detailEntity != null, 20);
        return detail;
    }
}
