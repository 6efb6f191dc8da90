package com.syrafen.aiclock.function.clock.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.TestApp;
import com.syrafen.aiclock.function.bean.CalendarEventDataBean;
import com.syrafen.aiclock.function.clock.CalendarEventManager;
import com.syrafen.aiclock.view.wheel.WheelView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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

    @Test
    public void editAndDeleteKeepOneAlarmForFutureEventsOnly() throws Exception {
        TestApp.startHome();
        AddCalendarEventActivity add = Robolectric.buildActivity(AddCalendarEventActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_clock_add_clockname)).setText("Exam");
        add.findViewById(R.id.btn_clock_add_save).performClick();
        waitForEvents(6);
        long time = last().getCalendarEventTime();

        // renamed: the same event, still one alarm
        AddCalendarEventActivity edit = open(last());
        ((EditText) edit.findViewById(R.id.et_clock_add_clockname)).setText("Final exam");
        edit.findViewById(R.id.btn_clock_add_save).performClick();
        waitForReload();
        assertEquals(6, CalendarEventManager.getInstance().getCalendarDataList().size());
        assertEquals("Final exam", last().getCalendarEventName());
        assertEquals(1, eventAlarms().size());
        assertEquals(time, eventAlarms().get(0).getTriggerAtMs());

        // moved into the past (the picker's first year, 2000): no alarm left
        edit = open(last());
        edit.findViewById(R.id.eventTime).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.view_timepicker_wheel_year)).setSelection(0);
        picker.findViewById(R.id.btn_dialog_ok).performClick();
        TestApp.idle(100);
        edit.findViewById(R.id.btn_clock_add_save).performClick();
        waitForReload();
        CalendarEventDataBean past = CalendarEventManager.getInstance().getCalendarDataList().get(0);
        assertEquals("Final exam", past.getCalendarEventName());
        assertEquals(0, eventAlarms().size());

        // deleted after the confirm dialog
        edit = open(past);
        edit.findViewById(R.id.btn_top_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
        TestApp.idle(100);
        waitForReload();
        List<CalendarEventDataBean> events = CalendarEventManager.getInstance().getCalendarDataList();
        assertEquals(5, events.size());
        assertEquals("2019", events.get(0).getCalendarEventName());
        assertNull(CalendarEventManager.getInstance().queryFromAmById(past.getmId()));
    }

    private static CalendarEventDataBean last() {
        List<CalendarEventDataBean> events = CalendarEventManager.getInstance().getCalendarDataList();
        return events.get(events.size() - 1);
    }

    /** As a tap on the event's row opens it. */
    private static AddCalendarEventActivity open(CalendarEventDataBean event) {
        Intent intent = new Intent().putExtra(AddCalendarEventActivity.KEY_DATA, event);
        return Robolectric.buildActivity(AddCalendarEventActivity.class, intent).setup().get();
    }

    private static void waitForReload() throws InterruptedException {
        Thread.sleep(300);
        TestApp.idle(100);
    }
}
