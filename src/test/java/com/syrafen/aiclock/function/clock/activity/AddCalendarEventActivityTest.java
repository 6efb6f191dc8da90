/*
 * Adds an event named Exam from the calendar tab, edits it twice and then deletes it. After each
 * save it checks CalendarEventManager's list and the event alarms in the AlarmManager shadow.
 * eventAlarms and waitForEvents come from HomeCalendarEventFragmentTest. The home activity is kept
 * in a field so open can reach its event list. The test expects the new event to sit last and,
 * once moved into the past, first.
 */
package com.syrafen.aiclock.function.clock.activity;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.TestApp;
import com.syrafen.aiclock.function.bean.CalendarEventDataBean;
import com.syrafen.aiclock.function.clock.CalendarEventManager;
import com.syrafen.aiclock.function.home.HomeActivity;
import com.syrafen.aiclock.view.wheel.WheelView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.syrafen.aiclock.function.home.fragment.HomeCalendarEventFragmentTest.eventAlarms;
import static com.syrafen.aiclock.function.home.fragment.HomeCalendarEventFragmentTest.waitForEvents;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Editing an event moves its one alarm, a past event keeps none, and a deleted event is gone. */
@RunWith(RobolectricTestRunner.class)
public class AddCalendarEventActivityTest {
    @Rule
    public TestRule app = TestApp.rule();

    private HomeActivity home;

    @Test
    public void editAndDeleteKeepOneAlarmForFutureEventsOnly() throws Exception {
        home = TestApp.startHome();
        home.findViewById(R.id.btn_home_tab_calendar).performClick();
        // The calendar page is given time to load before its add button is used.
        TestApp.idle(500);
        home.findViewById(R.id.calendarEventAddBtn).performClick();
        AddCalendarEventActivity add = TestApp.follow(home, AddCalendarEventActivity.class);
        ((EditText) add.findViewById(R.id.et_clock_add_clockname)).setText("Exam");
        add.findViewById(R.id.btn_clock_add_save).performClick();
        // Five seeded events plus the new one.
        waitForEvents(6);
        // The event's time, which its single alarm must trigger at.
        long time = last().getCalendarEventTime();

        // renamed: the same event, still one alarm
        AddCalendarEventActivity edit = open(5);
        ((EditText) edit.findViewById(R.id.et_clock_add_clockname)).setText("Final exam");
        edit.findViewById(R.id.btn_clock_add_save).performClick();
        waitForReload();
        // Still six events: the save updated the event instead of adding another.
        assertEquals(6, CalendarEventManager.getInstance().getCalendarDataList().size());
        assertEquals("Final exam", last().getCalendarEventName());
        assertEquals(1, eventAlarms().size());
        assertEquals(time, eventAlarms().get(0).getTriggerAtMs());

        // moved into the past (the picker's first year, 2000): no alarm left
        edit = open(5);
        edit.findViewById(R.id.eventTime).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.view_timepicker_wheel_year)).setSelection(0);
        picker.findViewById(R.id.btn_dialog_ok).performClick();
        TestApp.idle(100);
        edit.findViewById(R.id.btn_clock_add_save).performClick();
        waitForReload();
        // Moved to the year 2000, the event now comes first in the list.
        CalendarEventDataBean past = CalendarEventManager.getInstance().getCalendarDataList().get(0);
        assertEquals("Final exam", past.getCalendarEventName());
        // A past event gets no alarm, and its earlier alarm is gone as well.
        assertEquals(0, eventAlarms().size());

        // deleted after the confirm dialog
        edit = open(0);
        edit.findViewById(R.id.btn_top_right).performClick();
        // Confirmed with OK in the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
        TestApp.idle(100);
        waitForReload();
        List<CalendarEventDataBean> events = CalendarEventManager.getInstance().getCalendarDataList();
        assertEquals(5, events.size());
        // The first event left is the seeded one named 2019.
        assertEquals("2019", events.get(0).getCalendarEventName());
        // The id no longer resolves, so the event is gone from storage too.
        assertNull(CalendarEventManager.getInstance().queryEventById(past.getmId()));
    }

    private static CalendarEventDataBean last() {
        List<CalendarEventDataBean> events = CalendarEventManager.getInstance().getCalendarDataList();
        return events.get(events.size() - 1);
    }

    /** Taps the event's row on the calendar events page. */
    private AddCalendarEventActivity open(int position) {
        RecyclerView list = home.findViewById(R.id.calendarEventList);
        // Scrolling brings the row on screen so it has a view holder. The tap goes to its eventBg
        // view.
        list.scrollToPosition(position);
        TestApp.idle(100);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.eventBg).performClick();
        return TestApp.follow(home, AddCalendarEventActivity.class);
    }

    private static void waitForReload() throws InterruptedException {
        // A fixed pause for the manager to reload, then pending looper work is run. The checks
        // that follow assume the reload ends within this time.
        Thread.sleep(300);
        TestApp.idle(100);
    }
}
