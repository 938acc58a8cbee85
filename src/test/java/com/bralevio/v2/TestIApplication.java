package com.bralevio.v2;

import android.os.Environment;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;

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
        freshEventBus();
        super.onCreate();
        try {
            if (server == null) server = StubServer.start(0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        PlayLog.put("projectHost", server.baseUrl());
        SpacingConfig.load();
    }

    /** Screens left open by an earlier test stay subscribed to the old bus, not to this test's. */
    private static void freshEventBus() {
        try {
            Field defaultInstance = EventBus.class.getDeclaredField("defaultInstance");
            defaultInstance.setAccessible(true);
            defaultInstance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
