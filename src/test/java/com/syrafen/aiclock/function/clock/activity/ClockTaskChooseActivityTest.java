/*
 * Registers the test on GOEventBus to catch the AlarmClockTypeEvent that ClockTaskChooseActivity
 * posts on save. It opens the chooser for the shake type and then the quiz type, presses minus and
 * plus past each bound, and checks both the shown count and the event. The test unregisters at the
 * end, since the bus holds on to its subscribers.
 */
package com.syrafen.aiclock.function.clock.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.TestApp;
import com.syrafen.aiclock.base.application.GOEventBus;
import com.syrafen.aiclock.function.clock.event.AlarmClockTypeEvent;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The task's count keeps to its bounds, and what is saved goes out to the alarm being edited. */
@RunWith(RobolectricTestRunner.class)
public class ClockTaskChooseActivityTest {
    @Rule
    public TestRule app = TestApp.rule();

    /**
     * The last event received; each save overwrites it.
     */
    private AlarmClockTypeEvent event;

    @Subscribe
    public void onEvent(AlarmClockTypeEvent event) {
        this.event = event;
    }

    @Test
    public void shakesGoByFivesFromFiveToAHundredAndQuestionsFromOneToTwenty() {
        GOEventBus.register(this);
        ClockTaskChooseActivity shake = open(ClockTypeActivity.SHAKE_TYPE);
        assertEquals(View.INVISIBLE, shake.findViewById(R.id.id_group).getVisibility());
        // One minus press from the start reads 5, and 25 plus presses stop at 100, where 25 steps
        // of 5 from 5 would reach 130. The minus press after that makes the saved count 95.
        shake.findViewById(R.id.btn_cal_choose_reduce).performClick();
        assertEquals("5", count(shake));
        press(shake, R.id.btn_cal_choose_plu, 25);
        assertEquals("100", count(shake));
        shake.findViewById(R.id.btn_cal_choose_reduce).performClick();
        shake.findViewById(R.id.bt_save).performClick();
        // The shake type is saved as closeType 2.
        assertEquals(2, event.closeType);
        assertEquals(95, event.times);

        ClockTaskChooseActivity quiz = open(ClockTypeActivity.CAL_TYPE);
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.id_group).getVisibility());
        // The quiz count stays at 1 after a minus press and stops at 20 after 25 plus presses.
        quiz.findViewById(R.id.btn_cal_choose_reduce).performClick();
        assertEquals("1", count(quiz));
        press(quiz, R.id.btn_cal_choose_plu, 25);
        assertEquals("20", count(quiz));
        quiz.findViewById(R.id.bt_cal_choose_medium).performClick();
        quiz.findViewById(R.id.bt_save).performClick();
        assertEquals(1, event.closeType);
        assertEquals(20, event.times);
        // Choosing medium is saved as degreeType 1.
        assertEquals(1, event.degreeType);
        GOEventBus.unregister(this);
    }

    private static ClockTaskChooseActivity open(int type) {
        // The task type is passed in the ClockTypeActivity.TYPE extra and decides the range and
        // whether the degree group shows.
        return Robolectric.buildActivity(ClockTaskChooseActivity.class,
                new Intent().putExtra(ClockTypeActivity.TYPE, type)).setup().get();
    }

    private static void press(ClockTaskChooseActivity activity, int id, int times) {
        for (int i = 0; i < times; i++) {
            activity.findViewById(id).performClick();
        }
    }

    private static String count(ClockTaskChooseActivity activity) {
        return ((TextView) activity.findViewById(R.id.cal_choose_num_tv)).getText().toString();
    }
}
