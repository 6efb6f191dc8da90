/*
 * Checks the repeat label an alarm builds from its weekdays. setWeekDayType marks each day by its
 * string key, and autoSetAlarmType then derives mStrRepeat. The cases cover no days, single days,
 * the weekday and weekend sets, all seven days, and lists where Sunday is placed last.
 */
package com.syrafen.aiclock.function.bean;

import com.syrafen.aiclock.TestApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The repeat text of an alarm's days, as the alarm list and the add screen show it. */
@RunWith(RobolectricTestRunner.class)
public class AlarmDataBeanTest {
    @Rule
    public TestRule app = TestApp.rule();

    @Test
    public void repeatTextNamesTheDays() {
        // Keys as Calendar.DAY_OF_WEEK: 1 Sunday, 2 Monday ... 7 Saturday.
        assertEquals("Never", repeat());
        assertEquals("Mon,Wed", repeat(2, 4));
        assertEquals("Sun", repeat(1));
        assertEquals("Weekdays", repeat(2, 3, 4, 5, 6));
        assertEquals("Weekends", repeat(1, 7));
        assertEquals("Every day", repeat(1, 2, 3, 4, 5, 6, 7));
        assertEquals("Mon,Tue,Wed,Thu,Fri,Sat", repeat(2, 3, 4, 5, 6, 7));
        assertEquals("Tue,Sat,Sun", repeat(1, 3, 7));
    }

    /**
     * Builds a fresh alarm on each call, so no days carry over. autoSetAlarmType has to run after
     * the days are set, because mStrRepeat is read right after it.
     */
    private static String repeat(int... days) {
        AlarmDataBean alarm = new AlarmDataBean();
        for (int day : days) {
            alarm.setWeekDayType("" + day, true);
        }
        alarm.autoSetAlarmType();
        return alarm.mStrRepeat;
    }
}
