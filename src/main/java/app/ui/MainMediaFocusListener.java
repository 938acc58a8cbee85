package app.ui;

import android.view.View;

import com.bralevio.v2.fragment.MainMediaContainerFragment;
import com.bralevio.v2.fragment.MyFragment;
import com.bralevio.v2.view.TvRecyclerView;
import app.config.AppConfig;

/**
 * In UI mode 2 on page 0, an item that gains focus points its down navigation at the view last
 * recorded as focused on the "my" page.
 */
public class MainMediaFocusListener implements TvRecyclerView.OnItemFocusChangeListener {
    public final MainMediaContainerFragment fragment;

    public MainMediaFocusListener(MainMediaContainerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemFocusGained(TvRecyclerView parent, View view, int position) {
        if (AppConfig.getUiMode() == 2) {
            if (fragment.currentPage == 0) {
                MyFragment myFragment = (MyFragment) fragment.pageAdapter.getFragment("my");
                // If no "my" fragment or focused view is available, the item's existing down
                // target is left as it is.
                if (myFragment != null && myFragment.focusedView != null) {
                    view.setNextFocusDownId(myFragment.focusedView.getId());
                }
            }
        }
    }

    @Override
    public void onItemFocusLost(TvRecyclerView parent, View view, int position) {
    }
}
