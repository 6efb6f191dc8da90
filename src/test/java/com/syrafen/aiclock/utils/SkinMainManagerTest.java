/*
 * Checks that the chosen skin survives a restart and that two overlapping skin-list loads end
 * without duplicate skins. The first test changes the skin with a double tap on the home list. It
 * then clears the static instances of SkinMainManager and d_2, so both are made anew as in a fresh
 * process, and starts home again. The second test calls downloadSkin twice in a row and polls
 * until both callbacks have arrived.
 */
package com.syrafen.aiclock.utils;

import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.TestApp;
import com.syrafen.aiclock.function.bean.SkinBean;
import com.syrafen.aiclock.function.home.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import f.a.a.b.d_2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The skin in use outlives the process. */
@RunWith(RobolectricTestRunner.class)
public class SkinMainManagerTest {
    @Rule
    public TestRule app = TestApp.rule();

    @Test
    public void currentSkinIsKeptAcrossRestart() throws Exception {
        HomeActivity home = TestApp.startHome();
        // the double tap above the alarms goes from Gradient to Metal texture
        RecyclerView alarms = home.findViewById(R.id.ly_home_clock_recyclerview);
        // Position 0 is the first row of the laid-out list.
        doubleTap(alarms.getLayoutManager().findViewByPosition(0));
        TestApp.idle(500);
        assertEquals(SkinMainManager.KEY_SKIN_BLACK, SkinMainManager.getInstance().getCurrentSkinKey());

        // a new process: the skin manager and the skin library start over, as GOApplication starts them
        home.finish();
        // drop clears the singleton fields, so the next getInstance builds a new object that must
        // read the stored skin back.
        drop(SkinMainManager.class);
        drop(d_2.class);
        // d_2 is set up again with the application before home starts.
        d_2.getInstance().init(RuntimeEnvironment.getApplication());
        HomeActivity again = TestApp.startHome();
        // the background may come with the 1 s reveal
        for (int i = 0; i < 3; i++) {
            TestApp.idle(500);
        }

        // Here the skin name, not the key, is compared with KEY_SKIN_BLACK.
        assertEquals(SkinMainManager.KEY_SKIN_BLACK, SkinMainManager.getInstance().getCurrentSkinName());
        View background = again.findViewById(R.id.view_home_bg_0);
        // The background is cast to ColorDrawable, so any other drawable type fails with a
        // ClassCastException before its colour is compared.
        assertEquals(0xFF2B2F33, ((ColorDrawable) background.getBackground()).getColor());
        assertEquals(View.VISIBLE, again.findViewById(R.id.new_clockview).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.glclockview).getVisibility());
    }

    @Test
    public void twoOverlappingListLoadsListEachSkinOnce() throws Exception {
        // the home screen loads the skin list as it is made: made twice quickly, it loads it twice
        int[] answers = {0};
        SkinMainManager.OnLoadSkinListener listener = new SkinMainManager.OnLoadSkinListener() {
            @Override
            public void failed() {
                answers[0]++;
            }

            @Override
            public void success(boolean hasNew) {
                answers[0]++;
            }
        };
        SkinMainManager.getInstance().downloadSkin(RuntimeEnvironment.getApplication(), listener);
        SkinMainManager.getInstance().downloadSkin(RuntimeEnvironment.getApplication(), listener);
        // The loop runs at most 250 rounds of 20 ms, about 5 s of real time, and ends once both
        // answers are in.
        for (int i = 0; i < 250 && answers[0] < 2; i++) {
            Thread.sleep(20);
            TestApp.idle(20);
        }
        assertEquals(2, answers[0]);

        List<String> names = SkinMainManager.getInstance().getSkinBeanList().stream()
                .map(SkinBean::getName).collect(Collectors.toList());
        // The list of names is the failure message; more than two skins must load.
        assertTrue(names.toString(), names.size() > 2);
        // A HashSet drops repeated names, so equal sizes mean each name appears once.
        assertEquals(names.toString(), new HashSet<>(names).size(), names.size());
    }

    private static void drop(Class<?> type) throws ReflectiveOperationException {
        for (Field field : type.getDeclaredFields()) {
            // Only static fields declared with exactly this class's type are cleared, which is how
            // the singleton instances are found.
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                field.setAccessible(true);
                field.set(null, null);
            }
        }
    }

    private static void doubleTap(View view) {
        // Two taps 100 ms apart, each lifted 50 ms after it goes down, all at (10, 10) in the
        // view.
        long t = SystemClock.uptimeMillis();
        for (long down : new long[]{t, t + 100}) {
            // Both events of a tap share that tap's down time, so MotionEvent.obtain builds them
            // as one gesture.
            view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        }
    }
}
