/*
 * Gives every item of a RecyclerView a fixed right offset of 10 dp, converted to pixels once when
 * the decoration is built; the other sides stay zero, since RecyclerView clears the rect before
 * each call.
 */
package app.dialog;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

/**
 * Right-side spacing between the episode groups of the episode panel.
 */
public class NarrowSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int spacing;

    public NarrowSpacingItemDecoration(PlayFilterDialog dialog) {
        // SizeUtils.dp2px scales by screen density, so on a 2.0-density screen the gap is 20 px.
        this.spacing = SizeUtils.dp2px(10);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // No position check is made, so the last group also gets the gap.
        outRect.right = spacing;
    }
}
