package app.listener;

import android.view.View;

import com.bralevio.v2.activity.MediaDetailActivity;
import com.bralevio.v2.view.TvRecyclerView;

/**
 * When an item gains focus, points its up-navigation at the group row if visible, otherwise at
 * the play row.
 */
public class DetailFocusUpListener extends TvRecyclerView.EmptyOnItemFocusChangeListener {

    public final MediaDetailActivity activity;

    public DetailFocusUpListener(MediaDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemFocusGained(TvRecyclerView parent, View itemView, int position) {
        // Any exception while resolving the target leaves the item's existing up-target as it was.
        try {
            if (activity.binding.rvGroup.getVisibility() == View.VISIBLE) {
                itemView.setNextFocusUpId(activity.binding.rvGroup.getFocusView().getId());
            } else {
                itemView.setNextFocusUpId(activity.binding.rvPlay.getFocusView().getId());
            }
        } catch (Exception ignored) {
        }
    }
}
