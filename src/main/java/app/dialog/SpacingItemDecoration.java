/*
 * Gives each item a right offset read from the w_14 dimension resource of the dialog's context, so
 * the gap follows the resources chosen for the screen.
 */
package app.dialog;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ok2.ai.R;

/**
 * Right-side spacing between the lines of the episode panel.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int spacing;

    public SpacingItemDecoration(PlayFilterDialog dialog) {
        // getDimension returns pixels as a float and the cast truncates, so 13.7 px becomes 13.
        this.spacing = (int) dialog.context.getResources().getDimension(R.dimen.w_14);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.right = spacing;
    }
}
