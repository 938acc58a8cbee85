package com.bralevio.v2.utils;

import android.content.Intent;

import com.bralevio.v2.IApplication;
import com.bralevio.v2.activity.LauncherActivity;

import app.config.SpacingConfig;

/**
 * Starts the app again from the splash with the backend host stored last.
 */
public final class RestartTask implements Runnable {
    public static final RestartTask INSTANCE = new RestartTask();

    @Override
    public void run() {
        SpacingConfig.load();
        IApplication.instance.startActivity(new Intent(IApplication.instance, LauncherActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
