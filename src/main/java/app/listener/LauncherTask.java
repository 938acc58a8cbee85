package app.listener;

import android.content.Intent;

import com.bralevio.v2.MainActivity;
import com.bralevio.v2.activity.LauncherActivity;

/**
 * Kind 0: the spider module is in place. Kind 1: the start timed out, so the main screen opens anyway.
 */
public final class LauncherTask implements Runnable {
    public final LauncherActivity activity;
    public final int kind;

    public LauncherTask(LauncherActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            activity.spiderLoaded = true;
            activity.launchMainIfReady();
        } else {
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        }
    }
}
