package adapters;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bralevio.v2.model.HistoryEntity;
import com.bralevio.v2.model.MediaItemEntity;

/**
 * Focus of a media card: while the card holds focus its texts scroll (marquee) so long names can
 * be read; when it loses focus they are cut with an ellipsis again.
 */
public class FocusChangeListener implements View.OnFocusChangeListener {
    public final TextView state;
    public final TextView title;
    public final TextView actor;

    /** mode: 0 related title, 1 media grid, 2 module row, 3 search result. */
    public FocusChangeListener(TextView state, MediaItemEntity item, TextView title, TextView actor, int mode) {
        this.state = state;
        this.title = title;
        this.actor = actor;
    }

    public FocusChangeListener(HistoryEntity item, TextView state, TextView title, TextView actor) {
        this.state = state;
        this.title = title;
        this.actor = actor;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        for (TextView text : new TextView[]{state, title, actor}) {
            text.setEllipsize(hasFocus ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
            text.setSelected(hasFocus);
        }
    }
}
