package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.bralevio.v2.activity.MediaDetailActivity;
import com.bralevio.v2.model.SourceSearchEntity;

import ok2.ai.R;

/**
 * Shown by the detail screen when the last line failed to play: names the next source of the
 * source row and switches to it when the countdown ends or on a click. Back keeps the current one.
 */
public class AutoSwitchSourceDialog extends FullscreenDialog {
    public TextView tvTips;
    public int seconds = 5;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable countdown = new Runnable() {
        @Override
        public void run() {
            seconds--;
            if (seconds > 0) {
                showTips();
                handler.postDelayed(this, 1000L);
            } else {
                switchSource();
            }
        }
    };

    public AutoSwitchSourceDialog(Context context) {
        super(context, R.style.dialog);
        tvTips.setOnClickListener(v -> switchSource());
    }

    @Override
    public View createContentView() {
        tvTips = new TextView(context);
        int padding = SizeUtils.dp2px(20.0f);
        tvTips.setPadding(padding, padding, padding, padding);
        tvTips.setGravity(Gravity.CENTER);
        tvTips.setTextColor(Color.WHITE);
        tvTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        tvTips.setBackgroundColor(0xCC000000);
        tvTips.setFocusable(true);
        tvTips.setClickable(true);
        return tvTips;
    }

    @Override
    public void show() {
        super.show();
        showTips();
        tvTips.requestFocus();
        handler.postDelayed(countdown, 1000L);
    }

    public void showTips() {
        MediaDetailActivity activity = (MediaDetailActivity) context;
        SourceSearchEntity next = (SourceSearchEntity) activity.sourceAdapter.getItem(activity.sourceIndex + 1);
        tvTips.setText("播放失败，" + seconds + "秒后切换到来源：" + next.sourceName);
    }

    /** Switches through the source row's click listener, as a click on the next source would. */
    public void switchSource() {
        dismiss();
        MediaDetailActivity activity = (MediaDetailActivity) context;
        activity.sourceItemClickListener.onItemClick(activity.sourceAdapter, null, activity.sourceIndex + 1);
    }

    /** A source or line was chosen: the countdown must not switch any more. */
    public void cancelAutoDismiss() {
        dismiss();
    }

    @Override
    public void dismiss() {
        handler.removeCallbacks(countdown);
        super.dismiss();
    }
}
