/*
 * Opens the home clock page on a fixed 360 by 720 dp xxhdpi screen, then turns the first seeded
 * alarm on and off with its row's switch. It checks three things: ClockAlarmManager's alarm data,
 * the shadow AlarmManager's scheduled alarms, and the countdown text in row 1. The expected ring
 * minute comes from ClockAlarmManagerTest.nextRing. The row helper forces a layout before every
 * lookup.
 */
package com.syrafen.aiclock.function.home.fragment;

import android.app.AlarmManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.TestApp;
import com.syrafen.aiclock.function.bean.AlarmDataBean;
import com.syrafen.aiclock.function.clock.ClockAlarmManager;
import com.syrafen.aiclock.function.clock.activity.AlarmPopActivity;
import com.syrafen.aiclock.function.home.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import static com.syrafen.aiclock.function.clock.ClockAlarmManagerTest.nextRing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home clock page lists the alarms; a row's switch schedules or cancels its alarm. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
public class HomeClockFragmentTest {
    @Rule
    public TestRule app = TestApp.rule();

    @Test
    public void switchSchedulesTheAlarmAndStartsTheCountdown() throws Exception {
        HomeActivity home = TestApp.startHome();
        assertEquals("+", ((TextView) home.findViewById(R.id.btn_home_clock_add)).getText().toString());
        RecyclerView list = home.findViewById(R.id.ly_home_clock_recyclerview);
        // Row 2 is the first alarm: the seeded 07:30 wake-up, Monday to Friday, off.
        RecyclerView.ViewHolder row = row(list, 2);
        assertEquals("07:30", ((TextView) row.itemView.findViewById(R.id.tv_home_item_time)).getText().toString());
        assertEquals("Weekdays", ((TextView) row.itemView.findViewById(R.id.tv_home_item_repeat)).getText().toString());

        row.itemView.findViewById(R.id.btn_home_item_switch).performClick();
        TestApp.idle(1500);

        AlarmDataBean alarm = ClockAlarmManager.getInstance().getAlarmDataList().get(0);
        assertTrue(alarm.mFlagTurnOn);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm scheduled = alarms.getScheduledAlarms().get(0);
        // The time kept on the alarm must be the very time given to AlarmManager.
        assertEquals(alarm.mNextAlarmTime, scheduled.getTriggerAtMs());
        // nextRing is compared with the trigger time in whole minutes. For example, a trigger of
        // 3,600,000 ms is minute 60.
        assertEquals(nextRing(7, 30, Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY,
                Calendar.THURSDAY, Calendar.FRIDAY), scheduled.getTriggerAtMs() / 60000);
        assertEquals(AlarmPopActivity.class.getName(),
                shadowOf(scheduled.operation).getSavedIntent().getComponent().getClassName());
        // Once an alarm is on, the countdown must show something other than the text for having no
        // alarm.
        TextView countdown = row(list, 1).itemView.findViewById(R.id.tv_item_home_clock_rest_time);
        assertNotEquals(home.getString(R.string.home_clock_next_alarm_empty), countdown.getText().toString());

        // Row 2 is looked up again after the change, since the adapter may now hold a different
        // view holder there.
        row(list, 2).itemView.findViewById(R.id.btn_home_item_switch).performClick();
        TestApp.idle(1500);
        // This call is made only for its layout, so the countdown TextView already held from row 1
        // is brought up to date before it is read.
        row(list, 1);
        assertFalse(ClockAlarmManager.getInstance().getAlarmDataList().get(0).mFlagTurnOn);
        // Turning the switch off must cancel the alarm, leaving nothing scheduled.
        assertEquals(0, alarms.getScheduledAlarms().size());
        assertEquals(home.getString(R.string.home_clock_next_alarm_empty), countdown.getText().toString());
    }

    /**
     * The row at an adapter position, once the list has laid out its changes (Robolectric keeps the
     * window hidden, so the list is asked to lay out).
     */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // requestLayout followed by idle lets the list apply the changes made to its adapter, so
        // the holder returned matches the current data.
        list.requestLayout();
        TestApp.idle(100);
        return list.findViewHolderForAdapterPosition(position);
    }
}
