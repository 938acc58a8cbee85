/*
 * Exercises the catvod source, whose spider lives in a downloaded jar, from the home grid through
 * detail, playback and search. It also covers how the jar is fetched and inited: by the version
 * the source names, replacing a stale file when an md5 is given, after a third-party login, and
 * failing when it cannot be fetched. forget() drops the cached spider and the jar's loader, so the
 * next CatSpider.get acts as a first use. loaded() calls get once to start the load, waits for the
 * loader, then calls it again for the built spider.
 */
package app.spider;

import static app.spider.SpiderScreens.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;
import com.bralevio.v2.IApplication;
import com.bralevio.v2.TestIApplication;
import com.bralevio.v2.Ui;
import com.bralevio.v2.activity.MediaDetailActivity;
import com.bralevio.v2.activity.SearchActivity;
import com.bralevio.v2.fragment.MainMediaFragment;
import com.bralevio.v2.model.MediaItemEntity;
import com.bralevio.v2.model.SourceDefine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import app.config.AppConfig;
import app.media.tasks.SourceApi;
import app.module.ModuleLoader;

/** The CatVod jar source catvod (spider.jar's com.github.catvod.spider.Demo) through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class CatSpiderTest {

    @Test
    public void listItemOpensTheDetailTheJarSpiderReads() {
        // Server requests are counted before opening, so only those the detail made are checked;
        // none went to the backend's details endpoint, because the jar read the detail.
        int before = TestIApplication.server.requests().size();
        MediaDetailActivity detail = openDetail();
        List<String> asked = TestIApplication.server.requests().subList(before, TestIApplication.server.requests().size());
        assertEquals("catvod", detail.sourceKey);
        assertEquals(detail.mediaName, detail.binding.tvTitle.getText().toString());
        assertEquals(2, detail.lineAdapter.getData().size());
        assertFalse(asked.contains("/itv/video/details"));
    }

    @Test
    public void playingAnEpisodeResolvesThroughTheJarSpider() {
        AppConfig.setPaid(true);
        MediaDetailActivity detail = openDetail();
        // Gives the episode time to start before waiting up to 20 for the resolved address.
        Ui.pass(300);
        Ui.waitUntil(() -> detail.binding.kPlayView.playUrl != null, 20);
        String url = detail.binding.kPlayView.playUrl;
        assertTrue(url, url.startsWith(TestIApplication.server.baseUrl() + "/media/"));
    }

    @Test
    public void searchOnTheJarSourceListsItsTitles() {
        SearchActivity search = SpiderScreens.search("catvod", "少年");
        assertEquals(List.of("长街少年", "机甲少年"), names(search.mediaAdapter.getData()));
        assertEquals("catvod", ((MediaItemEntity) search.mediaAdapter.getData().get(0)).source);
    }

    @Test
    public void jarIsInitedByTheVersionTheSourceNames() throws Exception {
        Ui.startApp();
        SourceDefine define = AppConfig.getSourceDefine("catvod");
        String adapter = define.spiderAdapter;
        for (String version : new String[]{"v1", "v2", "v3"}) {
            // Each round starts the replacement from the untouched adapter, so the quoted v1 is
            // always there to swap.
            define.spiderAdapter = adapter.replace("\"v1\"", "\"" + version + "\"");
            // a first use: the jar is fetched while get() loads twice
            forget();
            // Deleting the jar makes each version go through a fresh download.
            jar().delete();
            CatSpider spider = loaded();
            Class<?> init = spider.loader.loadClass("com.github.catvod.spider.Init");
            Object instance = init.getMethod("get").invoke(null);
            // Whatever the version, Init's context must be the application instance itself.
            assertSame(version, IApplication.instance, init.getMethod("context").invoke(instance));
        }
    }

    @Test
    public void jarStringWithMd5ReplacesAStaleJar() throws Exception {
        Ui.startApp();
        File stale = jar();
        stale.getParentFile().mkdirs();
        // A wrong file sits where the jar is kept, and the source's jar string carries the md5 of
        // the served jar.
        Files.write(stale.toPath(), "stale".getBytes(StandardCharsets.UTF_8));
        String md5 = FileUtils.getFileMD5ToString(new File("target/stub-files/spider.jar"));
        AppConfig.getSourceDefine("catvod").jar = TestIApplication.server.baseUrl() + "/files/spider.jar;md5;" + md5;
        forget();

        CatSpider spider = loaded();
        assertEquals("Demo", spider.spider.getClass().getSimpleName());
        // The stale file now has the served jar's md5, so it was replaced, and the spider built
        // from it is Demo.
        assertEquals(md5, FileUtils.getFileMD5ToString(stale));
    }

    @Test
    public void needLoginSourceIsInitedByItsThirdPartyLogin() {
        Ui.startApp();
        AppConfig.getSourceDefine("catvod").needLogin = true;
        forget();
        CatSpider spider = loaded();
        // A source that needs login has no ext until its third-party login completes.
        assertNull(spider.ext);

        int posted = KuSpiderTest.trdLogins();
        SourceApi.loginThirdParty("catvod", "1", "did", null);
        Ui.waitUntil(() -> spider.ext != null, 20);
        assertEquals(TestIApplication.server.baseUrl(), spider.ext);
        // ext becomes the base URL, and the login count from KuSpiderTest.trdLogins is unchanged
        // across the call.
        assertEquals(posted, KuSpiderTest.trdLogins());
    }

    @Test
    public void jarThatCannotBeFetchedFailsTheDetailWhichClosesSafely() {
        MainMediaFragment grid = SpiderScreens.gridPage(SpiderScreens.homeOf("catvod"), "电影");
        AppConfig.getSourceDefine("catvod").jar = TestIApplication.server.baseUrl() + "/files/missing.jar";
        forget();
        SpiderScreens.click(grid.mediaBinding.mediaRv, 0);
        ActivityController<MediaDetailActivity> detail = SpiderScreens.open(grid.requireActivity(), MediaDetailActivity.class);
        // With the jar unreachable, the detail fails with the toast checked below, and the
        // activity must still go through pause, stop and destroy.
        Ui.waitUntil(() -> ShadowToast.getLatestToast() != null, 30);
        TextView message = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("请求数据失败，请稍后重试！", message.getText().toString());
        detail.pause().stop().destroy();
    }

    /** A process that has not loaded the jar yet. */
    private static void forget() {
        CatSpider.spiders.remove("catvod");
        ModuleLoader.getInstance().loaders.remove("spider.jar");
    }

    private static File jar() {
        return new File(PathUtils.getInternalAppFilesPath() + "/module/spider.jar");
    }

    /** The spider once its jar is loaded (a download finishes on the main looper). */
    private static CatSpider loaded() {
        CatSpider.get("catvod");
        Ui.waitUntil(() -> ModuleLoader.getInstance().loaders.containsKey("spider.jar"), 20);
        return CatSpider.get("catvod");
    }

    private static MediaDetailActivity openDetail() {
        MainMediaFragment grid = SpiderScreens.gridPage(SpiderScreens.homeOf("catvod"), "电影");
        assertEquals("catvod", ((MediaItemEntity) grid.mediaAdapter.getData().get(0)).source);
        SpiderScreens.click(grid.mediaBinding.mediaRv, 0);
        MediaDetailActivity detail = SpiderScreens.open(grid.requireActivity(), MediaDetailActivity.class).get();
        // Returns only once the detail entity has loaded, waiting up to 20.
        Ui.waitUntil(() -> detail.detailEntity != null, 20);
        return detail;
    }
}
