package com.bralevio.v2;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;

import app.config.PlayLog;
import app.config.SpacingConfig;
import backend.StubServer;

/**
 * The application under Robolectric: the app itself, pointed at the stub backend on this machine.
 */
public class TestIApplication extends IApplication {
    public static StubServer server;

    @Override
    public void onCreate() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        super.onCreate();
        try {
            if (server == null) server = StubServer.start(0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        PlayLog.put("projectHost", server.baseUrl());
        SpacingConfig.load();
    }
}
