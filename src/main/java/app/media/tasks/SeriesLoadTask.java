/*
 * Delivers an already-built list of series through a JsonCallback, in one of two shapes chosen by
 * mode. Mode 0 wraps the list in a MediaSeriesEntity with a short banner taken from the first
 * series. Mode 1 and any other value pass the list through unchanged as a final page. run calls
 * the callback on whatever thread runs the task.
 */
package app.media.tasks;

import app.net.JsonCallback;

import com.bralevio.v2.model.MediaSeriesEntity;
import com.bralevio.v2.model.SeriesItemEntity;

import java.util.List;

public final class SeriesLoadTask implements Runnable {

    public final List items;
    public final JsonCallback callback;

    public final int mode;

    /**
     * This constructor always selects mode 0, the banner-and-series shape.
     */
    public SeriesLoadTask(List items, JsonCallback callback) {
        mode = 0;

        this.items = items;
        this.callback = callback;
    }

    public SeriesLoadTask(JsonCallback callback, List hotList, int mode) {
        this.mode = mode;

        this.callback = callback;
        this.items = hotList;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                fetchBannerAndSeries(items, callback);
                break;
            case 1:
                callback.onListSuccess(items, false);
                break;
            default:
                callback.onListSuccess(items, false);
                break;
        }
    }

    private static void fetchBannerAndSeries(
            final List<SeriesItemEntity> items,
            final JsonCallback<MediaSeriesEntity> callback
    ) {
        // An empty list produces onSuccess(null) rather than an empty entity.
        if (items.size() == 0) {
            callback.onSuccess(null);
        } else {
            MediaSeriesEntity entity = new MediaSeriesEntity();
            List bannerSource = items.get(0).list;
            // The banner is at most the first 5 entries of the first series; 8 entries give 5 and
            // 3 give 3. subList is a view backed by that series' list.
            entity.banner = bannerSource.subList(0, Math.min(5, bannerSource.size()));
            entity.series = items;
            callback.onSuccess(entity);
        }
    }
}
