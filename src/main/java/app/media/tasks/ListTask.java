/*
 * Fetches one page of a media listing off the main thread and posts the outcome back. Type 0 is
 * built with an ExecutorService: it asks ApiHolder for the named source's spider, parses the JSON
 * through DataFormatApi and replies on ApiHolder.mainHandler. Type 1 is built with a KuSpider: it
 * calls the spider module's list method by reflection, parses with Gson and replies on the
 * spider's own handler. Success posts a ListResultTask, while an empty string or any exception
 * posts a CallbackTask carrying a null list instead.
 */
package app.media.tasks;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.bralevio.v2.model.MediaListUnion;

import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;

import app.module.DataFormatApi;
import app.net.JsonCallback;
import app.spider.KuSpider;

public final class ListTask implements Runnable {
    public final String sourceName, category, classify, area, year, sort;
    /**
     * Holds the ExecutorService for type 0 or the KuSpider for type 1. run casts it according to
     * taskType, so the constructor used fixes both.
     */
    public final Object target;
    public final JsonCallback callback;
    public final int page;
    public final int taskType;

    public ListTask(String sourceName, String category, String classify, String area, String year, String sort, int page, JsonCallback callback, ExecutorService target) {
        this.taskType = 0;
        this.sourceName = sourceName;
        this.category = category;
        this.classify = classify;
        this.area = area;
        this.year = year;
        this.sort = sort;
        this.page = page;
        this.callback = callback;
        this.target = target;
    }

    public ListTask(KuSpider spider, String sourceName, String category, String classify, String area, String year, String sort, int page, JsonCallback callback) {
        this.taskType = 1;
        this.target = spider;
        this.sourceName = sourceName;
        this.category = category;
        this.classify = classify;
        this.area = area;
        this.year = year;
        this.sort = sort;
        this.page = page;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0:
                try {
                    String json = ApiHolder.getSpider(sourceName).list(category, classify, area, year, sort, page);
                    if (!TextUtils.isEmpty(json)) {
                        MediaListUnion union = DataFormatApi.getList(sourceName, json);
                        ApiHolder.mainHandler.post(new ListResultTask(callback, union, 0));
                        // Returning here skips the failure post and the executor shutdown below,
                        // so the callback gets one reply, not two.
                        return;
                    }
                } catch (Exception e) {
                    ApiHolder.logError(sourceName, "list()=> ", e);
                }
                ApiHolder.mainHandler.post(new CallbackTask(callback, 2));
                ((ExecutorService) target).shutdownNow();
                break;
            default:
                KuSpider spider = (KuSpider) target;
                try {
                    // the spider's list method is called by reflection on its loaded class
                    Method method = spider.moduleClass.getMethod("list", String.class, String.class, String.class,
                            String.class, String.class, String.class, int.class);
                    method.setAccessible(true);
                    // sourceName goes in as the first of the seven arguments, ahead of the five
                    // filter strings and the page number.
                    String json = (String) method.invoke(spider.module, sourceName, category, classify, area, year, sort, page);
                    if (!TextUtils.isEmpty(json)) {
                        MediaListUnion union = new Gson().fromJson(json, MediaListUnion.class);
                        spider.handler.post(new ListResultTask(callback, union, 3));
                        return;
                    }
                } catch (Exception e) {
                    spider.logError("list()=> ", e);
                }
                spider.handler.post(new CallbackTask(callback, 14));
                break;
        }
    }
}
