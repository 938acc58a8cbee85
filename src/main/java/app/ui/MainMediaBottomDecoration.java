/*
 * Adds a bottom gap of SpacingConfig.itemSpacing under every media item, reading the value on each
 * offset query. The fragment passed to the constructor is ignored.
 */
package app.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bralevio.v2.fragment.MainMediaFragment;
import app.config.SpacingConfig;

public class MainMediaBottomDecoration extends RecyclerView.ItemDecoration {
    public MainMediaBottomDecoration(MainMediaFragment fragment) {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = SpacingConfig.itemSpacing;
    }
}
