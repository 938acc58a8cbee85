/*
 * Tests of the launch screen and of JsonCallback's reply handling. The first test waits while the
 * launcher loads the system config, sources, media and spider module from the test server and then
 * starts MainActivity. The second points the base URL at a missing path, so nothing loads and only
 * a delayed start on the main looper opens the main screen. The third feeds raw JSON replies to a
 * callback: a non-zero error is toasted and not delivered, and a zero error delivers the parsed
 * data.
 */
package com.bralevio.v2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.blankj.utilcode.util.PathUtils;
import com.bralevio.v2.MainActivity;
import com.bralevio.v2.TestIApplication;
import com.bralevio.v2.Ui;
import com.bralevio.v2.model.SystemConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

import app.config.AppConfig;
import app.config.PlayLog;
import app.config.SpacingConfig;
import app.net.JsonCallback;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Test
    public void startLoadsConfigSourcesAndModuleThenOpensMain() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // A one-element array lets the polling lambda store the intent it finds, since a lambda
        // can only capture effectively final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so it is saved here for the checks
        // below.
        Ui.waitUntil(() -> (next[0] = shadowOf(launcher).getNextStartedActivity()) != null, 30);

        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // All four load flags must be set before main is started.
        assertTrue(launcher.configLoaded && launcher.siteLoaded && launcher.mediaLoaded && launcher.spiderLoaded);
        assertTrue(launcher.isFinishing());
        assertTrue(AppConfig.getSystemConfig().checkPay);
        assertNotNull(AppConfig.getSourceDefine("htmlsite"));
        assertEquals("kuyun", AppConfig.getSourceConfig().source);
        // The spider module is written to module/module.jar under the internal files path and must
        // not be empty.
        assertTrue(new File(PathUtils.getInternalAppFilesPath() + "/module/module.jar").length() > 0);
        // The stored spider version equals the version of the spider entry that was loaded.
        assertEquals(AppConfig.getSpiderEntity().version, AppConfig.getSpiderVersion());
    }

    @Test
    public void failedRequestLeavesTheStartToTheTimeout() {
        // BASE_URL is a static field. The "/missing" suffix makes every request of this launcher
        // fail.
        SpacingConfig.BASE_URL = TestIApplication.server.baseUrl() + "/missing";
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // After one second of failed requests, nothing has been started and the config flag is
        // still false.
        Ui.pass(1000);
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertFalse(launcher.configLoaded);

        // Advancing the main looper clock by 50 seconds runs the launcher's delayed start, which
        // opens main even though nothing loaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void errorReplyIsToastedAndNotDelivered() {
        List<Object> delivered = new java.util.ArrayList<>();
        // The anonymous subclass records whatever onSuccess receives.
        JsonCallback<SystemConfig> callback = new JsonCallback<SystemConfig>(launcherContext(), SystemConfig.class) {
            @Override
            public void onSuccess(SystemConfig result) {
                delivered.add(result);
            }
        };
        // A reply with error 3 must not reach onSuccess. Its msg is shown as a toast instead.
        callback.onResponse("{\"error\":3,\"msg\":\"维护中\",\"data\":null}", 0);
        assertTrue(delivered.isEmpty());
        // The toast is posted to the main looper, so the looper is idled before the latest toast
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.TextView message = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("维护中", message.getText().toString());

        // With error 0, the data object is parsed as SystemConfig and delivered.
        callback.onResponse("{\"error\":0,\"data\":{\"checkPay\":true}}", 0);
        assertTrue(((SystemConfig) delivered.get(0)).checkPay);
    }

    /**
     * The Robolectric application stands as the callback's context.
     */
    private static android.content.Context launcherContext() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }
}
