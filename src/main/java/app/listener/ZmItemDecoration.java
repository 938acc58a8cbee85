/*
 * Puts the same 3 dp gap on all four sides of each keypad key, so neighbouring keys sit 6 dp apart
 * and the outer keys sit 3 dp in from the list's edge.
 */
package app.listener;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.bralevio.v2.activity.SearchActivity;

/**
 * Even gaps around the keys of the letter keypad.
 */
public class ZmItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Converted to pixels once per decoration; at density 2.0 this is 6 px per side.
     */
    public int spacing = SizeUtils.dp2px(3);

    public ZmItemDecoration(SearchActivity activity) {
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
