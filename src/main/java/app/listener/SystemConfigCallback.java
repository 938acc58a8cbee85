/*
 * Launcher step for the system config: it stores the reply through AppConfig, marks configLoaded
 * and lets the launcher check whether all startup steps are done.
 */
package app.listener;

import android.content.Context;

import com.bralevio.v2.activity.LauncherActivity;
import com.bralevio.v2.model.SystemConfig;

import app.config.AppConfig;
import app.net.JsonCallback;

public class SystemConfigCallback extends JsonCallback<SystemConfig> {
    public final LauncherActivity launcher;

    public SystemConfigCallback(LauncherActivity launcher, Context context, Class<SystemConfig> clazz) {
        super(context, clazz);
        this.launcher = launcher;
    }

    @Override
    public void onSuccess(SystemConfig config) {
        // Stored before the flag so that a main screen opened by the check below finds the config.
        AppConfig.setSystemConfig(config);
        launcher.configLoaded = true;
        launcher.launchMainIfReady();
    }
}
