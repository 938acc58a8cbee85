/*
 * Puts a right gap after every item, 16 dp in UI mode 2 and 10 dp otherwise. The value is
 * converted to pixels once, when the decoration is created. The fragment argument is unused.
 */
package app.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bralevio.v2.fragment.MainMediaFragment;
import app.config.AppConfig;

public class MainMediaItemDecoration extends RecyclerView.ItemDecoration {
    public int spacing = com.blankj.utilcode.util.SizeUtils.dp2px(AppConfig.getUiMode() == 2 ? 16.0f : 10.0f);

    public MainMediaItemDecoration(MainMediaFragment fragment) {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        outRect.right = spacing;
    }

}
