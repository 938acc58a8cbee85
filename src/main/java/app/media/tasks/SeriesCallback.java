/*
 * Turns one media list into a titled series added to a shared sink, counting down a shared latch
 * after adding it or on failure.
 */
package app.media.tasks;

import android.content.Context;

import com.bralevio.v2.model.MediaItemEntity;
import com.bralevio.v2.model.SeriesItemEntity;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.net.JsonCallback;

public class SeriesCallback extends JsonCallback<MediaItemEntity> {

    public final CountDownLatch latch;
    /**
     * Copied onto the series as its id, so collected entries can be told apart.
     */
    public final int id;
    public final String title;
    public final String mediaType;
    public final List<SeriesItemEntity> sink;

    public SeriesCallback(Context context, Class<MediaItemEntity> clz, CountDownLatch latch, int id, String title, String mediaType, List<SeriesItemEntity> sink) {
        super(context, clz);
        this.latch = latch;
        this.id = id;
        this.title = title;
        this.mediaType = mediaType;
        this.sink = sink;
    }

    @Override
    public void handleFailure(int code, String message) {
        latch.countDown();
    }

    @Override
    public void onListSuccess(List<MediaItemEntity> entities, boolean hasMore) {
        if (entities != null && entities.size() > 0) {
            SeriesItemEntity seriesEntity = new SeriesItemEntity();
            seriesEntity.id = id;
            // A suffix is added only for teleplay: title Hot with mediaType teleplay becomes Hot剧,
            // and any other type keeps Hot.
            seriesEntity.title = title + ("teleplay".equals(mediaType) ? "剧" : "");
            seriesEntity.list = entities;
            sink.add(seriesEntity);
            latch.countDown();
        }
    }
}
