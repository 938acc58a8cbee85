/*
 * Checks module.jar end to end against the stub server's vod replies. The first test clears the
 * loader singleton, the format class and the spider cache and deletes the jar, then confirms that
 * nothing parses. It then starts the app again and checks that the jar was fetched, parses replies
 * and has inited the module. The second test feeds raw replies through DataFormatApi and checks
 * the models it builds.
 */
package app.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.PathUtils;
import com.bralevio.v2.TestIApplication;
import com.bralevio.v2.Ui;
import com.bralevio.v2.model.MediaDetailEntity;
import com.bralevio.v2.model.MediaFilterEntity;
import com.bralevio.v2.model.MediaListUnion;
import com.bralevio.v2.model.MediaPlayEntity;
import com.bralevio.v2.model.MediaTypeEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.media.tasks.ApiHolder;
import app.spider.KuSpider;

/** module.jar: loaded once the start has downloaded it, inited with the loader's config, and DataFormat through DataFormatApi. */
@RunWith(RobolectricTestRunner.class)
public class ModuleLoaderTest {

    @Test
    public void moduleMissingUntilTheStartDownloadsItThenLoadedAndInited() throws Exception {
        Ui.startApp();
        // a process that has not loaded the module yet, and a module folder without it
        ModuleLoader.instance = null;
        DataFormatApi.formatClass = null;
        KuSpider.spiders.clear();
        File jar = new File(PathUtils.getInternalAppFilesPath() + "/module/module.jar");
        // The delete succeeding also shows that the first start had stored the jar.
        assertTrue(jar.delete());
        String films = vod("ac=list&t=film");
        // Without the module, parsing gives null and the spider has no list method.
        assertNull(DataFormatApi.getList("osp_ku", films));
        assertFalse(ApiHolder.hasSpiderMethod("osp_ku", "list"));

        Ui.startApp();
        assertTrue(jar.length() > 0);
        MediaListUnion list = DataFormatApi.getList("osp_ku", films);
        // Ten films, with more pages, each stamped with the osp_ku source.
        assertEquals(10, list.list.size());
        assertTrue(list.hasMore);
        assertEquals("osp_ku", list.list.get(0).source);
        assertTrue(ApiHolder.hasSpiderMethod("osp_ku", "list"));
        // Init is read through the loader registered under module.jar, and its static host field
        // must hold the stub server's base URL.
        Class<?> init = ModuleLoader.getInstance().loaders.get("module.jar").loadClass("com.bralevio.trd.Init");
        assertEquals(TestIApplication.server.baseUrl(), init.getField("host").get(null));
    }

    @Test
    public void dataFormatTurnsSpiderRepliesIntoTheAppsModels() throws Exception {
        Ui.startApp();
        String home = vod("ac=class");
        MediaTypeEntity types = DataFormatApi.getFilterType("pyspider", home);
        assertEquals("module", types.type.get(0).type);
        // The third type carries the tv filter used for the filter list below.
        assertEquals("tv", types.type.get(2).filter);
        MediaFilterEntity filters = DataFormatApi.getFilterList("pyspider", types.filters, "tv", home);
        assertEquals("剧集", filters.type.get(0).name);
        assertEquals("全部", filters.classify.get(0).name);
        assertEquals("class", DataFormatApi.getFilterKey("pyspider", "classify"));

        MediaDetailEntity detail = DataFormatApi.getDetails("pyspider", "17", vod("ac=detail&ids=17"));
        assertEquals(3, detail.playList.size());
        assertEquals(45, detail.play.size());
        String episode = detail.play.get(0).url;
        // Each episode url is the line's text, a hash sign, then the media address on the stub
        // server.
        assertTrue(episode, episode.startsWith(detail.playList.get(0).text + "#" + TestIApplication.server.baseUrl() + "/media/"));

        MediaPlayEntity play = DataFormatApi.getPlay("pyspider", "{\"parse\":0,\"url\":\"http://v/1.m3u8\",\"header\":{\"Referer\":\"http://v/\"}}");
        assertEquals("http://v/1.m3u8", play.url);
        // The header object is kept as its JSON text in playHeaders.
        assertEquals("{\"Referer\":\"http://v/\"}", play.playHeaders);
        // With these arguments pathFix returns the id unchanged.
        assertEquals("17", DataFormatApi.pathFix("pyspider", "", "17", false));
    }

    static String vod(String query) throws Exception {
        // Reads the whole reply and decodes it as UTF-8, so the Chinese titles the tests compare
        // come through intact.
        try (InputStream in = new URL(TestIApplication.server.baseUrl() + "/provide/vod?" + query).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
