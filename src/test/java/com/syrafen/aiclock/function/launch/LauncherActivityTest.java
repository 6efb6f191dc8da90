/*
 * Checks the app's launch path. Starting home brings up the seeded alarms in the home list. A
 * launcher intent that carries push extras ends in an alert dialog that shows the intent's
 * content.
 */
package com.syrafen.aiclock.function.launch;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.TestApp;
import com.syrafen.aiclock.function.clock.ClockAlarmManager;
import com.syrafen.aiclock.function.home.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The app starts on the home screen with the seeded alarms; push extras given to it reach home. */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    @Rule
    public TestRule app = TestApp.rule();

    @Test
    public void startOpensHomeWithSeededAlarms() throws Exception {
        HomeActivity home = TestApp.startHome();

        // Three alarms are seeded, and the first of them starts switched off.
        assertEquals(3, ClockAlarmManager.getInstance().getAlarmDataList().size());
        assertFalse(ClockAlarmManager.getInstance().getAlarmDataList().get(0).mFlagTurnOn);
        RecyclerView list = home.findViewById(R.id.ly_home_clock_recyclerview);
        // the top space, the next-alarm row, one row an alarm and the bottom space
        assertEquals(6, list.getAdapter().getItemCount());
    }

    @Test
    public void pushExtrasReachHomeDialog() throws Exception {
        // The extras name the dialog's type, title and content; only the content is checked,
        // through the platform message view.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class)
                .putExtra("type", "inappsdialog").putExtra("title", "Title").putExtra("content", "From a push");
        // setup() runs the launcher through its lifecycle, and the created launcher is then handed
        // to TestApp.launch before any dialog is read.
        TestApp.launch(Robolectric.buildActivity(LauncherActivity.class, intent).setup().get());
        // The latest alert dialog created in the test is taken to be the one the extras produced.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("From a push", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
