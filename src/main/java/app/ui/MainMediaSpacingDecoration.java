/*
 * Adds a right gap after every item of the container's row, 20 dp in UI mode 2 and 12 dp
 * otherwise. The pixel value is fixed when the decoration is built, so a later mode change needs a
 * new instance.
 */
package app.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bralevio.v2.fragment.MainMediaContainerFragment;
import app.config.AppConfig;

public class MainMediaSpacingDecoration extends RecyclerView.ItemDecoration {
    public int spacing = com.blankj.utilcode.util.SizeUtils.dp2px(AppConfig.getUiMode() == 2 ? 20.0f : 12.0f);

    public MainMediaSpacingDecoration(MainMediaContainerFragment fragment) {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        outRect.right = spacing;
    }
}
