/*
 * Receives search results for SearchActivity and does nothing once the activity is no longer
 * active. Each result is copied into a new MediaItemEntity carrying only source, name, url and
 * image, plus a state label built from the configured source's name when one exists. The first
 * batch of a search-all replaces the list and schedules DeferredStep 200 ms later; other batches
 * are appended. After every success, including an empty one, load-more is marked complete and then
 * ended.
 */
package app.listener;

import android.content.Context;

import com.bralevio.v2.activity.SearchActivity;
import com.bralevio.v2.model.MediaItemEntity;
import com.bralevio.v2.model.SourceDefine;

import java.util.ArrayList;
import java.util.List;

import app.config.AppConfig;
import app.net.JsonCallback;

public class SearchResultCallback extends JsonCallback<MediaItemEntity> {
    public final SearchActivity activity;

    public SearchResultCallback(SearchActivity activity, Context context, Class<MediaItemEntity> model) {
        super(context, model);
        this.activity = activity;
    }

    @Override
    public void handleFailure(int respCode, String message) {
        // Views are not touched once the activity is inactive; otherwise a failure only hides the
        // loading indicator.
        if (!this.activity.isActive) {
            return;
        }
        activity.hideLoading();
    }

    @Override
    public void onListSuccess(List<MediaItemEntity> data, boolean ret) {
        if (!activity.isActive) {
            return;
        }
        activity.hideLoading();
        activity.mediaAdapter.getLoadMoreModule().loadMoreComplete();
        List<MediaItemEntity> newData = new ArrayList<>();
        if (data != null && data.size() > 0) {
            for (MediaItemEntity item : data) {
                SourceDefine sourceDefine = AppConfig.getSourceDefine(item.source);
                MediaItemEntity network = new MediaItemEntity();
                network.source = item.source;
                if (sourceDefine != null) {
                    // Items whose source has no configured SourceDefine get no label.
                    network.state = "来源：" + sourceDefine.name;
                }
                network.name = item.name;
                network.url = item.url;
                network.image = item.image;
                newData.add(network);
            }
            if (activity.searchingAll) {
                activity.searchingAll = false;
                // searchingAll is cleared before the list is replaced, so later batches for the
                // same search append instead of replacing.
                activity.mediaAdapter.setNewInstance((List) newData);
                activity.handler.postDelayed(new DeferredStep(this), 200);
            } else {
                activity.mediaAdapter.addData(newData);
            }
        }
        activity.mediaAdapter.getLoadMoreModule().loadMoreEnd(true);
    }
}
