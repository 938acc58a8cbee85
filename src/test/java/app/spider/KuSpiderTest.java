/*
 * Drives the osp_ku source through the app's screens under Robolectric: the home's tabs and rows,
 * a grid tab with paging and a filter, search, the detail, playback and third-party login. Each
 * test starts the app through SpiderScreens, runs the main looper with Ui.waitUntil until an
 * adapter holds the awaited data, then asserts on adapter contents and activity fields. The
 * requests recorded by TestIApplication.server show whether a login call reached the backend.
 * openDetail, shared by the detail and playback tests, opens the first type-3 entry of the
 * recommended page.
 */
package app.spider;

import static app.spider.SpiderScreens.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.bralevio.v2.TestIApplication;
import com.bralevio.v2.Ui;
import com.bralevio.v2.activity.MediaDetailActivity;
import com.bralevio.v2.activity.SearchActivity;
import com.bralevio.v2.fragment.MainMediaContainerFragment;
import com.bralevio.v2.fragment.MainMediaFragment;
import com.bralevio.v2.fragment.MainModuleFragment;
import com.bralevio.v2.model.MediaDetailEntity;
import com.bralevio.v2.model.MediaItemEntity;
import com.bralevio.v2.model.ModuleItemEntity;
import com.bralevio.v2.model.SourceSearchEntity;
import com.bralevio.v2.model.TrdLoginEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.config.AppConfig;
import app.media.tasks.SourceApi;
import app.net.JsonCallback;

/** The Ku module source osp_ku (module.jar's com.bralevio.trd.spider.KU) through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class KuSpiderTest {

    @Test
    public void homeShowsModuleTabsBannerAndRows() {
        MainMediaContainerFragment home = SpiderScreens.homeOf("osp_ku");
        assertEquals(List.of("推荐", "热门", "电影", "剧集", "动漫", "综艺"), SpiderScreens.tabNames(home));

        MainModuleFragment page = SpiderScreens.modulePage(home);
        // modulePage returns once more than two entries exist, which does not guarantee the first
        // one is complete; this wait also requires entry 0 to be of type 1, the one whose list of
        // five titles is checked next.
        Ui.waitUntil(() -> ((ModuleItemEntity) page.moduleAdapter.getData().get(0)).type == 1, 10);
        List<ModuleItemEntity> items = (List) page.moduleAdapter.getData();
        assertEquals(5, items.get(0).list.size());
        assertEquals("山河故人录", items.get(0).list.get(0).name);
        // the module's items carry the site's ids (the backend's are paths "/vod/<id>")
        assertEquals("17", items.get(0).list.get(0).url);
        // Only type-2 entries carry a row heading in text, so their texts, in adapter order, give
        // the row titles.
        List<String> rows = new ArrayList<>();
        for (ModuleItemEntity item : items) if (item.type == 2) rows.add(item.text);
        assertEquals(List.of("电影", "剧集", "动漫", "综艺"), rows);
        // Entry 2 is the first entry after a heading, and its data records which source it came
        // from.
        assertEquals("osp_ku", items.get(2).data.source);

        // the module's own page ("hot"): banner and rows from its module method
        SpiderScreens.click(home.binding.filterRvTop, 1);
        // modulePage reads home.currentPage, so after the click on tab 1 it returns the newly
        // shown page, not the recommended one.
        MainModuleFragment hot = SpiderScreens.modulePage(home);
        assertEquals(1, ((ModuleItemEntity) hot.moduleAdapter.getData().get(0)).type);
        assertEquals("电影", ((ModuleItemEntity) hot.moduleAdapter.getData().get(1)).text);
    }

    @Test
    public void gridTabListsTheModulesTitlesAndFiltersThem() {
        // gridPage returns after the first page arrives, so the wait below still has to see the
        // second page appended.
        MainMediaFragment grid = SpiderScreens.gridPage(SpiderScreens.homeOf("osp_ku"), "电影");
        // 16 films: the first page of 10, then the rest when the list's end shows
        Ui.waitUntil(() -> grid.mediaAdapter.getData().size() == 16, 20);
        assertEquals("osp_ku", ((MediaItemEntity) grid.mediaAdapter.getData().get(0)).source);
        // The grid starts on the classify filter before any filter row is clicked.
        assertEquals("classify", grid.activeFilterType);

        // The filter row at data position 1 narrows the list to two titles, which replace the
        // sixteen.
        SpiderScreens.click(grid.headBinding.filterRv, 1);
        Ui.waitUntil(() -> grid.mediaAdapter.getData().size() == 2, 20);
        assertEquals(List.of("星河归途", "钢铁蜂鸟"), names(grid.mediaAdapter.getData()));
    }

    @Test
    public void searchOnTheModuleSourceListsItsTitles() {
        SearchActivity search = SpiderScreens.search("osp_ku", "少年");
        assertEquals(List.of("长街少年", "机甲少年"), names(search.mediaAdapter.getData()));
        // The state line of a result names its source's label.
        assertEquals("来源：模块影视", ((MediaItemEntity) search.mediaAdapter.getData().get(0)).state);

        // Position 1 is the second result, so the detail opens with "31", that result's site id,
        // as its path.
        SpiderScreens.click(search.searchRv, 1);
        MediaDetailActivity detail = SpiderScreens.open(search, MediaDetailActivity.class).get();
        assertEquals("osp_ku", detail.sourceKey);
        assertEquals("31", detail.mediaPath);
    }

    @Test
    public void detailOfARowItemComesFromTheModuleAndOtherSpidersOfferIt() {
        // Opens the first type-3 entry of the recommended page and waits until its detail entity
        // has loaded.
        MediaDetailActivity detail = openDetail();
        assertEquals("星河归途", detail.binding.tvTitle.getText().toString());
        List<String> lines = new ArrayList<>();
        for (Object line : detail.lineAdapter.getData()) lines.add(((MediaDetailEntity.PlayListEntity) line).text);
        assertEquals(List.of("高清线路", "网页线路"), lines);
        // The first line shown has one episode.
        assertEquals(1, detail.playAdapter.getData().size());

        // the same title on the module, jar and Python sources; a click switches to the jar's
        List<String> sources = new ArrayList<>();
        // Other sources answer one after another, so the list is rebuilt on each poll; clearing
        // first keeps a source from being counted twice.
        Ui.waitUntil(() -> {
            sources.clear();
            for (Object entity : detail.sourceAdapter.getData()) sources.add(((SourceSearchEntity) entity).source);
            return sources.containsAll(List.of("osp_ku", "catvod", "pyspider"));
        }, 20);
        // The index is taken from the last poll, which is the adapter order at the moment the wait
        // succeeded.
        SpiderScreens.click(detail.binding.sourceRv, sources.indexOf("catvod"));
        // Switching sources reloads the detail, so the test waits for the new source name before
        // checking the key and title.
        Ui.waitUntil(() -> "猫影视".equals(detail.detailEntity.sourceName), 20);
        assertEquals("catvod", detail.sourceKey);
        assertEquals("星河归途", detail.binding.tvTitle.getText().toString());
    }

    @Test
    public void playingAnEpisodeResolvesTheModulesUrl() {
        // The paid flag is set before the detail opens, so the screen starts with it already on.
        AppConfig.setPaid(true);
        MediaDetailActivity detail = openDetail();
        // waitUntil never moves the looper clock; this moves it and real time by 300 ms so delayed
        // steps before playback can run.
        Ui.pass(300);
        Ui.waitUntil(() -> detail.binding.kPlayView.playUrl != null, 20);
        assertEquals(TestIApplication.server.baseUrl() + "/media/1/0/0.m3u8", detail.binding.kPlayView.playUrl);
    }

    @Test
    public void thirdPartyLoginGoesToTheModuleElseToTheBackend() {
        Ui.startApp();
        List<TrdLoginEntity> answers = new ArrayList<>();
        JsonCallback<TrdLoginEntity> callback = new JsonCallback<TrdLoginEntity>(RuntimeEnvironment.getApplication(), TrdLoginEntity.class) {
            @Override
            public void onSuccess(TrdLoginEntity result) {
                answers.add(result);
            }
        };
        // Baseline count of backend login posts; the osp_ku login must answer the callback without
        // adding one, while kuyun must add exactly one.
        int posted = trdLogins();
        SourceApi.loginThirdParty("osp_ku", "1", "did", callback);
        Ui.waitUntil(() -> answers.size() == 1, 10);
        assertNotNull(answers.get(0));
        assertEquals(posted, trdLogins());

        SourceApi.loginThirdParty("kuyun", "1", "did", callback);
        Ui.waitUntil(() -> trdLogins() == posted + 1, 10);
    }

    /**
     * Counts recorded requests equal to the login path, using exact string matches.
     */
    static int trdLogins() {
        return java.util.Collections.frequency(TestIApplication.server.requests(), "/itv/trd/login");
    }

    private static MediaDetailActivity openDetail() {
        MainModuleFragment page = SpiderScreens.modulePage(SpiderScreens.homeOf("osp_ku"));
        List<ModuleItemEntity> items = (List) page.moduleAdapter.getData();
        // Scans for the first type-3 entry; with none, get throws IndexOutOfBoundsException.
        int first = 0;
        while (items.get(first).type != 3) first++;
        SpiderScreens.click(page.moduleBinding.moduleRv, first);
        // The click only records an intent; open builds the detail activity from it.
        MediaDetailActivity detail = SpiderScreens.open(page.requireActivity(), MediaDetailActivity.class).get();
        Ui.waitUntil(() -> detail.detailEntity != null, 20);
        return detail;
    }
}
