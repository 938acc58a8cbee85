package app.listener;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.bralevio.v2.activity.SearchActivity;

/**
 * Gaps to the right of and below each word of the wrapping hot words row.
 */
public class HotItemDecoration extends RecyclerView.ItemDecoration {
    public int spacing = SizeUtils.dp2px(10);

    public HotItemDecoration(SearchActivity activity) {
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.right = spacing;
        outRect.bottom = spacing;
    }
}
