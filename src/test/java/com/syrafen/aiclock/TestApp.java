package com.syrafen.aiclock;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.syrafen.aiclock.base.application.ThreadHelper;
import com.syrafen.aiclock.function.home.HomeActivity;
import com.syrafen.aiclock.function.home.fragment.HomeClockFragment;
import com.syrafen.aiclock.function.launch.LauncherActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import server.StandInServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support. The app is started as its user starts it (Robolectric makes the Application, then
 * LauncherActivity opens HomeActivity). Robolectric keeps static fields from one test to the next
 * while it makes a new Application for each, so the app's singletons are dropped after every test.
 */
public final class TestApp {

    /**
     * Each class here loses every static field whose type is the class itself; a name that no
     * longer loads fails the teardown with an AssertionError.
     */
    private static final String[] SINGLETONS = {
            "com.syrafen.aiclock.function.clock.ClockAlarmManager",
            "com.syrafen.aiclock.function.clock.CalendarEventManager",
            "com.syrafen.aiclock.utils.notification.NotificationHelper",
            "com.syrafen.aiclock.utils.DownloadManager",
            "com.syrafen.aiclock.utils.TimerManager",
            "com.syrafen.aiclock.utils.PermissionManager",
            "com.syrafen.aiclock.utils.SkinMainManager",
            "com.syrafen.aiclock.ad.AdCache",
            "org.greenrobot.eventbus.EventBus",
    };

    private TestApp() {
    }

    /**
     * Each test class holds this as a @Rule: the stand-in server runs, frames wait for the clock,
     * singletons go after the test.
     */
    public static TestRule rule() {
        return new ExternalResource() {
            @Override
            protected void before() throws IOException {
                StandInServer.start();
                // The clock faces animate without end; unpaused, each frame would ask for the next.
                ShadowChoreographer.setPaused(true);
            }

            @Override
            protected void after() {
                // The app's background tasks finish first: one still running would make the
                // singletons again, on this test's torn-down application.
                CountDownLatch drained = new CountDownLatch(1);
                ThreadHelper.postRunOnShortTaskThread(drained::countDown);
                try {
                    // await returns false after 10 s without throwing, so a stuck task delays
                    // teardown by at most that long.
                    drained.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                // A static flag outlives the test like the singletons, so it is set back to true
                // for the next test.
                HomeClockFragment.isLaunchFromAppliction = true;
                for (String name : SINGLETONS) {
                    try {
                        Class<?> type = Class.forName(name);
                        for (Field field : type.getDeclaredFields()) {
                            // Comparing the field type with the class leaves other statics, such
                            // as constants, untouched.
                            if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                                field.setAccessible(true);
                                field.set(null, null);
                            }
                        }
                    } catch (ReflectiveOperationException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        };
    }

    /** Runs the main looper's tasks and frames for the given time. */
    public static void idle(long millis) {
        // Runs the tasks and frames that fall due within the given span of the main looper's
        // clock; with the Choreographer paused, frames only come as this clock moves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** LauncherActivity, as the launcher starts it, waits for the alarms; then the home screen. */
    public static HomeActivity startHome() throws InterruptedException {
        return launch(Robolectric.buildActivity(LauncherActivity.class).setup().get());
    }

    /** Waits until the launcher, once the alarms are loaded, opens the home screen; then shows it. */
    public static HomeActivity launch(Activity launcher) throws InterruptedException {
        // Up to 1000 rounds, about 20 s of real sleep at most, before follow fails on a missing
        // intent.
        for (int i = 0; i < 1000 && shadowOf(launcher).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            // The clock moves on, so frames run: the layout's sync barrier holds the done event,
            // posted from the loading thread, until the next frame.
            idle(20);
        }
        HomeActivity home = follow(launcher, HomeActivity.class);
        // Half a second for the home screen's posted setup and first frames.
        idle(500);
        return home;
    }

    /** Creates and shows the activity that {@code from} started last, with the intent it used. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Taking the intent removes it, so the next follow from the same activity sees a later
        // start.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        // setup runs the activity through create, start and resume and makes it visible, fed with
        // the intent that started it.
        T activity = Robolectric.buildActivity(type, next).setup().get();
        idle(100);
        return activity;
    }
}
