/*
 * Sizes the module list's grid cells from each item's view type in the fragment's module adapter
 * and from the current UI mode.
 */
package app.ui;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bralevio.v2.fragment.MainModuleFragment;
import app.config.AppConfig;

public class MainModuleSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final MainModuleFragment fragment;

    public MainModuleSpanSizeLookup(MainModuleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        int viewType = fragment.moduleAdapter.getItemViewType(position);
        switch (viewType) {
            case 1:
            case 2:
                // View types 1 and 2 span 3 columns in mode 1, 6 in mode 2 and 1 in any other
                // mode; type 3 always spans 1.
                if (AppConfig.getUiMode() == 1) {
                    return 3;
                } else if (AppConfig.getUiMode() == 2) {
                    return 6;
                } else {
                    return 1;
                }
            case 3:
                return 1;
            default:
                return -1;
        }
    }
}
