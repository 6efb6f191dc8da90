/*
 * Walks from home through the add button to NavigationActivity, then through its setup entry to
 * SetUpActivity, and picks two themes in turn through the theme dialog. HomeActivity stays alive
 * behind the other screens, so after each pick the test reads its background view and clock views
 * to see the new theme applied, alongside the label shown in the settings.
 */
package com.syrafen.aiclock.base.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.TestApp;
import com.syrafen.aiclock.function.home.HomeActivity;
import com.syrafen.aiclock.function.navigation.NavigationActivity;
import com.syrafen.aiclock.function.setup.SetUpActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The theme chosen in the settings dialog reskins the home screen. */
@RunWith(RobolectricTestRunner.class)
public class ThemeRadioButtonDialogTest {
    @Rule
    public TestRule app = TestApp.rule();

    @Test
    public void chosenThemeAppliesToHome() throws Exception {
        HomeActivity home = TestApp.startHome();
        home.findViewById(R.id.btn_home_add).performClick();
        NavigationActivity nav = TestApp.follow(home, NavigationActivity.class);
        nav.findViewById(R.id.set_up_layout).performClick();
        SetUpActivity setUp = TestApp.follow(nav, SetUpActivity.class);
        // Held across both picks, so the same view object must change its background.
        View background = home.findViewById(R.id.view_home_bg_0);

        choose(setUp, R.id.theme_black);
        assertEquals("Metal texture", ((TextView) setUp.findViewById(R.id.theme_text)).getText().toString());
        assertEquals(0xFF2B2F33, ((ColorDrawable) background.getBackground()).getColor());
        assertEquals(View.VISIBLE, home.findViewById(R.id.new_clockview).getVisibility());

        choose(setUp, R.id.theme_simple);
        assertEquals("Gradient", ((TextView) setUp.findViewById(R.id.theme_text)).getText().toString());
        // Only the drawable type is checked for this theme.
        assertFalse(background.getBackground() instanceof ColorDrawable);
        assertEquals(View.VISIBLE, home.findViewById(R.id.glclockview).getVisibility());
    }

    private static void choose(SetUpActivity setUp, int button) {
        setUp.findViewById(R.id.theme_layout).performClick();
        // The latest dialog is the theme chooser opened by the click just above.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        // the new background may come with the 1 s reveal
        for (int i = 0; i < 3; i++) {
            // Three half-second idles, 1.5 s in all, cover the 1 s reveal before the dialog is
            // checked closed.
            TestApp.idle(500);
        }
        assertFalse(dialog.isShowing());
    }
}
