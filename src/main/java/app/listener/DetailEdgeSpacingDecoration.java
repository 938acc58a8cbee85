/*
 * Adds SpacingConfig.itemSpacing as a right-hand offset after each item, reading the value at each
 * call rather than storing it. The activity passed to the constructor is ignored.
 */
package app.listener;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bralevio.v2.activity.MediaDetailActivity;

import app.config.SpacingConfig;

public class DetailEdgeSpacingDecoration extends RecyclerView.ItemDecoration {

    public DetailEdgeSpacingDecoration(MediaDetailActivity activity) {}

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = SpacingConfig.itemSpacing;
    }
}
