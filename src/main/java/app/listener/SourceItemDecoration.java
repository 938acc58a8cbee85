/*
 * Adds a fixed 10 dp gap below each item of the list and no side gaps, so items stack with equal
 * vertical spacing.
 */
package app.listener;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.bralevio.v2.activity.SearchActivity;

/**
 * A gap below each source of the search's source column.
 */
public class SourceItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Converted to pixels once per decoration; at density 3.0 this is 30 px.
     */
    public int spacing = SizeUtils.dp2px(10);

    public SourceItemDecoration(SearchActivity activity) {
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.bottom = spacing;
    }
}
