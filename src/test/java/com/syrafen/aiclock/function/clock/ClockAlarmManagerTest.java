/*
 * Checks ClockAlarmManager's next ring time against nextRing, a separate calendar walk that
 * AddAlarmActivityTest also imports. Both sides are compared in whole minutes. The manager
 * singleton loads its list off the calling thread, so the tests poll isDataLoadingDone before
 * using it. One test clears the singleton through reflection so that it loads again from the
 * database and reschedules.
 */
package com.syrafen.aiclock.function.clock;

import android.app.AlarmManager;
import android.content.Context;

import com.syrafen.aiclock.TestApp;
import com.syrafen.aiclock.function.bean.AlarmDataBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The next ring time of one-shot, daily and weekly alarms. */
@RunWith(RobolectricTestRunner.class)
public class ClockAlarmManagerTest {
    @Rule
    public TestRule app = TestApp.rule();

    @Test
    public void nextRingTimeOfOneShotDailyAndWeeklyAlarms() throws InterruptedException {
        // The manager loads its list on a thread of its own; it ends before the test does.
        for (int i = 0; i < 200 && !ClockAlarmManager.getInstance().isDataLoadingDone(); i++) {
            Thread.sleep(20);
        }
        Calendar now = Calendar.getInstance();
        int today = now.get(Calendar.DAY_OF_WEEK);
        // Calendar counts 1 to 7 from Sunday, so Saturday (7) wraps to 1.
        int tomorrow = today % 7 + 1;
        // A shift of -2 gives a time already past today and +2 gives one still ahead, so both
        // cases of each rule are covered. Near midnight the shifted time falls on the other day.
        for (int shift : new int[]{-2, 2}) {
            Calendar time = Calendar.getInstance();
            time.add(Calendar.HOUR_OF_DAY, shift);
            int hour = time.get(Calendar.HOUR_OF_DAY);
            int minute = time.get(Calendar.MINUTE);

            assertEquals(nextRing(hour, minute), ring(hour, minute));
            assertEquals(nextRing(hour, minute), ring(hour, minute, 1, 2, 3, 4, 5, 6, 7));
            // Only today's weekday: once today's time has passed, a week later.
            assertEquals(nextRing(hour, minute, today), ring(hour, minute, today));
            assertEquals(nextRing(hour, minute, tomorrow), ring(hour, minute, tomorrow));
        }
    }

    @Test
    public void aTimePickedOnTheWheelsRingsAtSecondZero() {
        // A new alarm starts at now + 5 minutes with the seconds of now; the wheels set only hour and minute.
        AlarmDataBean alarm = new AlarmDataBean();
        // Example: at 10:03:20 this gives 10:08:47, and the expected ring drops the 47 seconds.
        alarm.setNextCalendarTimeInMillis(System.currentTimeMillis() / 60000 * 60000 + 5 * 60000 + 47000);
        ClockAlarmManager.getInstance().countNextAlarmTime(alarm);
        assertEquals(0, alarm.mNextAlarmTime / 1000 % 60);
    }

    @Test
    public void aOneShotAlarmDueWithinAMinuteStillRingsAfterAStart() throws InterruptedException {
        // an alarm at the next whole minute, not too close to it
        if (60000 - System.currentTimeMillis() % 60000 < 5000) {
            Thread.sleep(6000);
        }
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, 1);
        AlarmDataBean alarm = new AlarmDataBean();
        alarm.setNextCalendarValue(Calendar.HOUR_OF_DAY, at.get(Calendar.HOUR_OF_DAY));
        alarm.setNextCalendarValue(Calendar.MINUTE, at.get(Calendar.MINUTE));
        waitForLoading();
        ClockAlarmManager.getInstance().addAlarmToAlarmList(alarm);

        // the process starts again: the manager loads its alarms from the database
        ReflectionHelpers.setStaticField(ClockAlarmManager.class, "mInstance", null);
        waitForLoading();
        assertTrue(ClockAlarmManager.getInstance().getDataBeanById(alarm.mId).mFlagTurnOn);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        // Exactly one alarm is scheduled: the restored one, at the time computed when it was
        // added.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(alarm.mNextAlarmTime, alarms.getNextScheduledAlarm().triggerAtTime);
    }

    /** The manager loads its list on a thread of its own. */
    private static void waitForLoading() throws InterruptedException {
        for (int i = 0; i < 200 && !ClockAlarmManager.getInstance().isDataLoadingDone(); i++) {
            Thread.sleep(20);
        }
        assertTrue(ClockAlarmManager.getInstance().isDataLoadingDone());
    }

    /** The app's next ring time, in minutes since 1970, of an alarm at hour:minute on the days. */
    private static long ring(int hour, int minute, int... days) {
        AlarmDataBean alarm = new AlarmDataBean();
        alarm.setNextCalendarValue(Calendar.HOUR_OF_DAY, hour);
        alarm.setNextCalendarValue(Calendar.MINUTE, minute);
        for (int day : days) {
            alarm.setWeekDayType("" + day, true);
        }
        alarm.autoSetAlarmType();
        ClockAlarmManager.getInstance().countNextAlarmTime(alarm);
        // Whole minutes, so seconds and milliseconds never affect the comparison.
        return alarm.mNextAlarmTime / 60000;
    }

    /**
     * The first hour:minute more than a minute ahead on one of the days (any day if none), in
     * minutes since 1970.
     */
    public static long nextRing(int hour, int minute, Integer... days) {
        Calendar now = Calendar.getInstance();
        Calendar next = Calendar.getInstance();
        next.set(Calendar.HOUR_OF_DAY, hour);
        next.set(Calendar.MINUTE, minute);
        next.set(Calendar.SECOND, 0);
        // A candidate moves on a day while it is no more than one minute after now, or while it
        // falls on a day not listed. Example: at 10:00:30, a 10:01 target minus a minute is
        // 10:00:00, which is not after now, so the target moves to tomorrow.
        while (next.getTimeInMillis() - 60 * 1000 <= now.getTimeInMillis()
                || (days.length > 0 && !Arrays.asList(days).contains(next.get(Calendar.DAY_OF_WEEK)))) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        return next.getTimeInMillis() / 60000;
    }
}
