package app.listener;

import android.view.View;

import com.bralevio.v2.activity.MediaDetailActivity;
import com.bralevio.v2.view.TvRecyclerView;

/**
 * When an item gains focus, points its down-navigation at the play row's focus view.
 */
public class DetailFocusDownListener extends TvRecyclerView.EmptyOnItemFocusChangeListener {

    public final MediaDetailActivity activity;

    public DetailFocusDownListener(MediaDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemFocusGained(TvRecyclerView parent, View itemView, int position) {
        // Any exception while resolving the target leaves the existing down-target unchanged.
        try {
            itemView.setNextFocusDownId(activity.binding.rvPlay.getFocusView().getId());
        } catch (Exception ignored) {
        }
    }

}
