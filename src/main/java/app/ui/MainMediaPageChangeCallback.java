/*
 * Treats the page index and the filter row position as the same number, so selecting page 2 marks
 * row item 2. currentPage is also the value MainMediaFocusListener checks before it redirects down
 * navigation.
 */
package app.ui;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.bralevio.v2.adapter.MainMediaFilterTopRvAdapter;
import com.bralevio.v2.fragment.MainMediaContainerFragment;

/**
 * Keeps the filter row's highlighted item and the fragment's currentPage in step with the
 * selected page.
 */
public class MainMediaPageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final MainMediaContainerFragment fragment;

    public MainMediaPageChangeCallback(MainMediaContainerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        fragment.currentPage = position;
        MainMediaFilterTopRvAdapter adapter = fragment.filterAdapter;
        adapter.selectedPosition = position;
        // The previously highlighted view is cleared directly, because only the new position is
        // rebound.
        View view = adapter.selectedView;
        if (view != null) {
            view.setSelected(false);
        }
        adapter.notifyItemChanged(position);
    }
}
