/*
 * Collects one filter's media list as a titled series into a list shared by sibling callbacks,
 * then signals their shared latch.
 */
package app.media.tasks;

import android.content.Context;

import com.bralevio.v2.model.MediaFilterEntity;
import com.bralevio.v2.model.MediaItemEntity;
import com.bralevio.v2.model.SeriesItemEntity;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.net.JsonCallback;

/**
 * Counts down the shared latch once on failure or on any result. A null or empty list adds no
 * series.
 */
public class PopularFilterCallback extends JsonCallback<MediaItemEntity> {

    public final CountDownLatch latch;
    /**
     * Position of this request's filter; it picks the filter name used in the title and becomes
     * the series id.
     */
    public final int index;
    public final List<MediaFilterEntity.FilterItemEntity> filters;
    /**
     * Shared sink: each callback appends at most one series, in completion order rather than index
     * order.
     */
    public final List<SeriesItemEntity> results;

    public PopularFilterCallback(Context context, Class<MediaItemEntity> clz, CountDownLatch latch, int index, List<MediaFilterEntity.FilterItemEntity> filters, List<SeriesItemEntity> results) {
        super(context, clz);
        this.latch = latch;
        this.index = index;
        this.filters = filters;
        this.results = results;
    }

    @Override
    public void handleFailure(int code, String message) {
        latch.countDown();
    }

    @Override
    public void onListSuccess(List<MediaItemEntity> entities, boolean hasMore) {
        if (entities != null && entities.size() > 0) {
            SeriesItemEntity seriesEntity = new SeriesItemEntity();
            seriesEntity.id = index;
            // The title is a fixed prefix followed by the filter's name, so index 2 pointing at a
            // filter named Action gives the prefix plus Action.
            seriesEntity.title = "热门" + filters.get(index).name;
            seriesEntity.list = entities;
            results.add(seriesEntity);
        }
        latch.countDown();
    }
}
