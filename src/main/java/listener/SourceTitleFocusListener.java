package listener;

import android.view.View;

import com.bralevio.v2.fragment.MainMediaContainerFragment;

/**
 * The site title of the home: while it holds focus, the site picker icon beside it is shown
 * selected, as both open the same picker.
 */
public class SourceTitleFocusListener implements View.OnFocusChangeListener {
    public final MainMediaContainerFragment fragment;

    public SourceTitleFocusListener(MainMediaContainerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        fragment.binding.ivSourceFitler.setSelected(hasFocus);
    }
}
