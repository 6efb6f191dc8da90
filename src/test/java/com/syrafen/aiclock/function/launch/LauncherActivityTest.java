package com.syrafen.aiclock.function.launch;

import android.support.v7.widget.RecyclerView;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.TestApp;
import com.syrafen.aiclock.function.clock.ClockAlarmManager;
import com.syrafen.aiclock.function.home.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** J1: the app starts on the home screen, with the alarms seeded on a first start listed. */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    @Rule
    public TestRule app = TestApp.rule();

    @Test
    public void startOpensHomeWithSeededAlarms() throws Exception {
        HomeActivity home = TestApp.startHome();

        assertEquals(3, ClockAlarmManager.getInstance().getAlarmDataList().size());
        assertFalse(ClockAlarmManager.getInstance().getAlarmDataList().get(0).mFlagTurnOn);
        RecyclerView list = home.findViewById(R.id.ly_home_clock_recyclerview);
        // the top space, the next-alarm row, one row an alarm and the bottom space
        assertEquals(6, list.getAdapter().getItemCount());
    }
}
