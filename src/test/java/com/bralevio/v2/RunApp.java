/*
 * Sets the screen qualifiers from the ui property, polls the launcher for up to 60 s for the
 * intent it starts, then builds the main screen from it. After four seconds of combined real and
 * looper time it lays the decor view out at the chosen size, prints the shown texts in tree order
 * and draws the view into an ARGB bitmap saved as PNG. The idle helper advances both clocks so
 * network replies and delayed main-thread steps both progress.
 */
package com.bralevio.v2;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralevio.v2.activity.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The run command (not a test: `mvn test` skips it): starts the app from LauncherActivity against
 * the stub backend, waits for the main screen, prints its visible texts and writes a screenshot.
 * -Dui=tv runs the TV layout, -Dshot.path=FILE sets the PNG's path.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void run() throws Exception {
        boolean tv = "tv".equals(System.getProperty("ui"));
        // TV gives 1280x720 landscape and the phone 400x800 portrait, matching the sizes used for
        // the layout and the bitmap below.
        if (tv) RuntimeEnvironment.setQualifiers("w1280dp-h720dp-land-television");
        else RuntimeEnvironment.setQualifiers("w400dp-h800dp-port");
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent next = null;
        // Polls every 100 ms until the launcher has started a screen or 60 s have passed.
        for (long end = System.currentTimeMillis() + 60_000; next == null && System.currentTimeMillis() < end; ) {
            idle(100);
            next = shadowOf(launcher).getNextStartedActivity();
        }
        if (next == null) throw new AssertionError("the main screen did not open");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        // Forty steps of 100 ms give the main screen four seconds to load its data.
        for (int i = 0; i < 40; i++) idle(100);
        View root = controller.get().getWindow().getDecorView();
        int width = tv ? 1280 : 400, height = tv ? 720 : 800;
        // An exact measure and layout at the chosen size gives the bitmap the same bounds as the
        // view.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        idle(100);
        System.out.println("Screen texts:");
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Without shot.path the PNG goes to target/shot.png, relative to the working directory.
        File out = new File(System.getProperty("shot.path", "target/shot.png"));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    /** Lets real time pass for the network and the same time pass on the main looper's clock. */
    private static void idle(long millis) throws InterruptedException {
        // Sleeping first lets background network work progress; the looper's clock then moves by
        // the same time so steps due by then run.
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any parent is hidden, so whole hidden subtrees are
        // skipped.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
