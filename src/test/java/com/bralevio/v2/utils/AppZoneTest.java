/*
 * Tests how AppZone picks a host. Fetching the host list skips a dead address, probing stores the
 * first answering host under projectHost, and an unreachable base URL leads to a restart on the
 * new host. Tests replace AppZone's static host list and index, so tearDown puts the built-in list
 * back after each one.
 */
package com.bralevio.v2.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bralevio.v2.TestIApplication;
import com.bralevio.v2.Ui;
import com.bralevio.v2.activity.LauncherActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.Arrays;

import app.config.PlayLog;
import app.config.SpacingConfig;

@RunWith(RobolectricTestRunner.class)
public class AppZoneTest {
    /**
     * This snapshot is taken when the class loads, before any test replaces hostUrls, so tearDown
     * restores the list the app shipped with.
     */
    private static final String[] BUILT_IN = AppZone.hostUrls.clone();
    private String live;
    private String dead;

    @Before
    public void setUp() throws Exception {
        // The app's own start checks the built-in host list first; let it finish.
        Ui.waitUntil(() -> AppZone.hostIndex == AppZone.hostUrls.length - 1, 20);
        live = TestIApplication.server.baseUrl();
        // Binding port 0 gets a free port from the OS. Closing the socket at once leaves an
        // address where nothing listens, which serves as the dead host.
        try (ServerSocket socket = new ServerSocket(0)) {
            dead = "http://127.0.0.1:" + socket.getLocalPort();
        }
    }

    @After
    public void tearDown() {
        AppZone.hostUrls = BUILT_IN;
    }

    @Test
    public void hostListSkipsDeadHostsAndStoresTheOneAnsweringOk() {
        AppZone.hostUrls = new String[]{dead + "/host/index.js", live + "/host/index.js"};
        // Starting at index 0 with the dead entry first means fetchHosts must move past it. Index
        // 1 is the live entry.
        AppZone.hostIndex = 0;
        AppZone.hostReachable = true;
        AppZone.fetchHosts();
        assertEquals(1, AppZone.hostIndex);
        assertEquals(live, PlayLog.get("projectHost", ""));

        PlayLog.remove("projectHost");
        AppZone.probeHosts(Arrays.asList(dead, live));
        assertEquals(live, PlayLog.get("projectHost", ""));
    }

    @Test
    public void unreachableBaseUrlRestartsOnTheNewHost() {
        SpacingConfig.BASE_URL = dead;
        AppZone.hostReachable = false;
        BaseUrlChecker.INSTANCE.run();
        assertFalse(AppZone.hostReachable);

        AppZone.probeHosts(Arrays.asList(dead, live));
        // Passing 2100 ms of looper time lets any delayed restart run before the started activity
        // is read.
        Ui.pass(2100);
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(live, SpacingConfig.BASE_URL);

        BaseUrlChecker.INSTANCE.run();
        assertTrue(AppZone.hostReachable);
    }
}
