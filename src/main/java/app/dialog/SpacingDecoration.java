/*
 * Gives each RecyclerView item a right-hand gap of 10 dp, converted to pixels once when the
 * decoration is built.
 */
package app.dialog;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingDecoration extends RecyclerView.ItemDecoration {

    public int spacing;

    public SpacingDecoration(MediaFilterDialog dialog) {
        spacing = com.blankj.utilcode.util.SizeUtils.dp2px(10.0F);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the right offset is set here; the other three sides keep their incoming values.
        outRect.right = spacing;
    }
}
