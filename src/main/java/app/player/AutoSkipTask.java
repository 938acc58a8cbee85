/*
 * Shows a toast saying the opening is skipped automatically, using the skip-start value AppConfig
 * holds at the moment run executes.
 */
package app.player;

import com.bralevio.v2.utils.DateFormatter;

import app.util.ToastHelper;
import app.config.AppConfig;

public final class AutoSkipTask implements Runnable {

    public static final AutoSkipTask INSTANCE = new AutoSkipTask();


    @Override
    public final void run() {
        ToastHelper.show("自动跳过片头" + DateFormatter.formatDuration(AppConfig.getSkipStart()));
    }
}
