/*
 * Drives the user guide from the home screen through the side menu and checks where each of its
 * items leads and what takes its place afterwards. Both tests start home through TestApp and open
 * the guide with openGuide. They then advance the main looper in fixed steps so that delayed posts
 * run in order. The first test follows the night item to the bedside clock, waits for the guide to
 * hand over to the slide tip, taps that tip to bring up the menu tip, and then reopens the guide
 * for each remaining item. The second test saves the home screen's state and builds a new home
 * screen from it.
 */
package com.syrafen.aiclock.function.home.fragment;

import android.app.ActivityThread;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.TestApp;
import com.syrafen.aiclock.function.bedsideclock.BedsideClockActivity;
import com.syrafen.aiclock.function.clock.activity.AddAlarmActivity;
import com.syrafen.aiclock.function.clock.activity.ChangeSkinActivity;
import com.syrafen.aiclock.function.home.HomeActivity;
import com.syrafen.aiclock.function.navigation.NavigationActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The user guide from the side menu, its three items, then the slide tip and the menu tip. */
@RunWith(RobolectricTestRunner.class)
public class UserGuideFragmentTest {
    @Rule
    public TestRule app = TestApp.rule();

    @Test
    public void guideItemsOpenTheirScreensAndTheSlideTipLeadsToTheMenuTip() throws Exception {
        HomeActivity home = TestApp.startHome();

        // The guide closes after an item is tapped, so each item needs its own openGuide call. The
        // night item comes first because it also starts the handover from guide to tips that is
        // checked below.
        openGuide(home).findViewById(R.id.guide_night_item).performClick();
        BedsideClockActivity bedside = TestApp.follow(home, BedsideClockActivity.class);
        assertEquals(View.VISIBLE, bedside.findViewById(R.id.night_tip).getVisibility());

        // the guide goes after 200 ms and the slide tip takes its place; it closes on a tap once
        // its finger has moved
        waitFor(1500);
        // At this point the guide items are gone from the home view tree, the finger view of the
        // slide tip is present, and the menu tip is still hidden.
        assertNull(home.findViewById(R.id.guide_night_item));
        assertNotNull(home.findViewById(R.id.finger));
        assertEquals(View.GONE, home.findViewById(R.id.menu_tip).getVisibility());
        // The tip is found through the fragment manager rather than by id, and its root view takes
        // the click.
        slideTip(home).getView().performClick();
        TestApp.idle(100);
        assertNull(home.findViewById(R.id.finger));
        assertEquals(View.VISIBLE, home.findViewById(R.id.menu_tip).getVisibility());

        // tapGuideItem reopens the guide each time, so these two items are checked from a fresh
        // guide after the tips above.
        assertEquals(AddAlarmActivity.class.getName(), tapGuideItem(home, R.id.guide_clock_item));
        assertEquals(ChangeSkinActivity.class.getName(), tapGuideItem(home, R.id.guide_theme_item));
    }

    /** The home screen made anew from its saved state, as after a rotation, shows the guide, which closes. */
    @Test
    public void guideIsMadeAnewWithTheHomeScreenAndCloses() throws Exception {
        // openGuide asserts that the guide is showing before the state is saved, so the bundle
        // holds a home screen with the guide on it.
        HomeActivity home = openGuide(TestApp.startHome());
        Bundle state = new Bundle();
        ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().callActivityOnSaveInstanceState(home, state);
        // setup(state) builds a fresh HomeActivity and hands the bundle to its creation, so the
        // guide comes back from saved state rather than through the menu.
        HomeActivity turned = Robolectric.buildActivity(HomeActivity.class).setup(state).get();
        TestApp.idle(100);
        turned.findViewById(R.id.close).performClick();
        TestApp.idle(100);
        assertNull(turned.findViewById(R.id.guide_clock_item));
    }

    /** Opens the guide through the side menu; returns the home screen showing it. */
    private static HomeActivity openGuide(HomeActivity home) {
        // btn_home_add is the title bar's right button. Its click starts the side menu, which
        // TestApp.follow returns.
        home.findViewById(R.id.btn_home_add).performClick();
        NavigationActivity menu = TestApp.follow(home, NavigationActivity.class);
        menu.findViewById(R.id.user_guide_layout).performClick();
        // Opening the guide posts work to home, so the looper is moved on before the guide's views
        // are looked for.
        TestApp.idle(100);
        assertNotNull(home.findViewById(R.id.guide_clock_item));
        return home;
    }

    /** Taps a guide item and names the screen it started. */
    private static String tapGuideItem(HomeActivity home, int item) {
        openGuide(home).findViewById(item).performClick();
        // Robolectric records each activity start made from home; this takes the next recorded
        // intent, and its component names the target class.
        Intent started = shadowOf(home).getNextStartedActivity();
        return started.getComponent().getClassName();
    }

    /** Each idle moves the clock at once, so delays that follow one another need steps. */
    private static void waitFor(long millis) {
        // The loop takes steps of 100 ms until the total reaches millis. For example, 1500 gives
        // fifteen idles, and a value that is not a multiple of 100 rounds up, so 150 gives two.
        for (long waited = 0; waited < millis; waited += 100) {
            TestApp.idle(100);
        }
    }

    /**
     * Searches home's attached fragments for a HomeSlideTipFragment and fails the test with an
     * AssertionError when there is none.
     */
    private static Fragment slideTip(HomeActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeSlideTipFragment) {
                return fragment;
            }
        }
        throw new AssertionError("no slide tip");
    }
}
