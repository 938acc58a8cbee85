package listener;

import android.view.View;

import com.bralevio.v2.activity.MediaDetailActivity;

import app.dialog.MediaDescribeDialog;

/**
 * The detail screen's buttons: 0 full_frame plays fullscreen, 1 desc_frame shows the description,
 * 2 set_frame opens the player's settings panel.
 */
public class DetailButtonClickListener implements View.OnClickListener {
    public final MediaDetailActivity activity;
    public final int mode;

    public DetailButtonClickListener(MediaDetailActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                activity.binding.kPlayView.setupControls();
                break;
            case 1:
                // Nothing to describe until the detail has loaded.
                if (activity.detailEntity != null) {
                    new MediaDescribeDialog(activity, activity.detailEntity).show();
                }
                break;
            default:
                activity.binding.kPlayView.showSettingsDialog();
                break;
        }
    }
}
