/*
 * Checks how TimePickerView places an hour on its wheels in 12-hour form and that switching
 * between forms keeps the picked time. assertWheels sets a time, then checks all three wheel
 * positions and the time read back.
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

/** The wheels of the time picker in 12- and 24-hour form. */
@RunWith(RobolectricTestRunner.class)
public class TimePickerViewTest {
    @Rule
    public TestRule app = TestApp.rule();

    @Test
    public void twelveHourWheelsShowMidnightAndNoonAsTwelve() {
        TimePickerView picker = new TimePickerView(RuntimeEnvironment.getApplication());
        // Wheels: AM/PM, hours "01".."12", minutes.
        assertWheels(picker, 0, 5, 0, 11, 5);
        // Noon is PM and is also shown as "12" at row 11.
        assertWheels(picker, 12, 30, 1, 11, 30);
        // 15 is PM and is shown as "03" at row 2, since the row is the 1-to-12 hour minus one.
        assertWheels(picker, 15, 40, 1, 2, 40);
        // 1 AM is "01" at row 0.
        assertWheels(picker, 1, 0, 0, 0, 0);
    }

    @Test
    public void switchingTheHourFormKeepsThePickedTime() {
        TimePickerView picker = new TimePickerView(RuntimeEnvironment.getApplication());
        picker.setTime(15, 40);
        picker.setTimeStyle(TimePickerView.KEY_CLOCK_STYLE_24);
        // In 24-hour form the hour row equals the hour, so 15 sits at row 15.
        assertEquals(15, wheel(picker, R.id.view_timepicker_wheel_2).getCurrentPosition());
        assertEquals(15, picker.getPickTime().get(Calendar.HOUR_OF_DAY));
        assertEquals(40, picker.getPickTime().get(Calendar.MINUTE));

        picker.setTime(0, 10);
        // Switching back to 12-hour form puts midnight at AM, row 11, while the picked hour stays
        // 0.
        picker.setTimeStyle(TimePickerView.KEY_CLOCK_STYLE_12);
        assertEquals(0, wheel(picker, R.id.view_timepicker_wheel_1).getCurrentPosition());
        assertEquals(11, wheel(picker, R.id.view_timepicker_wheel_2).getCurrentPosition());
        assertEquals(0, picker.getPickTime().get(Calendar.HOUR_OF_DAY));
    }

    private static void assertWheels(TimePickerView picker, int hour, int minute, int amPm, int hourRow, int minuteRow) {
        picker.setTime(hour, minute);
        assertEquals(amPm, wheel(picker, R.id.view_timepicker_wheel_1).getCurrentPosition());
        assertEquals(hourRow, wheel(picker, R.id.view_timepicker_wheel_2).getCurrentPosition());
        assertEquals(minuteRow, wheel(picker, R.id.view_timepicker_wheel_3).getCurrentPosition());
        // Whatever rows the hour mapped to, the picked time must give back the input hour and
        // minute.
        assertEquals(hour, picker.getPickTime().get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, picker.getPickTime().get(Calendar.MINUTE));
    }

    private static WheelView wheel(TimePickerView picker, int id) {
        return picker.findViewById(id);
    }
}
