/*
 * Runs SourceApi.searchMedia for sources defined in AppConfig against the stub server's sites and
 * checks what reaches the callback. Result records the list and hasMore from onListSuccess and
 * sets done, which search() waits on for up to 20. Failures arrive there too, with a null or empty
 * list. Variant defines are copies of a registered one under a new key; they are put into
 * AppConfig.sources and removed in a finally block, so other tests see only the stock sources.
 */
package app.media.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bralevio.v2.TestIApplication;
import com.bralevio.v2.Ui;
import com.bralevio.v2.model.MediaItemEntity;
import com.bralevio.v2.model.SourceDefine;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.config.AppConfig;
import app.net.JsonCallback;

/** The search rules of backend-rule sources, against the sites of the stub server. */
@RunWith(RobolectricTestRunner.class)
public class SourceApiTest {

    @Before
    public void start() {
        // The started app supplies the source defines that are searched and copied below.
        Ui.startApp();
    }

    @Test
    public void eachDefineSendsItsMethodAndItsRulesReadTheReply() {
        String base = TestIApplication.server.baseUrl();
        // GET with the keyword encoded into url2, JSON rules "data&&list", relative image joined to baseUrl
        Result get = search("kuyun", 1, "星河");
        assertEquals("星河归途", get.list.get(0).name);
        assertEquals("/vod/1", get.list.get(0).url);
        assertEquals(base + "/img/poster/1.png", get.list.get(0).image);
        // Each item is tagged with the key of the source that returned it.
        assertEquals("kuyun", get.list.get(0).source);

        // form POST: the URL holds only the page, the keyword and withParmas go in the body; jsoup rules
        Result post = search("htmlsite", 1, "法医");
        assertEquals(1, post.list.size());
        assertEquals("法医手记", post.list.get(0).name);
        assertEquals("/vod/19", post.list.get(0).url);
        assertEquals(base + "/img/poster/19.png", post.list.get(0).image);

        // JSON-body POST: withParmas size 5 pages the root array ("*"); hasMore when a page reaches pageCount 5
        Result page1 = search("jsonsite", 1, "晴");
        assertEquals(5, page1.list.size());
        assertTrue(page1.hasMore);
        Result page2 = search("jsonsite", 2, "晴");
        assertEquals(4, page2.list.size());
        assertFalse(page2.hasMore);
        // Nine distinct names across the 5 and 4 items show that the second page does not repeat
        // the first.
        assertEquals(9, names(page1, page2).size());
        assertFalse(search("kuyun", 1, "晴").hasMore);
    }

    @Test
    public void pinyinSourcesSendThePinyinOfTheKeyword() {
        // the HTML site titles its page with the keyword it received
        SourceDefine define = copy("htmlsite", "pinyinsite");
        // With pinyinSearch set, the keyword is sent as upper-case pinyin, which the page echoes
        // in its h1; the changed rules read that h1 as the item name.
        define.search.pinyinSearch = true;
        define.searchFind.item = "h1";
        define.searchFind.text = "h1&&text";
        AppConfig.sources.put(define.source, define);
        try {
            assertEquals("搜索：XINGHE", search("pinyinsite", 1, "星河").list.get(0).name);
        } finally {
            AppConfig.sources.remove(define.source);
        }
    }

    @Test
    public void brokenRulesAndFailedRequestsEndTheListWithoutMorePages() {
        // Each copy breaks one step: item points at a field that is not a list, a selector matches
        // nothing, a path the stub does not serve, an empty url2, and the JSON-body site sent as a
        // form POST.
        SourceDefine noArray = copy("kuyun", "noarray");
        noArray.searchFind.item = "data&&total";
        SourceDefine noItems = copy("htmlsite", "noitems");
        noItems.searchFind.item = "ol.none";
        SourceDefine missing = copy("kuyun", "missing");
        missing.search.url2 = missing.search.url2.replace("/site/json/", "/site/none/");
        SourceDefine noUrl = copy("kuyun", "nourl");
        noUrl.search.url2 = "";
        SourceDefine wrongMethod = copy("jsonsite", "formsite");
        wrongMethod.search.method = "POST";
        for (SourceDefine define : Arrays.asList(noArray, noItems, missing, noUrl, wrongMethod)) AppConfig.sources.put(define.source, define);
        try {
            Result result = search("noarray", 1, "晴");
            // A reply that cannot be read as a list gives a null list, while a readable page with
            // no matches gives an empty one; hasMore is false in both cases.
            assertNull(result.list);
            assertFalse(result.hasMore);
            result = search("noitems", 1, "晴");
            assertEquals(0, result.list.size());
            assertFalse(result.hasMore);
            assertNull(search("missing", 1, "晴").list);
            assertNull(search("nourl", 1, "晴").list);
            assertEquals(0, search("formsite", 1, "晴").list.size());
        } finally {
            for (String source : Arrays.asList("noarray", "noitems", "missing", "nourl", "formsite")) AppConfig.sources.remove(source);
        }
    }

    private static SourceDefine copy(String source, String as) {
        // Parsing rawData anew yields a separate define, so edits to the copy leave the registered
        // one unchanged.
        SourceDefine define = new Gson().fromJson(AppConfig.getSourceDefine(source).rawData, SourceDefine.class);
        define.source = as;
        return define;
    }

    private static List<String> names(Result... results) {
        List<String> names = new ArrayList<>();
        // Collects names in first-seen order without duplicates, to count the distinct titles
        // across pages.
        for (Result result : results) for (MediaItemEntity item : result.list) if (!names.contains(item.name)) names.add(item.name);
        return names;
    }

    private static Result search(String source, int page, String keyword) {
        Result result = new Result();
        SourceApi.searchMedia(source, page, keyword, result);
        Ui.waitUntil(() -> result.done, 20);
        return result;
    }

    /**
     * Only onListSuccess is overridden, so every outcome the tests read must come through it.
     */
    private static final class Result extends JsonCallback<MediaItemEntity> {
        List<MediaItemEntity> list;
        boolean hasMore;
        boolean done;

        Result() {
            super(RuntimeEnvironment.getApplication(), MediaItemEntity.class);
        }

        @Override
        public void onListSuccess(List<MediaItemEntity> list, boolean hasMore) {
            this.list = list;
            this.hasMore = hasMore;
            done = true;
        }
    }
}
