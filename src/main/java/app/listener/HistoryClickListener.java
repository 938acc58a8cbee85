package app.listener;

import android.view.View;

import com.bralevio.v2.activity.HistoryActivity;

import app.config.PlayLog;

/**
 * The history screen's buttons: 0 turns delete mode on or off, 1 deletes the whole history.
 */
public class HistoryClickListener implements View.OnClickListener {
    public final HistoryActivity activity;
    public final int mode;

    public HistoryClickListener(HistoryActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        if (mode == 0) {
            activity.historyAdapter.deleteMode = !activity.historyAdapter.deleteMode;
            activity.historyAdapter.notifyDataSetChanged();
        } else {
            // AppConfig keeps the history list under "history".
            PlayLog.remove("history");
            activity.refreshHistory();
        }
    }
}
