/*
 * Gives each RecyclerView item top and bottom offsets equal to the h_22 dimension, cut to whole
 * pixels by the int cast, so neighbouring items end up two spacings apart.
 */
package app.dialog;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ok2.ai.R;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    public int spacing;

    public ItemSpacingDecoration(SourceMenuDialog dialog) {
        this.spacing = (int) dialog.context.getResources().getDimension(R.dimen.h_22);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.bottom = spacing;
        outRect.top = spacing;
    }
}
