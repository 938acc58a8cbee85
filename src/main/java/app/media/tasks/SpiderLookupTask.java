/*
 * Runs one of three lookups against a spider source, picked by the kind that its constructor
 * stores. Kind 0 reads the source's filter tabs through DataFormatApi and shuts down the executor
 * kept in value. Kind 1 calls a Ku module's sourceSearch by reflection and parses the reply with
 * Gson. Kind 2 waits for a CatVod spider, then runs its searchContent through DataFormatApi. Kind
 * 0 posts through ApiHolder.mainHandler; kinds 1 and 2 post through the spider's own handler. Each
 * kind ends in exactly one post to the callback: a result or a CallbackTask.
 */
package app.media.tasks;

import android.text.TextUtils;

import com.bralevio.v2.model.MediaTypeEntity;
import com.bralevio.v2.model.SearchFieldEntity;
import com.bralevio.v2.model.SourceSearchUnion;
import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;

import app.module.DataFormatApi;
import app.net.JsonCallback;
import app.spider.CatSpider;
import app.spider.KuSpider;

/**
 * Lookups at a spider source: one constructor per lookup.
 */
public final class SpiderLookupTask implements Runnable {
    private final int kind;
    private final Object owner;
    /**
     * The executor for kind 0; the search field for kinds 1 and 2.
     */
    private final Object value;
    private final JsonCallback callback;

    private SpiderLookupTask(int kind, Object owner, Object value, JsonCallback callback) {
        this.kind = kind;
        this.owner = owner;
        this.value = value;
        this.callback = callback;
    }

    /** Home: the filter tabs of a spider source, from its home content through DataFormat. */
    public SpiderLookupTask(String source, JsonCallback callback, ExecutorService executor) {
        // The executor goes into value, so kind 0 can shut it down itself.
        this(0, source, executor, callback);
    }

    /** Detail: the same title on a Ku module source (its module's sourceSearch). */
    public SpiderLookupTask(KuSpider spider, SearchFieldEntity field, JsonCallback callback) {
        this(1, spider, field, callback);
    }

    /** Detail: the same title on a CatVod source (its spider's searchContent through DataFormat). */
    public SpiderLookupTask(CatSpider spider, SearchFieldEntity field, JsonCallback callback) {
        this(2, spider, field, callback);
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                String source = (String) owner;
                try {
                    String home = ApiHolder.getSpider(source).getFilter();
                    // An empty home string skips parsing and leads to the failure post.
                    MediaTypeEntity typeEntity = TextUtils.isEmpty(home) ? null : DataFormatApi.getFilterType(source, home);
                    if (typeEntity != null) {
                        ApiHolder.mainHandler.post(new SeriesLoadTask(callback, typeEntity.type, 3));
                        ((ExecutorService) value).shutdownNow();
                        return;
                    }
                } catch (Exception e) {
                    ApiHolder.logError(source, "filterType()=> ", e);
                }
                ApiHolder.mainHandler.post(new CallbackTask(callback, 16));
                ((ExecutorService) value).shutdownNow();
                break;
            }
            case 1: {
                KuSpider spider = (KuSpider) owner;
                try {
                    // The method is looked up by name on every run. If it is missing,
                    // NoSuchMethodException lands in the catch and the failure post follows.
                    Method method = spider.moduleClass.getMethod("sourceSearch", String.class);
                    method.setAccessible(true);
                    // A non-String return throws ClassCastException, which the same catch handles.
                    String result = (String) method.invoke(spider.module, ((SearchFieldEntity) value).key);
                    if (!TextUtils.isEmpty(result)) {
                        // This module's reply is parsed straight into the union, unlike kind 2,
                        // which goes through DataFormatApi.
                        SourceSearchUnion union = new Gson().fromJson(result, SourceSearchUnion.class);
                        spider.handler.post(new SearchResultTask(callback, union, 0));
                        return;
                    }
                } catch (Exception e) {
                    spider.logError("sourceSearch()=> ", e);
                }
                spider.handler.post(new CallbackTask(callback, 1));
                break;
            }
            case 2: {
                CatSpider spider = (CatSpider) owner;
                // Runs before the search and outside the try, so an exception from it is not
                // logged by this branch.
                spider.awaitLoaded();
                try {
                    String key = ((SearchFieldEntity) value).key;
                    String result = spider.spider.searchContent(key, false);
                    if (!TextUtils.isEmpty(result)) {
                        // The spider's key is used as the source name for formatting.
                        SourceSearchUnion union = DataFormatApi.sourceSearch(spider.key, result, key);
                        spider.handler.post(new SearchResultTask(callback, union, 1));
                        return;
                    }
                } catch (Exception e) {
                    spider.logError("sourceSearch()=> ", e);
                }
                spider.handler.post(new CallbackTask(callback, 1));
                break;
            }
            default:
                break;
        }
    }
}
