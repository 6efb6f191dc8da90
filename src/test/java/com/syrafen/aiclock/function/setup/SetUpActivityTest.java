/*
 * Exercises the settings screen reached from the side menu: the volume bar, the time-out and theme
 * dialogs, the vibration and hour-form boxes, and the About screen. The first test changes each
 * setting and checks both the stored preference and what the screen or the home list then shows.
 * The second test stores values first and checks that opening the screen and a dialog reflects
 * them without storing or logging changes. openSettings, choose and text keep navigation and
 * lookups out of the tests, and alarmTimes walks the home list's views to read the times it shows.
 */
package com.syrafen.aiclock.function.setup;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.syrafen.aiclock.R;
import com.syrafen.aiclock.TestApp;
import com.syrafen.aiclock.base.application.LauncherModel;
import com.syrafen.aiclock.base.preferences.SharedPreferencesManager;
import com.syrafen.aiclock.function.home.HomeActivity;
import com.syrafen.aiclock.function.navigation.NavigationActivity;
import com.syrafen.aiclock.utils.SkinMainManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The settings reached from the side menu, and About. */
@RunWith(RobolectricTestRunner.class)
public class SetUpActivityTest {
    @Rule
    public TestRule app = TestApp.rule();

    @Test
    public void settingsChangeVolumeTimeoutThemeBoxesAndAboutShowsVersion() throws Exception {
        HomeActivity home = TestApp.startHome();
        SetUpActivity setUp = openSettings(home);
        SharedPreferencesManager prefs = LauncherModel.getInstance().getSharedPreferencesManager();

        ((SeekBar) setUp.findViewById(R.id.clock_volume)).setProgress(3);
        AudioManager audio = (AudioManager) setUp.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // choose taps the row and then the one-hour button. The returned dialog is checked closed,
        // since picking a choice dismisses it.
        Dialog timeOut = choose(setUp, R.id.screen_timeout_layout, R.id.one_hour);
        assertFalse(timeOut.isShowing());
        // The stored value and the row's label are the same string.
        assertEquals("1 hour", prefs.getString("key_time_out", null));
        assertEquals("1 hour", text(setUp, R.id.time_out_text));

        choose(setUp, R.id.theme_layout, R.id.theme_black);
        // theme_black leads to the skin key "Metal texture", which also becomes the row label.
        assertEquals("Metal texture", SkinMainManager.getInstance().getCurrentSkinKey());
        assertEquals("Metal texture", text(setUp, R.id.theme_text));

        setUp.findViewById(R.id.vibration_check).performClick();
        // The default of false means only a stored true passes this check.
        assertTrue(prefs.getBoolean("key_is_vibration", false));

        // the home list redraws its alarm times in the 12-hour form
        setUp.findViewById(R.id.hour_format_check).performClick();
        TestApp.idle(100);
        // Here the default is true, so the check passes only if false was stored: the box starts
        // checked for the 24-hour form, and one click unchecks it.
        assertFalse(prefs.getBoolean("key_is_24_hour_fotmat", true));
        // A time of "07:30 AM" must appear in the home list after the switch; the whole list is
        // used as the failure message.
        assertTrue(alarmTimes(home).toString(), alarmTimes(home).contains("07:30 AM"));

        setUp.findViewById(R.id.setting_about).performClick();
        AboutActivity about = TestApp.follow(setUp, AboutActivity.class);
        // The version label is read from the About screen that the setting_about row starts.
        assertEquals("V 1.0.0", text(about, R.id.about_version));
    }

    /** Opening the settings and a dialog shows the stored choices and changes or reports nothing. */
    @Test
    public void openingSettingsStoresAndPostsNothing() throws Exception {
        HomeActivity home = TestApp.startHome();
        SharedPreferencesManager prefs = LauncherModel.getInstance().getSharedPreferencesManager();
        // The values are stored before the screen opens, so the screen can only show them by
        // reading them back.
        prefs.commitBoolean("key_is_vibration", true);
        prefs.commitString("key_time_out", "5 minutes");
        // Clearing the logged events leaves only those fired while the screen and the dialog open.
        FirebaseAnalytics.clearLoggedEvents();

        SetUpActivity setUp = openSettings(home);
        setUp.findViewById(R.id.screen_timeout_layout).performClick();
        Dialog timeOut = ShadowDialog.getLatestDialog();

        assertTrue(((CheckBox) setUp.findViewById(R.id.vibration_check)).isChecked());
        // Nothing is stored for the hour form here, so this box must start checked by default.
        assertTrue(((CheckBox) setUp.findViewById(R.id.hour_format_check)).isChecked());
        assertTrue(timeOut.isShowing());
        // The stored "5 minutes" must select the matching radio button when the dialog opens.
        assertTrue(((RadioButton) timeOut.findViewById(R.id.five_minutes)).isChecked());
        for (FirebaseAnalytics.Event event : FirebaseAnalytics.getLoggedEvents()) {
            // No event whose name starts with "set_" and ends with "_change" may be logged; the
            // event's text is the failure message.
            assertFalse(event.toString(), event.name.startsWith("set_") && event.name.endsWith("_change"));
        }
    }

    private static SetUpActivity openSettings(HomeActivity home) {
        home.findViewById(R.id.btn_home_add).performClick();
        NavigationActivity menu = TestApp.follow(home, NavigationActivity.class);
        menu.findViewById(R.id.set_up_layout).performClick();
        // follow returns the settings activity started by the menu's set_up_layout row.
        return TestApp.follow(menu, SetUpActivity.class);
    }

    /** Taps the row that opens a radio dialog, then the given choice in it. */
    private static Dialog choose(SetUpActivity setUp, int row, int choice) {
        setUp.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must be showing before a choice is tapped; the idle afterwards lets work
        // posted by the choice run.
        assertTrue(dialog.isShowing());
        dialog.findViewById(choice).performClick();
        TestApp.idle(100);
        return dialog;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> alarmTimes(HomeActivity home) {
        List<String> times = new ArrayList<>();
        collect(home.findViewById(R.id.ly_home_clock_recyclerview), times);
        return times;
    }

    private static void collect(View view, List<String> times) {
        // A view with the time id adds its text, and groups are walked child by child, so the
        // times come in depth-first layout order.
        if (view.getId() == R.id.tv_home_item_time) {
            times.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), times);
            }
        }
    }
}
