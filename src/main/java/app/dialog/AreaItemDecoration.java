/*
 * Gives every item of a RecyclerView spacing pixels (10dp) on its right side, the last item
 * included, and no space on any other side.
 */
package app.dialog;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

public class AreaItemDecoration extends RecyclerView.ItemDecoration {
    public int spacing = SizeUtils.dp2px(10);
    public AreaItemDecoration(MediaFilterDialog dialog) {
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The other sides keep the zero offsets of the rect passed in.
        outRect.right = spacing;
    }
}
