/*
 * Leaves a fixed gap to the right of each item, sized once from the w_14 dimension when the
 * decoration is built.
 */
package app.listener;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bralevio.v2.activity.MediaDetailActivity;

import ok2.ai.R;

public class DetailGroupSpacingDecoration extends RecyclerView.ItemDecoration {

    public int spacing;

    public DetailGroupSpacingDecoration(MediaDetailActivity activity) {
        // getDimension gives pixels as a float and the cast truncates, so 14.7 px becomes 14.
        spacing = (int) activity.getResources().getDimension(R.dimen.w_14);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = spacing;
    }
}
