/*
 * Flattens grouped series results into one list of media items for the wrapped callback, keeping
 * only a few items from each group.
 */
package app.media.tasks;

import android.content.Context;

import com.bralevio.v2.model.MediaItemEntity;
import com.bralevio.v2.model.SeriesItemEntity;

import java.util.ArrayList;
import java.util.List;

import app.net.JsonCallback;

public class LimitedListCallback extends JsonCallback<SeriesItemEntity> {

    public final JsonCallback delegate;

    public LimitedListCallback(Context context, Class<SeriesItemEntity> clz, JsonCallback caller) {
        super(context, clz);
        this.delegate = caller;
    }

    @Override
    public void onListSuccess(List<SeriesItemEntity> entities, boolean hasMore) {
        // Example: groups holding 5 and 2 items yield 3 + 2 = 5 items in group order. A null or
        // empty input forwards an empty list, and hasMore is always false.
        List<MediaItemEntity> list = new ArrayList<>();
        if (entities != null && entities.size() > 0) {
            for (SeriesItemEntity entity : entities) {
                // 每个分组最多取前3项
                list.addAll(entity.list.subList(0, Math.min(3, entity.list.size())));
            }
        }
        delegate.onListSuccess(list, false);
    }
}
