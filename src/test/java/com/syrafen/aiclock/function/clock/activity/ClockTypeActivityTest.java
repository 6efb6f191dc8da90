/*
 * Drives a new alarm from the home screen's add button through the dismiss-task screens and then
 * checks both the alarm list and the shadowed AlarmManager. Each screen is reached with
 * TestApp.follow from the one before it, so the clicks must stay in this order. The task screen
 * must finish before the add screen saves. The saved alarm is the one switched on, and the alarm
 * scheduled next must carry both its trigger time and its id.
 */
package com.syrafen.aiclock.function.clock.activity;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.TestApp;
import com.syrafen.aiclock.function.bean.AlarmDataBean;
import com.syrafen.aiclock.function.clock.ClockAlarmManager;
import com.syrafen.aiclock.function.home.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dismiss task chosen for a new alarm is saved with it. */
@RunWith(RobolectricTestRunner.class)
public class ClockTypeActivityTest {
    @Rule
    public TestRule app = TestApp.rule();

    @Test
    public void chosenQuizIsSavedWithTheNewAlarm() throws Exception {
        HomeActivity home = TestApp.startHome();
        // The add button opens the add screen, which the next line follows as the activity this
        // click started.
        home.findViewById(R.id.btn_home_clock_add).performClick();
        AddAlarmActivity add = TestApp.follow(home, AddAlarmActivity.class);
        // The add screen hides its dismiss-task row by its own choice: its screen is started as the
        // row starts it.
        add.startActivity(new Intent(add, ClockTypeActivity.class).putExtra(ClockTypeActivity.TYPE, 0));
        ClockTypeActivity type = TestApp.follow(add, ClockTypeActivity.class);
        type.findViewById(R.id.ll_clock_type_cal).performClick();
        // Gives the type screen's click a second of looper time to start the task-choice screen
        // before it is followed.
        TestApp.idle(1000);
        ClockTaskChooseActivity task = TestApp.follow(type, ClockTaskChooseActivity.class);
        // The asserts below expect a count of 3 after two presses of the plus button, and a degree
        // of 2 after the hard button.
        task.findViewById(R.id.btn_cal_choose_plu).performClick();
        task.findViewById(R.id.btn_cal_choose_plu).performClick();
        task.findViewById(R.id.bt_cal_choose_hard).performClick();
        task.findViewById(R.id.bt_save).performClick();
        // Saving on the task screen must close it, which hands the choice back to the add screen
        // before that screen saves.
        assertTrue(task.isFinishing());

        add.findViewById(R.id.btn_clock_add_save).performClick();
        List<AlarmDataBean> list = ClockAlarmManager.getInstance().getAlarmDataList();
        // The new alarm joins the ones already listed, which makes four in all. The loop keeps the
        // last alarm that is switched on; if none is on, saved stays null and the next assert
        // throws NullPointerException.
        assertEquals(4, list.size());
        AlarmDataBean saved = null;
        for (AlarmDataBean bean : list) {
            if (bean.mFlagTurnOn) {
                saved = bean;
            }
        }
        assertEquals(1, saved.mCloseType);
        assertEquals(3, saved.mCloseTypeTimes);
        assertEquals(2, saved.mCloseDegreeType);
        // The shadow reports the earliest pending alarm. Its trigger time must equal the bean's
        // next ring time, and its PendingIntent must carry the bean's id, where a missing extra
        // would read as 0.
        ScheduledAlarm alarm = shadowOf((AlarmManager) add.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(saved.mNextAlarmTime, alarm.triggerAtTime);
        assertEquals(saved.mId, shadowOf(alarm.operation).getSavedIntent().getLongExtra(ClockAlarmManager.KEY_EXTRA_ALARM_ID, 0));
    }
}
