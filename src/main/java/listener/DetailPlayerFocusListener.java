package listener;

import android.view.View;

import com.bralevio.v2.activity.MediaDetailActivity;
import com.bralevio.v2.view.TvRecyclerView;

/**
 * When the detail's player takes focus, down from it goes to the first row shown below it: the
 * sources, the lines, the groups or the episodes, at the item last selected there.
 */
public class DetailPlayerFocusListener implements View.OnFocusChangeListener {
    public final MediaDetailActivity activity;

    public DetailPlayerFocusListener(MediaDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            return;
        }
        TvRecyclerView[] rows = {activity.binding.sourceRv, activity.binding.lineRv, activity.binding.playGroupRv, activity.binding.playListRv};
        for (TvRecyclerView row : rows) {
            View focusView = row.getVisibility() == View.VISIBLE ? row.getFocusView() : null;
            if (focusView != null) {
                view.setNextFocusDownId(focusView.getId());
                return;
            }
        }
    }
}
