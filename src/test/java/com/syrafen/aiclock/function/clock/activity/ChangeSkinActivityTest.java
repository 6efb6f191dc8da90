/*
 * Walks the skin flow from home: it waits for SkinMainManager to leave STATE_LOADING, then goes
 * from the menu to the guide, the skins list and the preview of "Ocean blue". It waits for that
 * skin's file to appear in PathUtils.getSkinDir, applies it, and checks the home background colour
 * and which clock view shows. A double tap on home then moves on to the simple skin. The skin is
 * loaded and downloaded off the main thread, so each wait polls the real clock, up to 500 × 20 ms
 * = 10 s, and then idles the main looper.
 */
package com.syrafen.aiclock.function.clock.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.TestApp;
import com.syrafen.aiclock.base.application.LauncherModel;
import com.syrafen.aiclock.function.home.HomeActivity;
import com.syrafen.aiclock.function.navigation.NavigationActivity;
import com.syrafen.aiclock.utils.SkinMainManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.storage.file.util.PathUtils;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A skin of the stand-in server listed, previewed, downloaded and applied; then the default. */
@RunWith(RobolectricTestRunner.class)
public class ChangeSkinActivityTest {
    @Rule
    public TestRule app = TestApp.rule();

    @Test
    public void downloadedSkinRecoloursHomeAndSwapsClockFace() throws Exception {
        HomeActivity home = TestApp.startHome();
        // The skin state is polled for up to 10 s; the loop ends early once loading is done.
        for (int i = 0; i < 500 && SkinMainManager.getInstance().getState() == SkinMainManager.STATE_LOADING; i++) {
            Thread.sleep(20);
        }
        TestApp.idle(100);
        View background = home.findViewById(R.id.view_home_bg_0);
        View glClock = home.findViewById(R.id.glclockview);
        View newClock = home.findViewById(R.id.new_clockview);
        // The default skin: a background that is not a plain colour, with the GL clock shown.
        assertFalse(background.getBackground() instanceof ColorDrawable);
        assertEquals(View.VISIBLE, glClock.getVisibility());

        // menu, guide, its skins item
        home.findViewById(R.id.btn_home_add).performClick();
        NavigationActivity nav = TestApp.follow(home, NavigationActivity.class);
        nav.findViewById(R.id.user_guide_layout).performClick();
        TestApp.idle(100);
        // The guide's skins item is looked up in home's views, not in the navigation screen's.
        home.findViewById(R.id.guide_theme_item).performClick();
        ChangeSkinActivity list = TestApp.follow(home, ChangeSkinActivity.class);
        itemNamed(list.findViewById(R.id.rv_change_skin), "Ocean blue").performClick();
        SelectSkinActivity select = TestApp.follow(list, SelectSkinActivity.class);

        File skin = new File(PathUtils.getSkinDir(select), "Ocean blue");
        // The download runs on another thread; the file appearing on disk is the only signal
        // waited for, for up to 10 s.
        for (int i = 0; i < 500 && !skin.isFile(); i++) {
            Thread.sleep(20);
        }
        TestApp.idle(100);
        select.findViewById(R.id.ll_apply).performClick();
        // the spin runs one step a frame; then the skin is set 300 ms later and revealed in 1 s
        for (int i = 0; i < 300 && !select.isFinishing(); i++) {
            TestApp.idle(16);
        }
        settle();
        assertTrue(select.isFinishing());
        assertEquals("Ocean blue", SkinMainManager.getInstance().getCurrentSkinKey());
        assertEquals(0xFF0D47A1, ((ColorDrawable) background.getBackground()).getColor());
        assertEquals(View.VISIBLE, newClock.getVisibility());
        assertEquals(View.GONE, glClock.getVisibility());
        // the list was seen: no more red point for new skins
        assertFalse(LauncherModel.getInstance().getSharedPreferencesManager().getBoolean("KEY_SHOW_SKIN_CHANGE_RED_IN", true));

        // a double tap on the space above the alarms goes on to the next skin: back to Gradient
        RecyclerView alarms = home.findViewById(R.id.ly_home_clock_recyclerview);
        // The first row's view in the alarm list takes the double tap.
        doubleTap(alarms.getLayoutManager().findViewByPosition(0));
        settle();
        assertEquals(SkinMainManager.KEY_SKIN_SIMPLE, SkinMainManager.getInstance().getCurrentSkinKey());
        assertFalse(background.getBackground() instanceof ColorDrawable);
        assertEquals(View.VISIBLE, glClock.getVisibility());
        assertEquals(View.GONE, newClock.getVisibility());
    }

    /** The 300 ms wait for the skin, then the 1 s reveal of the new background. */
    private static void settle() {
        // 5 × 400 ms = 2 s, more than the 300 ms wait plus the 1 s reveal.
        for (int i = 0; i < 5; i++) {
            TestApp.idle(400);
        }
    }

    private static View itemNamed(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.theme_name);
            // contentEquals compares with the CharSequence that getText returns, whatever its
            // type.
            if (name.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not listed");
    }

    private static void doubleTap(View view) {
        long t = SystemClock.uptimeMillis();
        // Two down and up pairs, 100 ms apart, each up 50 ms after its down, all at (10, 10)
        // within the view.
        for (long down : new long[]{t, t + 100}) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        }
    }
}
