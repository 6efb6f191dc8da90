/*
 * Opens the side menu from the home title bar and checks its row labels and the new-skin red
 * point, which depends on a stored flag. The test closes the menu, stores the flag as false and
 * opens the menu again, so the second read finds the point hidden. redPoint copes with the flag
 * being read off the main thread: it waits in real time and then runs the main looper.
 */
package com.syrafen.aiclock.function.navigation;

import android.view.View;
import android.widget.TextView;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.TestApp;
import com.syrafen.aiclock.base.application.LauncherModel;
import com.syrafen.aiclock.function.home.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home title bar's right button opens the side menu with its three rows. */
@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {
    @Rule
    public TestRule app = TestApp.rule();

    @Test
    public void rightButtonOpensMenuWithThreeRowsAndSkinRedPoint() throws Exception {
        HomeActivity home = TestApp.startHome();

        home.findViewById(R.id.btn_home_add).performClick();
        NavigationActivity menu = TestApp.follow(home, NavigationActivity.class);

        // Labels are compared as English text, so the test relies on the default-locale strings.
        assertEquals("Bedside clock", ((TextView) menu.findViewById(R.id.bedside_clock_text)).getText().toString());
        assertEquals("Settings", ((TextView) menu.findViewById(R.id.set_up_text)).getText().toString());
        assertEquals("User guide", ((TextView) menu.findViewById(R.id.user_guide_text)).getText().toString());
        // the new-skin red point shows until KEY_SHOW_SKIN_CHANGE_RED_IN is stored as false
        assertEquals(View.VISIBLE, redPoint(menu));

        // The close button finishes the menu, and isFinishing reports this at once.
        menu.findViewById(R.id.top_close).performClick();
        assertTrue(menu.isFinishing());
        // The flag is committed through the app's own preferences manager before the menu is
        // opened anew, so the new menu reads false.
        LauncherModel.getInstance().getSharedPreferencesManager().commitBoolean("KEY_SHOW_SKIN_CHANGE_RED_IN", false);
        home.findViewById(R.id.btn_home_add).performClick();
        assertEquals(View.GONE, redPoint(TestApp.follow(home, NavigationActivity.class)));
    }

    /** The flag is read on a worker thread and shown on the main thread. */
    private static int redPoint(NavigationActivity menu) throws InterruptedException {
        // The real-time sleep lets the worker finish its read; the idle then runs what the worker
        // posted to the main looper.
        Thread.sleep(200);
        TestApp.idle(10);
        return menu.findViewById(R.id.v_red_skin).getVisibility();
    }
}
