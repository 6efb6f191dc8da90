/*
 * Opens the explore tab, which lists eight scenes, and taps the second scene. It checks that the
 * started intent targets AddAlarmActivity and carries the BREAKFAST style under KEY_CLOCK_STYLE.
 * It then saves that screen without changes and expects a BREAKFAST alarm among
 * ClockAlarmManager's alarms.
 */
package com.syrafen.aiclock.function.home.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.TestApp;
import com.syrafen.aiclock.function.bean.AlarmDataBean;
import com.syrafen.aiclock.function.clock.ClockAlarmManager;
import com.syrafen.aiclock.function.clock.activity.AddAlarmActivity;
import com.syrafen.aiclock.function.home.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A scene on the explore page opens a new alarm of its style, which saves like any other. */
@RunWith(RobolectricTestRunner.class)
public class HomeExploreFragmentTest {
    @Rule
    public TestRule app = TestApp.rule();

    @Test
    public void sceneOpensNewAlarmOfItsStyle() throws Exception {
        HomeActivity home = TestApp.startHome();
        home.findViewById(R.id.btn_home_tab_explore).performClick();
        TestApp.idle(500);
        RecyclerView scenes = home.findViewById(R.id.scene_recycler_view);
        assertEquals(8, scenes.getAdapter().getItemCount());
        // getChildAt(1) is the second row laid out. With the list at its top, that is adapter
        // position 1.
        scenes.getChildAt(1).performClick();

        // peekNextStartedActivity reads the intent without taking it off the shadow's queue of
        // started activities.
        Intent intent = shadowOf(home).peekNextStartedActivity();
        assertEquals(AddAlarmActivity.class.getName(), intent.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the comparison.
        assertEquals(AlarmDataBean.CLOCK_STYLE.BREAKFAST.asInt(), intent.getIntExtra(AddAlarmActivity.KEY_CLOCK_STYLE, -1));

        AddAlarmActivity add = TestApp.follow(home, AddAlarmActivity.class);
        add.findViewById(R.id.btn_clock_add_save).performClick();
        TestApp.idle(100);
        // A count of four includes the new alarm, so three alarms were seeded before it.
        assertEquals(4, ClockAlarmManager.getInstance().getAlarmDataList().size());
        assertTrue(ClockAlarmManager.getInstance().getAlarmDataList().stream()
                .anyMatch(a -> a.mClockStyle == AlarmDataBean.CLOCK_STYLE.BREAKFAST.asInt()));
    }
}
