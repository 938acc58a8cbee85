package app.listener;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bralevio.v2.activity.SearchActivity;

import app.config.SpacingConfig;

/**
 * Result grid gaps: spanCount + 1 equal gaps of SpacingConfig.spacing across a row (the width
 * SearchMediaRvAdapter leaves for them), and one below each row.
 */
public class SearchItemDecoration extends RecyclerView.ItemDecoration {
    public final SearchActivity activity;

    public SearchItemDecoration(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int spanCount = activity.mediaAdapter.spanCount;
        int spacing = SpacingConfig.spacing;
        int column = parent.getChildAdapterPosition(view) % spanCount;
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;
        outRect.bottom = spacing;
    }
}
