/*
 * Checks that CalendarTimePickerView keeps the day inside the month when its month wheel or year
 * wheel moves. Each case sets a date at 09:30 through time, moves one wheel and compares the
 * picked time with the clamped date.
 */
package com.syrafen.aiclock.view.timepicker;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.TestApp;
import com.syrafen.aiclock.view.wheel.WheelView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

/** The day is kept within the month when the month or the year changes. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTimePickerViewTest {
    @Rule
    public TestRule app = TestApp.rule();

    @Test
    public void dayIsClampedToTheMonth() {
        CalendarTimePickerView picker = new CalendarTimePickerView(RuntimeEnvironment.getApplication());
        WheelView year = picker.findViewById(R.id.view_timepicker_wheel_year);
        WheelView month = picker.findViewById(R.id.view_timepicker_wheel_month);

        picker.setTime(time(2027, Calendar.JANUARY, 31));
        // Position 1 on the month wheel is February. 31 January becomes 28 February because 2027
        // is not a leap year.
        month.setSelection(1);
        // Dividing by 1000 and multiplying back drops the milliseconds: 1234567 becomes 1234000,
        // so a leftover millisecond count cannot fail the match.
        assertEquals(time(2027, Calendar.FEBRUARY, 28), picker.getPickTime() / 1000 * 1000);

        picker.setTime(time(2028, Calendar.FEBRUARY, 29));
        // The assertion takes position 27 to be 2027. Leaving the leap year 2028, 29 February
        // becomes 28 February.
        year.setSelection(27);
        assertEquals(time(2027, Calendar.FEBRUARY, 28), picker.getPickTime() / 1000 * 1000);
    }

    private static long time(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds that would otherwise carry over from now, so
        // only the given fields make up the time.
        calendar.clear();
        calendar.set(year, month, day, 9, 30);
        return calendar.getTimeInMillis();
    }
}
