package com.syrafen.aiclock;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrafen.aiclock.function.launch.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import server.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): Robolectric, the app's host, starts the app's own Application and
 * LauncherActivity, follows it to the screen it opens, prints that screen's visible texts and saves a
 * screenshot to target/start-screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Frames wait for the clock, so the clock faces' endless animations cannot hold up the start.
        ShadowChoreographer.setPaused(true);
        StandInServer.start();
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
        // The launcher opens the next screen once the alarms are loaded. The clock moves on, so
        // frames run: the layout's sync barrier holds the done event until the next frame.
        for (int i = 0; i < 100 && shadowOf(launcher.get()).peekNextStartedActivity() == null; i++) {
            // At most 100 rounds: the real sleep lets the loading thread work, and the idle moves
            // the paused clock 20 ms so posted tasks and frames run.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // get, unlike peek, takes the intent off the recorded list.
        Intent next = shadowOf(launcher.get()).getNextStartedActivity();
        Class<?> screen = Class.forName(next.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        android.app.Activity activity = Robolectric.buildActivity(
                (Class<android.app.Activity>) screen, next).setup().get();
        View root = activity.getWindow().getDecorView();
        // One second of clock time for the new screen's posted work and frames before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("Screen: " + screen.getSimpleName());
        printTexts(root);

        // Drawn at the laid-out size of the decor view, on a screen set by the class's qualifiers
        // to 360 x 720 dp at xxhdpi.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // An invisible or gone view ends the walk for its whole subtree, so none of its children
        // are printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
