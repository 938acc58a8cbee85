package androidx.camera.view;

import com.bralevio.v2.activity.MediaDetailActivity;
import com.bralevio.v2.view.TvRecyclerView;

/**
 * The app's own deferred step (merged into this package by the build): after the detail's episode
 * rows are filled, brings the selected episode and its group of 20 into view.
 */
public final class a_2 implements Runnable {
    private final MediaDetailActivity activity;
    private final int index;

    public a_2(MediaDetailActivity activity, int index) {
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
