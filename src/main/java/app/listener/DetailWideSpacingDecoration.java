package app.listener;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bralevio.v2.activity.MediaDetailActivity;

import ok2.ai.R;

/**
 * Right-side spacing only, using the wider w_20 dimension instead of w_14.
 */
public class DetailWideSpacingDecoration extends RecyclerView.ItemDecoration {

    public int spacing;

    public DetailWideSpacingDecoration(MediaDetailActivity activity) {
        // getDimension returns pixels, and the cast truncates any fraction.
        spacing = (int) activity.getResources().getDimension(R.dimen.w_20);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = spacing;
    }
}
