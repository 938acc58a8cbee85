/*
 * Runs one of three lookups, chosen by the constructor that stores a kind code and packs its
 * arguments into the shared value and extra fields. Kind 0 builds the popular rows of a spider
 * source's filter page. Kind 1 searches a spider source for a title. Kind 2 asks several parse
 * services for a play url. Kinds 0 and 1 block a worker thread on the spider and shut their
 * executor down at the end; kind 2 sends asynchronous requests and waits on a latch. The task is
 * also the ResponseHandler for those requests, so handleResponse uses this task's callback.
 */
package app.media.tasks;

import android.text.TextUtils;

import com.bralevio.v2.IApplication;
import com.bralevio.v2.model.MediaFilterEntity;
import com.bralevio.v2.model.MediaItemEntity;
import com.bralevio.v2.model.MediaTypeEntity;
import com.bralevio.v2.model.SearchFieldEntity;
import com.bralevio.v2.model.SourceSearchUnion;
import com.bralevio.v2.utils.SeriesIdComparator;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

import app.module.DataFormatApi;
import app.net.JsonCallback;
import net.melsatia.ResponseCallback;
import net.melsatia.ResponseHandler;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Lookups for a source: one constructor per lookup.
 */
public final class SourceLookupTask implements Runnable, ResponseHandler {
    private final int kind;
    private final String source;
    /**
     * value and extra change meaning by kind: onDone and the results list for kind 0, the search
     * field for kind 1, the parse url list and page url for kind 2.
     */
    private final Object value;
    private final Object extra;
    private final JsonCallback callback;
    /**
     * Null for kind 2, whose branch does not use it.
     */
    private final ExecutorService executor;

    private SourceLookupTask(int kind, String source, Object value, Object extra, JsonCallback callback, ExecutorService executor) {
        this.kind = kind;
        this.source = source;
        this.value = value;
        this.extra = extra;
        this.callback = callback;
        this.executor = executor;
    }

    /** Home "filter" page of a spider source: one row ("热门" + type) per media type, then onDone. */
    public SourceLookupTask(String source, Runnable onDone, List results, ExecutorService executor) {
        this(0, source, onDone, results, null, executor);
    }

    /** Detail: the same title on a spider source (its sourceSearch through DataFormat). */
    public SourceLookupTask(String source, SearchFieldEntity field, JsonCallback callback, ExecutorService executor) {
        this(1, source, field, null, callback, executor);
    }

    /** Player: asks every parse service for the page url at once; the first good reply goes to the callback. */
    public SourceLookupTask(String tag, List<String> parseUrls, String url, JsonCallback callback) {
        // The tag is kept in the source field and handed to each ResponseCallback.
        this(2, tag, parseUrls, url, callback, null);
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                // The caller's own list: rows are added by the callbacks and it is sorted in
                // place, so the caller reads it when onDone runs.
                List results = (List) extra;
                try {
                    MediaTypeEntity typeEntity = DataFormatApi.getFilterType(source, ApiHolder.getSpider(source).getFilter());
                    List<MediaFilterEntity.FilterItemEntity> types = new ArrayList<>();
                    // A null type entity throws here and the catch logs it; onDone still runs with
                    // results as they were.
                    for (MediaFilterEntity.FilterItemEntity type : typeEntity.type) {
                        // module pages are no media type
                        if (!"module".equals(type.type)) types.add(type);
                    }
                    // One count per kept type, e.g. four types with one module page give a latch
                    // of three. await returns only when every holder has counted down.
                    CountDownLatch latch = new CountDownLatch(types.size());
                    for (int i = 0; i < types.size(); i++) {
                        ApiHolder.listMedia(source, types.get(i).filter, "", "", "", "", 1,
                                new PopularFilterCallback(IApplication.instance, MediaItemEntity.class, latch, i, types, results));
                    }
                    latch.await();
                    // Sorting after every list is in makes the row order independent of which
                    // reply arrived first.
                    Collections.sort(results, new SeriesIdComparator());
                } catch (Exception e) {
                    ApiHolder.logError(source, "filterSeries()=> ", e);
                }
                // Posted outside the try, so onDone runs after success and after failure alike.
                ApiHolder.mainHandler.post((Runnable) value);
                executor.shutdownNow();
                break;
            }
            case 1: {
                String key = ((SearchFieldEntity) value).key;
                try {
                    String result = ApiHolder.getSpider(source).sourceSearch(key);
                    if (!TextUtils.isEmpty(result)) {
                        SourceSearchUnion union = DataFormatApi.sourceSearch(source, result, key);
                        ApiHolder.mainHandler.post(new SearchResultTask(callback, union, 0));
                        executor.shutdownNow();
                        // The return skips the failure post, so the callback hears once.
                        return;
                    }
                } catch (Exception e) {
                    ApiHolder.logError(source, "sourceSearch()=> ", e);
                }
                ApiHolder.mainHandler.post(new CallbackTask(callback, 1));
                executor.shutdownNow();
                break;
            }
            case 2: {
                List<String> parseUrls = (List<String>) value;
                List<String> results = new ArrayList<>();
                List<Exception> errors = new ArrayList<>();
                // An empty url list gives a zero count, so await returns at once and the failure
                // is posted.
                CountDownLatch latch = new CountDownLatch(parseUrls.size());
                OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
                for (String parseUrl : parseUrls) {
                    // The page url is appended directly to each parse url, e.g. a parse url ending
                    // in "?url=" followed by the page url.
                    client.newCall(new Request.Builder().url(parseUrl + extra).build())
                            .enqueue(new ResponseCallback(this, errors, latch, source, results));
                }
                try {
                    latch.await();
                } catch (InterruptedException e) {
                }
                // no service answered with a url
                if (results.isEmpty()) ApiHolder.mainHandler.post(new CallbackTask(callback, 1));
                break;
            }
            default:
                break;
        }
    }

    /** A reply is good when it names a url (at the top or in data); only the first good one is passed on. */
    @Override
    public void handleResponse(Response response, String tag, List results, List errors) {
        // try-with-resources closes the body whether the reply is used, rejected or throws.
        try (ResponseBody body = response.body()) {
            String text = body == null ? "" : body.string();
            if (!response.isSuccessful()) return;
            // Text that is not a JSON object throws here and is recorded in errors.
            JsonObject reply = JsonParser.parseString(text).getAsJsonObject();
            // A top-level url takes precedence over data.url: {"data":{"url":"a"}} gives "a",
            // while {"url":""} is rejected below even when data holds one.
            JsonElement url = reply.has("url") ? reply.get("url")
                    : reply.has("data") && reply.get("data").isJsonObject() ? reply.getAsJsonObject("data").get("url") : null;
            if (url == null || !url.isJsonPrimitive() || TextUtils.isEmpty(url.getAsString())) return;
            // Replies arrive on several threads, so the check and the add are one locked step. The
            // first good reply adds its text; later ones see a non-empty list and return, so the
            // callback fires once.
            synchronized (results) {
                if (!results.isEmpty()) return;
                results.add(text);
            }
            // The whole reply text, not just the url, goes to the callback on the main thread.
            ApiHolder.mainHandler.post(() -> callback.onResponse(text, 0));
        } catch (Exception e) {
            synchronized (errors) {
                errors.add(e);
            }
        }
    }
}
