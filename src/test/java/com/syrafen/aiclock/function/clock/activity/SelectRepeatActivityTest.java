/*
 * Opens the add screen, picks the wake-up style and then opens the repeat-days screen on its own,
 * with no intent, to toggle two days. The repeat screen works on the alarm being added, so the add
 * screen must be open and the style chosen first. After closing, the controller runs the remaining
 * lifecycle so the days are in place before the add screen saves, and the saved repeat string and
 * next ring time are checked.
 */
package com.syrafen.aiclock.function.clock.activity;

import android.view.View;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.TestApp;
import com.syrafen.aiclock.function.bean.AlarmDataBean;
import com.syrafen.aiclock.function.clock.ClockAlarmManager;
import com.syrafen.aiclock.function.home.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

import static com.syrafen.aiclock.function.clock.ClockAlarmManagerTest.nextRing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The repeat-days screen, started over the add screen, sets the days of the alarm being added. */
@RunWith(RobolectricTestRunner.class)
public class SelectRepeatActivityTest {
    @Rule
    public TestRule app = TestApp.rule();

    @Test
    public void daysChosenThereAreSavedWithTheAlarm() throws Exception {
        HomeActivity home = TestApp.startHome();
        home.findViewById(R.id.btn_home_clock_add).performClick();
        AddAlarmActivity add = TestApp.follow(home, AddAlarmActivity.class);
        // The wake-up style sets the time and the days that the repeat screen shows next.
        add.findViewById(R.id.btn_clock_add_scene_wakeup).performClick();

        // The wake-up style starts at 07:00, Monday to Friday: Monday off, Sunday on.
        ActivityController<SelectRepeatActivity> controller = Robolectric.buildActivity(SelectRepeatActivity.class).setup();
        SelectRepeatActivity repeat = controller.get();
        assertEquals(View.VISIBLE, repeat.findViewById(R.id.ic_repeat_mon).getVisibility());
        assertEquals(View.GONE, repeat.findViewById(R.id.ic_repeat_sun).getVisibility());
        // Each press flips a day, so Monday turns off and Sunday turns on.
        repeat.findViewById(R.id.btn_repeat_mon).performClick();
        repeat.findViewById(R.id.btn_repeat_sun).performClick();
        assertEquals(View.GONE, repeat.findViewById(R.id.ic_repeat_mon).getVisibility());
        assertEquals(View.VISIBLE, repeat.findViewById(R.id.ic_repeat_sun).getVisibility());
        repeat.findViewById(R.id.top_close).performClick();
        assertTrue(repeat.isFinishing());
        // Runs the closed screen through pause, stop and destroy so anything it does on the way
        // out happens before the add screen saves.
        controller.pause().stop().destroy();
        TestApp.idle(100);

        add.findViewById(R.id.btn_clock_add_save).performClick();
        TestApp.idle(500);
        // The first alarm listed is taken as the one just saved.
        AlarmDataBean alarm = ClockAlarmManager.getInstance().getAlarmDataList().get(0);
        assertEquals("Tue,Wed,Thu,Fri,Sun", alarm.mStrRepeat);
        // nextRing, from ClockAlarmManagerTest, gives the expected ring in minutes, so the bean's
        // milliseconds are divided by 60000 and any seconds drop out.
        assertEquals(nextRing(7, 0, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
                Calendar.FRIDAY, Calendar.SUNDAY), alarm.mNextAlarmTime / 60000);
    }
}
