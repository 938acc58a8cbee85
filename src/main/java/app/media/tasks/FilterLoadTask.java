/*
 * Loads one media list per filter option of a source, collects them into a shared list, and
 * signals completion on the main thread. run fetches the source's filter page through its spider
 * and picks the type filter whose id matches filterId. It takes the area options when type is
 * "teleplay" and the classify options otherwise. It then issues one listMedia request per option,
 * each with a SeriesCallback that shares the latch, its index and the results list. Finally it
 * waits on the latch, sorts results, posts onDone and shuts down its executor.
 */
package app.media.tasks;

import android.text.TextUtils;

import app.module.DataFormatApi;
import app.spider.SpiderApi;

import com.bralevio.v2.IApplication;
import com.bralevio.v2.model.MediaFilterEntity;
import com.bralevio.v2.model.MediaItemEntity;
import com.bralevio.v2.model.MediaTypeEntity;
import com.bralevio.v2.utils.SeriesIdComparator;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

public final class FilterLoadTask implements Runnable {

    public final String source;
    public final String filterId;
    public final String type;
    public final Runnable onDone;
    /**
     * Filled through the SeriesCallback instances created in run, then sorted in place; the caller
     * keeps the reference and reads it after onDone.
     */
    public final List results;
    /**
     * Shut down at the end of run on every path, including the early return for an empty option
     * list.
     */
    public final ExecutorService executor;

    public FilterLoadTask(String source, String filterId, String type, Runnable onDone, List results, ExecutorService executor) {

        this.source = source;
        this.filterId = filterId;
        this.type = type;
        this.onDone = onDone;
        this.results = results;
        this.executor = executor;
    }

    @Override
    public final void run() {
        try {
            // 初始化分类
            SpiderApi spider = ApiHolder.getSpider(source);
            String html = spider.getFilter();
            List<MediaFilterEntity.FilterItemEntity> filterList;
            String typeFilter;
            // An empty filter page skips parsing and leaves filterList null, which takes the early
            // exit below.
            if (!TextUtils.isEmpty(html)) {
                MediaTypeEntity typeEntity = DataFormatApi.getFilterType(source, html);
                List<MediaFilterEntity.FilterItemEntity> filterTypes = typeEntity.type;
                typeFilter = "";
                // The loop has no break, so if several items share filterId the last one wins; no
                // match leaves typeFilter as "".
                for (MediaFilterEntity.FilterItemEntity item : filterTypes) {
                    if (filterId.equals(item.id)) {
                        typeFilter = item.filter;
                    }
                }

                MediaFilterEntity filterEntity = DataFormatApi.getFilterList(source, typeEntity.filters, typeFilter, html);
                filterList = "teleplay".equals(type) ? filterEntity.area : filterEntity.classify;
            } else {
                filterList = null;
                typeFilter = "";
            }
            // With no options, onDone is posted at once and results stay untouched.
            if (com.blankj.utilcode.util.CollectionUtils.isEmpty(filterList)) {
                ApiHolder.mainHandler.post(onDone);
                executor.shutdownNow();
                return;
            }

            // One count per option; with 6 area options, await returns only after the latch has
            // been counted down 6 times.
            CountDownLatch latch = new CountDownLatch(filterList.size());
            for (int i = 0; i < filterList.size(); i++) {
                String filterName = filterList.get(i).name;
                String area;
                String classify;
                if ("teleplay".equals(type)) {
                    area = filterList.get(i).filter;
                    classify = "";
                } else {
                    classify = filterList.get(i).filter;
                    area = "";
                }
                // The unused dimension is passed as "", and only page 1 of each option is
                // requested.
                ApiHolder.listMedia(source, typeFilter, classify, area, "", "", 1,
                        new SeriesCallback(IApplication.instance, MediaItemEntity.class, latch, i, filterName, type, results));
            }
            try {
                // An interrupt is only printed, and the sort below then runs on whatever results
                // already hold.
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Collections.sort(results, new SeriesIdComparator());
        } catch (Exception e) {
            // 出错时同样回调完成
        }
        // Reached both after success and after the catch swallows an exception, so onDone is
        // posted either way.
        ApiHolder.mainHandler.post(onDone);
        executor.shutdownNow();
    }
}
