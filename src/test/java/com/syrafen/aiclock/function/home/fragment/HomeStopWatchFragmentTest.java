/*
 * Drives the stopwatch tab through its switch, lap and reset buttons. It reads the time as two
 * TextViews joined together, and the laps as the rows of a RecyclerView. It checks that the time
 * and laps are kept by building new HomeActivity instances that must show the same things, and by
 * seeding the saved times in shared preferences before the page opens. openStopWatch waits for the
 * page's load on the short-task thread before any check.
 */
package com.syrafen.aiclock.function.home.fragment;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.TestApp;
import com.syrafen.aiclock.base.application.LauncherModel;
import com.syrafen.aiclock.base.application.ThreadHelper;
import com.syrafen.aiclock.function.home.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stopwatch page counts, keeps laps in the database and resets. */
@RunWith(RobolectricTestRunner.class)
public class HomeStopWatchFragmentTest {
    @Rule
    public TestRule app = TestApp.rule();

    @Test
    public void startLapsStopSurviveRestartAndReset() throws Exception {
        HomeActivity home = openStopWatch(TestApp.startHome());

        // The watch ticks every 100 ms; the ticks need not fall on whole tenths of the clock.
        click(home, R.id.btn_stopwatch_switch);
        // 1250 ms after starting, the time must read 00:01.
        TestApp.idle(1250);
        String lap1 = shownTime(home);
        assertTrue(lap1, lap1.startsWith("00:01."));
        click(home, R.id.btn_stopwatch_lap);
        // Another 2100 ms makes about 3.35 s in all, so the time must begin 00:03.
        TestApp.idle(2100);
        String lap2 = shownTime(home);
        assertTrue(lap2, lap2.startsWith("00:03."));
        click(home, R.id.btn_stopwatch_lap);
        TestApp.idle(400);
        click(home, R.id.btn_stopwatch_switch);
        String stopped = shownTime(home);
        assertTrue(stopped, stopped.startsWith("00:03."));
        // Laps are listed newest first. Each row shows its number, the total time at the lap, and
        // "+" with that lap's own length, so the first lap's length equals its total. The 400 ms
        // before stopping adds no lap.
        assertLaps(home, "#02 " + lap2 + " +00:02.1", "#01 " + lap1 + " +" + lap1);

        // The page made anew shows the stopped time and the laps from the database.
        HomeActivity again = openStopWatch(Robolectric.buildActivity(HomeActivity.class).setup().get());
        assertEquals(stopped, shownTime(again));
        assertLaps(again, "#02 " + lap2 + " +00:02.1", "#01 " + lap1 + " +" + lap1);

        // Reset needs no wait: the time text must be zeros and the list empty right after the
        // click.
        click(again, R.id.btn_stopwatch_reset);
        assertEquals("00:00.00", shownTime(again));
        assertLaps(again);
        // A third page made after the reset must also open at zero with no laps, so the reset
        // reached storage too.
        HomeActivity third = openStopWatch(Robolectric.buildActivity(HomeActivity.class).setup().get());
        assertEquals("00:00.00", shownTime(third));
        assertLaps(third);
    }

    @Test
    public void timeTextShowsHundredthsAndAllMinutesAndResumes() throws Exception {
        // A count of 1 h 1 min 41.234 s, and a last lap at 1 h, kept from an earlier run.
        LauncherModel.getInstance().getSharedPreferencesManager().commitLong("KEY_LEAST_STOP_WATCH_TIME", 3_701_234L);
        LauncherModel.getInstance().getSharedPreferencesManager().commitLong("KEY_LEAST_STOP_WATCH_TIME_LAST", 3_600_000L);
        HomeActivity home = openStopWatch(TestApp.startHome());
        // 3,701,234 ms shows as 61:41.23. The minutes are not wrapped at 60, and 234 ms is cut to
        // 23 hundredths.
        assertEquals("61:41.23", shownTime(home));

        // Lap is ignored while stopped, reset while running.
        click(home, R.id.btn_stopwatch_lap);
        assertLaps(home);
        click(home, R.id.btn_stopwatch_switch);
        click(home, R.id.btn_stopwatch_reset);
        // click only runs tasks already due on the main looper, so no time passes between these
        // taps. The lap holds exactly 61:41.23, and its length is 3,701,234 − 3,600,000 = 101,234
        // ms, shown as +01:41.23.
        click(home, R.id.btn_stopwatch_lap);
        click(home, R.id.btn_stopwatch_switch);
        assertLaps(home, "#01 61:41.23 +01:41.23");

        // Stopped, the time stands; started again, it goes on from there.
        TestApp.idle(5000);
        assertEquals("61:41.23", shownTime(home));
        click(home, R.id.btn_stopwatch_switch);
        TestApp.idle(1000);
        // After one second of running from 61:41.23, the time must begin 61:42.
        assertTrue(shownTime(home), shownTime(home).startsWith("61:42."));
    }

    /** Taps the stopwatch tab and waits for the page's laps to load from the database. */
    private static HomeActivity openStopWatch(HomeActivity home) throws InterruptedException {
        home.findViewById(R.id.view_home_title_tab4_area).performClick();
        TestApp.idle(500);
        assertEquals(1, ((ViewPager) home.findViewById(R.id.ly_home_viewpager)).getCurrentItem());
        CountDownLatch loaded = new CountDownLatch(1);
        // The latch only counts down once the tasks posted to the short-task thread before it have
        // run. This relies on that thread running its tasks in order.
        ThreadHelper.postRunOnShortTaskThread(loaded::countDown);
        loaded.await();
        // The page's views are refreshed on the main thread, after the next frame.
        TestApp.idle(100);
        return home;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs what is due on the main looper without waiting, so the stopwatch's own clock does
        // not move.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The large text ("00:03.") and the small one ("70") together. */
    private static String shownTime(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_stopwatch_time_1)).getText().toString()
                + ((TextView) activity.findViewById(R.id.tv_stopwatch_time_2)).getText();
    }

    /** Lets the list lay out (the watch must be stopped) and compares its rows, or their starts. */
    private static void assertLaps(Activity activity, String... rows) {
        TestApp.idle(100);
        RecyclerView list = activity.findViewById(R.id.view_stopwatch_recycler);
        // getChildCount counts only the rows laid out, so every expected lap must fit on the
        // screen.
        assertEquals(rows.length, list.getChildCount());
        for (int i = 0; i < rows.length; i++) {
            View row = list.getChildAt(i);
            String shown = text(row, R.id.tv_stopwatch_item_1) + " " + text(row, R.id.tv_stopwatch_item_2)
                    + " " + text(row, R.id.tv_stopwatch_item_3);
            // A full row such as "#01 61:41.23 +01:41.23" is 22 characters long. Matching only the
            // start lets a caller leave out trailing digits, as "+00:02.1" does.
            assertTrue(shown, shown.startsWith(rows[i]) && shown.length() == 22);
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
