package app.listener;

import android.view.View;
import android.widget.TextView;

/**
 * A card's title runs as a marquee while the card holds focus.
 */
public class TitleFocusListener implements View.OnFocusChangeListener {
    public final TextView title;

    public TitleFocusListener(TextView title) {
        this.title = title;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        title.setSelected(hasFocus);
    }
}
