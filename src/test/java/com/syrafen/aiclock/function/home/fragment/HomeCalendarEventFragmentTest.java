/*
 * Drives the calendar events tab from start to end. It adds an event through
 * AddCalendarEventActivity, moving its time one year on with the dialog's year wheel, then reads
 * CalendarEventManager's list, the shadow AlarmManager's schedule, and the activity that the
 * alarm's intent opens. The helpers eventAlarms and waitForEvents are public static, so other
 * tests can use them. The second test holds a database transaction open to check that a reload
 * keeps the old list while its query waits.
 */
package com.syrafen.aiclock.function.home.fragment;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.TestApp;
import com.syrafen.aiclock.base.application.DBManager;
import com.syrafen.aiclock.function.bean.CalendarEventDataBean;
import com.syrafen.aiclock.function.clock.CalendarEventManager;
import com.syrafen.aiclock.function.clock.activity.AddCalendarEventActivity;
import com.syrafen.aiclock.function.clock.activity.CalendarEventPopActivity;
import com.syrafen.aiclock.function.home.HomeActivity;
import com.syrafen.aiclock.view.wheel.WheelView;

import org.greenrobot.greendao.database.Database;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An event added from the calendar events page is listed and scheduled, and its alarm opens
 * the event's ringing screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeCalendarEventFragmentTest {
    @Rule
    public TestRule app = TestApp.rule();

    @Test
    public void addedEventIsListedScheduledAndShown() throws Exception {
        HomeActivity home = TestApp.startHome();
        home.findViewById(R.id.btn_home_tab_calendar).performClick();
        TestApp.idle(500);
        home.findViewById(R.id.calendarEventAddBtn).performClick();
        AddCalendarEventActivity add = TestApp.follow(home, AddCalendarEventActivity.class);

        ((EditText) add.findViewById(R.id.et_clock_add_clockname)).setText("Dentist");
        // A new event is set 5 minutes ahead; the picker moves it a year on.
        add.findViewById(R.id.eventTime).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        WheelView year = picker.findViewById(R.id.view_timepicker_wheel_year);
        // One row past the current position picks the next year in the wheel.
        year.setSelection(year.getCurrentPosition() + 1);
        picker.findViewById(R.id.btn_dialog_ok).performClick();
        TestApp.idle(100);
        add.findViewById(R.id.btn_clock_add_save).performClick();
        // Five seeded events plus the new one make six.
        waitForEvents(6);

        // listed after the five seeded days (all in 2019)
        RecyclerView list = home.findViewById(R.id.calendarEventList);
        assertEquals(6, list.getAdapter().getItemCount());
        // A RecyclerView only has view holders for rows it has laid out. Scrolling first makes
        // sure findViewHolderForAdapterPosition(5) is not null.
        list.scrollToPosition(5);
        TestApp.idle(100);
        TextView name = list.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.eventName);
        assertEquals("Dentist", name.getText().toString());
        // The new event is last in the manager's list, as it is in the list on screen.
        CalendarEventDataBean event = CalendarEventManager.getInstance().getCalendarDataList().get(5);
        Calendar expected = Calendar.getInstance();
        // getmId is read as a time in ms and cut down to its whole minute, then five minutes are
        // added. For example, an id of 600,045,000 minus 45,000 gives 600,000,000, plus 300,000
        // gives 600,300,000.
        expected.setTimeInMillis(event.getmId() - event.getmId() % 60000 + 5 * 60000);
        // The year is added through Calendar rather than as a fixed number of ms, so leap years
        // and clock changes come out right.
        expected.add(Calendar.YEAR, 1);
        // The times are compared in whole seconds, so leftover milliseconds do not matter.
        assertEquals(expected.getTimeInMillis() / 1000, event.getCalendarEventTime() / 1000);

        // scheduled: the only event alarm, as the seeded days are past
        List<ShadowAlarmManager.ScheduledAlarm> alarms = eventAlarms();
        assertEquals(1, alarms.size());
        // The alarm must fire at the exact ms stored on the event.
        assertEquals(event.getCalendarEventTime(), alarms.get(0).getTriggerAtMs());

        // fires: the alarm's intent opens the ringing screen, which shows the event and vibrates
        Intent fired = shadowOf(alarms.get(0).operation).getSavedIntent();
        CalendarEventPopActivity pop = Robolectric.buildActivity(CalendarEventPopActivity.class, fired).setup().get();
        assertEquals("Dentist", ((TextView) pop.findViewById(R.id.tv_alarm_pop_clock_name)).getText().toString());
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(shadowOf((android.os.Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        pop.findViewById(R.id.btn_alarm_pop_close).performClick();
        assertTrue(pop.isFinishing());
    }

    @Test
    public void eventsStayListedWhileTheListIsReloaded() throws Exception {
        TestApp.startHome();
        waitForEvents(5);
        // A save reloads the list; while the database is busy with a write, the reload waits at its query.
        Database db = DBManager.getInstance().getDaoSession().getDatabase();
        db.beginTransaction();
        try {
            // init starts a reload of the list. The sleep gives that reload time to reach its
            // query, which waits on the open transaction.
            CalendarEventManager.getInstance().init();
            Thread.sleep(300);
            // The old five events must still be listed while the query waits, so the reload must
            // not empty the list before its query returns.
            assertEquals(5, CalendarEventManager.getInstance().getCalendarDataList().size());
        } finally {
            // The transaction ends without being marked successful, so nothing is committed. Doing
            // this in finally frees the database even when the assert fails.
            db.endTransaction();
        }
    }

    /** The alarms set for calendar events. */
    public static List<ShadowAlarmManager.ScheduledAlarm> eventAlarms() {
        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        List<ShadowAlarmManager.ScheduledAlarm> alarms = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // Alarms whose intent has no component, or targets another class, are skipped.
            if (intent.getComponent() != null
                    && CalendarEventPopActivity.class.getName().equals(intent.getComponent().getClassName())) {
                alarms.add(alarm);
            }
        }
        return alarms;
    }

    /** The manager reloads its list on a background thread after a save. */
    public static void waitForEvents(int count) throws InterruptedException {
        // Checks up to 100 times, 20 ms apart, so it waits about 2 s at most. If the count is
        // never reached it returns anyway, and the caller's asserts report the mismatch.
        for (int i = 0; i < 100 && CalendarEventManager.getInstance().getCalendarDataList().size() != count; i++) {
            Thread.sleep(20);
        }
        // The extra sleep and idle give the changed list time to reach the views before they are
        // read.
        Thread.sleep(100);
        TestApp.idle(100);
    }
}
