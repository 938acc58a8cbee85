/*
 * Gives every item in MyFragment's list a right gap of SpacingConfig.itemSpacing, read on each
 * offset query. The fragment argument is ignored.
 */
package app.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bralevio.v2.fragment.MyFragment;
import app.config.SpacingConfig;

public class MyFragmentBottomDecoration extends RecyclerView.ItemDecoration {
    public MyFragmentBottomDecoration(MyFragment fragment) {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        outRect.right = SpacingConfig.itemSpacing;
    }

}
