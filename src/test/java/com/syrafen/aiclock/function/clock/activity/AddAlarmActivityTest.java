/*
 * Walks alarms through the home page and AddAlarmActivity as a user would: picks a time on the
 * wheel dialog, toggles weekdays, names and saves. It then checks that the manager's list, the
 * greenDAO table, the AlarmManager shadow and the home row text all agree. Expected ring times
 * come from ClockAlarmManagerTest.nextRing and are compared in minutes. Home rows for alarms sit
 * two positions after the manager's index (index 0 is row 2), and every row lookup forces a layout
 * first.
 */
package com.syrafen.aiclock.function.clock.activity;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.TestApp;
import com.syrafen.aiclock.base.application.DBManager;
import com.syrafen.aiclock.base.application.LauncherModel;
import com.syrafen.aiclock.function.bean.AlarmDataBean;
import com.syrafen.aiclock.function.clock.ClockAlarmManager;
import com.syrafen.aiclock.function.home.HomeActivity;
import com.syrafen.aiclock.greendao.entity.AlarmDataEntity;
import com.syrafen.aiclock.greendao.gen.AlarmDataEntityDao;
import com.syrafen.aiclock.view.wheel.WheelView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

import static com.syrafen.aiclock.function.clock.ClockAlarmManagerTest.nextRing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An alarm added, edited and deleted from the home clock page, and its schedule. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
public class AddAlarmActivityTest {
    @Rule
    public TestRule app = TestApp.rule();

    @Test
    public void addButtonSavesAndSchedulesANewAlarm() throws Exception {
        // Stored before home starts, so the picker shows the 12-hour wheels.
        LauncherModel.getInstance().getSharedPreferencesManager().commitBoolean("key_is_24_hour_fotmat", false);
        HomeActivity home = TestApp.startHome();
        home.findViewById(R.id.btn_home_clock_add).performClick();
        AddAlarmActivity add = TestApp.follow(home, AddAlarmActivity.class);
        add.findViewById(R.id.btn_clock_add_scene_wakeup).performClick();

        // 12-hour wheels: 06:45 PM.
        add.findViewById(R.id.tv_add_alarm_time).performClick();
        // The dialog opened by the time text. Wheel 1 gives AM/PM, wheel 2 the hour and wheel 3
        // the minute; these positions are expected to read 06:45 PM.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.view_timepicker_wheel_1)).setSelection(1);
        ((WheelView) picker.findViewById(R.id.view_timepicker_wheel_2)).setSelection(5);
        ((WheelView) picker.findViewById(R.id.view_timepicker_wheel_3)).setSelection(45);
        picker.findViewById(R.id.btn_dialog_ok).performClick();
        TestApp.idle(100);
        assertEquals("06:45", text(add, R.id.tv_add_alarm_time));
        assertEquals("PM", text(add, R.id.tv_add_alarm_am));
        // The wake-up style starts on Monday to Friday: Monday off, Saturday on.
        add.findViewById(R.id.btn_add_alarm_mon).performClick();
        add.findViewById(R.id.btn_add_alarm_sat).performClick();
        ((EditText) add.findViewById(R.id.et_clock_add_clockname)).setText("Gym");
        ((EditText) add.findViewById(R.id.et_clock_add_remark)).setText("Shoes");
        // Turns vibration on. After saving, the test idles briefly before checking the list.
        add.findViewById(R.id.ly_clock_add_vibrate).performClick();
        add.findViewById(R.id.btn_clock_add_save).performClick();
        TestApp.idle(500);

        List<AlarmDataBean> alarms = ClockAlarmManager.getInstance().getAlarmDataList();
        // Three seeded alarms plus this one. The new alarm is index 1 in the list and row 3 on the
        // home page.
        assertEquals(4, alarms.size());
        AlarmDataBean gym = alarms.get(1);
        assertEquals("Gym", gym.mStrClockName);
        assertEquals("Shoes", gym.mStrRemarks);
        assertTrue(gym.mFlagVibrate && gym.mFlagTurnOn);
        assertEquals("Tue,Wed,Thu,Fri,Sat", gym.mStrRepeat);
        // 18:45 on Tuesday to Saturday, as the toggles left them.
        long ring = nextRing(18, 45, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
                Calendar.FRIDAY, Calendar.SATURDAY);
        assertEquals(ring, gym.mNextAlarmTime / 60000);
        // Loaded by id from the database; the saved row must carry the same ring time as the bean.
        AlarmDataEntity saved = dao().load(gym.mId);
        assertEquals("Gym", saved.mStrClockName);
        assertEquals(gym.mNextAlarmTime, saved.mNextAlarmTime);

        // The scheduled PendingIntent must open AlarmPopActivity with the alarm's id as the extra.
        ShadowAlarmManager.ScheduledAlarm scheduled = alarmManager(home).getNextScheduledAlarm();
        assertEquals(ring, scheduled.getTriggerAtMs() / 60000);
        Intent pop = shadowOf(scheduled.operation).getSavedIntent();
        assertEquals(AlarmPopActivity.class.getName(), pop.getComponent().getClassName());
        assertEquals(gym.mId, pop.getLongExtra(ClockAlarmManager.KEY_EXTRA_ALARM_ID, 0));
        View row = row(home, 3).itemView;
        assertEquals("06:45 PM", ((TextView) row.findViewById(R.id.tv_home_item_time)).getText().toString());
    }

    @Test
    public void rowOpensTheAlarmToEditOrDelete() throws Exception {
        HomeActivity home = TestApp.startHome();
        ClockAlarmManager manager = ClockAlarmManager.getInstance();
        // The seeded 07:30 wake-up alarm, Monday to Friday, off.
        row(home, 2).itemView.performClick();
        AddAlarmActivity edit = TestApp.follow(home, AddAlarmActivity.class);
        assertEquals("07:30", text(edit, R.id.tv_add_alarm_time));
        edit.findViewById(R.id.tv_add_alarm_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Without the 12-hour setting, the hour wheel is 24-hour, so position 7 is 07.
        assertEquals(7, ((WheelView) picker.findViewById(R.id.view_timepicker_wheel_2)).getCurrentPosition());
        ((WheelView) picker.findViewById(R.id.view_timepicker_wheel_2)).setSelection(8);
        ((WheelView) picker.findViewById(R.id.view_timepicker_wheel_3)).setSelection(15);
        picker.findViewById(R.id.btn_dialog_ok).performClick();
        TestApp.idle(100);
        // Saving the edit also switches the alarm on, so it gets scheduled.
        edit.findViewById(R.id.btn_clock_add_save).performClick();
        TestApp.idle(500);

        // Still index 0 with a count of 3: the edit replaced the alarm in place.
        AlarmDataBean wake = manager.getAlarmDataList().get(0);
        assertEquals(3, manager.getAlarmDataList().size());
        assertTrue(wake.mFlagTurnOn);
        long ring = nextRing(8, 15, Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY,
                Calendar.THURSDAY, Calendar.FRIDAY);
        assertEquals(ring, wake.mNextAlarmTime / 60000);
        assertEquals(ring, alarmManager(home).getNextScheduledAlarm().getTriggerAtMs() / 60000);
        assertEquals(wake.mNextAlarmTime, dao().load(wake.mId).mNextAlarmTime);
        View row = row(home, 2).itemView;
        assertEquals("08:15", ((TextView) row.findViewById(R.id.tv_home_item_time)).getText().toString());

        // Delete asks first: Cancel keeps the alarm, OK removes it from the list, the DB and the schedule.
        row.performClick();
        AddAlarmActivity delete = TestApp.follow(home, AddAlarmActivity.class);
        // The delete button is shown for an alarm opened from its row.
        assertEquals(View.VISIBLE, delete.findViewById(R.id.btn_top_right).getVisibility());
        delete.findViewById(R.id.btn_top_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_cancel).performClick();
        TestApp.idle(100);
        assertEquals(3, manager.getAlarmDataList().size());
        delete.findViewById(R.id.btn_top_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
        TestApp.idle(100);
        // OK also finishes the edit screen.
        assertTrue(delete.isFinishing());
        assertEquals(2, manager.getAlarmDataList().size());
        assertEquals(2, dao().loadAll().size());
        assertEquals(0, alarmManager(home).getScheduledAlarms().size());
        // The next seeded alarm, 20:00, moves up into row 2.
        assertEquals("20:00", ((TextView) row(home, 2).itemView.findViewById(R.id.tv_home_item_time)).getText().toString());
    }

    @Test
    public void drinkPresetRingsAtItsNextReminder() throws Exception {
        HomeActivity home = TestApp.startHome();
        home.findViewById(R.id.btn_home_clock_add).performClick();
        AddAlarmActivity add = TestApp.follow(home, AddAlarmActivity.class);
        add.findViewById(R.id.btn_clock_add_scene_drink).performClick();
        TestApp.idle(100);
        RecyclerView subs = add.findViewById(R.id.rv_add_alarm_sub);
        // The drink preset starts with four reminders.
        assertEquals(4, subs.getAdapter().getItemCount());

        // A fifth reminder at 21:30; one at 10:00 again is refused; the 10:00 one is deleted.
        add.findViewById(R.id.btn_add_alarm_sub).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.view_timepicker_wheel_2)).setSelection(21);
        ((WheelView) picker.findViewById(R.id.view_timepicker_wheel_3)).setSelection(30);
        picker.findViewById(R.id.btn_dialog_ok).performClick();
        TestApp.idle(100);
        // Reopens the picker but reuses the first dialog's wheels, so this relies on the same
        // dialog being shown again. 10:00 is already a reminder and is not added.
        add.findViewById(R.id.btn_add_alarm_sub).performClick();
        ((WheelView) picker.findViewById(R.id.view_timepicker_wheel_2)).setSelection(10);
        ((WheelView) picker.findViewById(R.id.view_timepicker_wheel_3)).setSelection(0);
        picker.findViewById(R.id.btn_dialog_ok).performClick();
        TestApp.idle(100);
        assertEquals(5, subs.getAdapter().getItemCount());
        // A layout pass is needed before the new rows get view holders.
        subs.requestLayout();
        TestApp.idle(100);
        View first = subs.findViewHolderForAdapterPosition(0).itemView;
        // Reminders are expected in time order, so 10:00 comes first.
        assertEquals("10:00", ((TextView) first.findViewById(R.id.tv_sub_text)).getText().toString());
        first.findViewById(R.id.btn_sub_delete).performClick();
        assertEquals(4, subs.getAdapter().getItemCount());
        add.findViewById(R.id.btn_clock_add_save).performClick();
        TestApp.idle(500);

        // Keeps the last alarm that has sub alarms; only the new drink alarm is expected to have
        // any.
        AlarmDataBean drink = null;
        for (AlarmDataBean alarm : ClockAlarmManager.getInstance().getAlarmDataList()) {
            drink = alarm.hasSubAlarm() ? alarm : drink;
        }
        assertEquals(4, drink.mSubAlarmList.size());
        // Every day, at the first of 14:30, 17:30, 19:00 and 21:30 more than a minute ahead.
        long ring = Long.MAX_VALUE;
        // The drink alarm rings every day, so each time is checked against any day and the
        // earliest one wins.
        for (int[] time : new int[][]{{14, 30}, {17, 30}, {19, 0}, {21, 30}}) {
            ring = Math.min(ring, nextRing(time[0], time[1]));
        }
        assertEquals(ring, drink.mNextAlarmTime / 60000);
        assertEquals(ring, alarmManager(home).getNextScheduledAlarm().getTriggerAtMs() / 60000);
    }

    @Test
    public void hourWheelLetGoPastHalfARowKeepsTheHourItShows() throws Exception {
        HomeActivity home = TestApp.startHome();
        home.findViewById(R.id.btn_home_clock_add).performClick();
        AddAlarmActivity add = TestApp.follow(home, AddAlarmActivity.class);
        add.findViewById(R.id.tv_add_alarm_time).performClick();
        TestApp.idle(100);
        WheelView hours = ShadowDialog.getLatestDialog().findViewById(R.id.view_timepicker_wheel_2);
        // A 1.6-row drag that is let go is expected to settle two rows on. The 24 positions wrap,
        // so 23 becomes 1.
        int hour = (hours.getCurrentPosition() + 2) % 24;
        // A slow drag 1.6 rows up: let go, the wheel scrolls on to the second row.
        int first = hours.getFirstVisiblePosition();
        int row = hours.getChildAt(0).getHeight();
        float x = hours.getWidth() / 2f;
        float y = hours.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        hours.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // Distance scrolled is the whole rows the first visible position moved, times the row
        // height, plus how far the top child is scrolled off. The drag stops at 1.6 rows.
        while ((hours.getFirstVisiblePosition() - first) * row - hours.getChildAt(0).getTop() < row * 8 / 5) {
            y -= row / 10f;
            // Steps of a tenth of a row, 500 ms apart, keep the speed low when the finger is
            // lifted.
            time += 500;
            hours.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y, 0));
            TestApp.idle(20);
        }
        hours.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
        // A second lets the wheel settle onto a row.
        TestApp.idle(1000);
        assertEquals(hour, hours.getCurrentPosition());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
        TestApp.idle(100);
        // The first two digits of the time text, zero-padded, must match the wheel.
        assertEquals(String.format("%02d", hour), text(add, R.id.tv_add_alarm_time).substring(0, 2));
    }

    private static String text(AddAlarmActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static AlarmDataEntityDao dao() {
        return DBManager.getInstance().getDaoSession().getAlarmDataEntityDao();
    }

    private static ShadowAlarmManager alarmManager(HomeActivity home) {
        return shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE));
    }

    /** A row of the home alarm list, once the list has laid out its changes. */
    private static RecyclerView.ViewHolder row(HomeActivity home, int position) {
        RecyclerView list = home.findViewById(R.id.ly_home_clock_recyclerview);
        list.requestLayout();
        TestApp.idle(100);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder;
    }
}
