package app.listener;

import com.bralevio.v2.activity.MediaDetailActivity;
import com.bralevio.v2.view.TvRecyclerView;

/**
 * A deferred step: after the detail's episode rows are filled, brings the selected episode and
 * its group of 20 into view.
 */
public final class EpisodeScrollTask implements Runnable {
    private final MediaDetailActivity activity;
    private final int index;

    public EpisodeScrollTask(MediaDetailActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        TvRecyclerView.scrollAndSelect(activity.binding.playListRv, index, false);
        if (activity.binding.playGroupRv.getVisibility() == android.view.View.VISIBLE) {
            TvRecyclerView.scrollAndSelect(activity.binding.playGroupRv, activity.groupAdapter.selectedPosition, false);
        }
    }
}
