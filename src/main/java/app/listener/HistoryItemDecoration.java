package app.listener;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bralevio.v2.activity.HistoryActivity;

import app.config.SpacingConfig;

/**
 * Spacing of the history grid: SpacingConfig.spacing right of and below each card, the gap the
 * adapter leaves when it fits the columns to the screen. The activity argument is unused.
 */
public class HistoryItemDecoration extends RecyclerView.ItemDecoration {

    public HistoryItemDecoration(HistoryActivity activity) {}

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = SpacingConfig.spacing;
        outRect.bottom = SpacingConfig.spacing;
    }
}
