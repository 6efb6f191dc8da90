/*
 * Checks the two clock widgets: each must show the current time and date, and tapping its root
 * must open the home screen. Widgets are made through Robolectric's ShadowAppWidgetManager, which
 * is replaced here by WidgetManagerShadow so that the provider-wide and partial updates the app
 * sends reach the widget views. The widget text comes from a thread that ticks each second. For
 * that reason waitForText polls in real time, assertShowsNow accepts a reading up to two seconds
 * old, and screenOff stops the thread after every test.
 */
package com.syrafen.aiclock.function.widget;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.TestApp;
import com.syrafen.aiclock.function.home.HomeActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home-screen widgets show the current time and open the app when tapped. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BaseAppWidgetProviderTest.WidgetManagerShadow.class)
public class BaseAppWidgetProviderTest {
    @Rule
    public TestRule app = TestApp.rule();

    /**
     * JUnit makes a new instance for every test, so these fields are set afresh each time.
     */
    private final Application context = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));

    @Test
    public void widgetsShowTheTimeAndOpenHome() throws Exception {
        // createWidget returns the new widget's id, which text and getViewFor then take.
        int one = widgets.createWidget(ClockOneWidgetProvider.class, R.layout.layout_widget_clock_1);
        int circle = widgets.createWidget(ClockCircleWidgetProvider.class, R.layout.layout_widget_circle);
        waitForText(circle, R.id.minute);
        waitForText(one, R.id.tv_widget_time);

        assertShowsNow("HH:mm:ss", text(one, R.id.tv_widget_time));
        assertShowsNow("EEEE", text(one, R.id.tv_widget_clock1_week));
        assertShowsNow("MMMM dd . yyyy", text(one, R.id.tv_widget_clock1_date));
        // The circle widget keeps the hour and the minute in separate views, so they are joined
        // with a colon to match "HH:mm".
        assertShowsNow("HH:mm", text(circle, R.id.hour) + ":" + text(circle, R.id.minute));

        assertOpensHome(widgets.getViewFor(one).findViewById(R.id.ly_widget_clock1_root));
        assertOpensHome(widgets.getViewFor(circle).findViewById(R.id.circle_clock));
    }

    /**
     * A home screen that rebuilds its widgets (after a rotation, say) shows what was last sent in
     * full; after a time change the time keeps its format.
     */
    @Test
    public void rebuiltWidgetKeepsDateAndClickAfterTimeChange() throws Exception {
        TestApp.startHome();
        // With recreation on, each update inflates the widget afresh, so the widget keeps only
        // what the latest update sets.
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        int one = widgets.createWidget(ClockOneWidgetProvider.class, R.layout.layout_widget_clock_1);
        waitForText(one, R.id.tv_widget_time);

        // The system time-change broadcast is sent through the application so that the app's
        // registered receivers get it.
        context.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        TestApp.idle(100);
        waitForText(one, R.id.tv_widget_time);
        // More than a second of real time lets at least one more tick land after the time change
        // before the texts are read.
        Thread.sleep(1100);

        assertShowsNow("HH:mm:ss", text(one, R.id.tv_widget_time));
        assertShowsNow("EEEE", text(one, R.id.tv_widget_clock1_week));
        assertOpensHome(widgets.getViewFor(one).findViewById(R.id.ly_widget_clock1_root));
    }

    /** The widget thread ticks while the screen is on: turned off, it ends. */
    @After
    public void screenOff() {
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        TestApp.idle(10);
    }

    private String text(int widget, int id) {
        // getViewFor returns the view the manager holds for that widget id. Recreated updates
        // replace that view, so it is looked up again on every read.
        return ((TextView) widgets.getViewFor(widget).findViewById(id)).getText().toString();
    }

    /** The widget thread updates the widgets each second. */
    private void waitForText(int widget, int id) throws InterruptedException {
        // The loop runs at most 50 rounds of a 50 ms sleep, about 2.5 s, and ends as soon as the
        // text is not empty. It returns without failing if the text never arrives.
        for (int i = 0; i < 50 && text(widget, id).isEmpty(); i++) {
            Thread.sleep(50);
            TestApp.idle(10);
        }
    }

    /** Shown as of now, or of the last two seconds. */
    private static void assertShowsNow(String pattern, String shown) {
        // Locale.US keeps the month and weekday names in English.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        long now = Calendar.getInstance().getTimeInMillis();
        // For example, a shown "09:30:05" with now at 09:30:06.4 matches at second 1. A match at
        // 0, 1 or 2 seconds back returns.
        for (int second = 0; second <= 2; second++) {
            if (format.format(now - second * 1000L).equals(shown)) {
                return;
            }
        }
        // This line is reached only when nothing matched, and it fails with the current time as
        // the expected text.
        assertEquals(format.format(now), shown);
    }

    private void assertOpensHome(View clickable) {
        // performClick returns true only when the view had a click listener to call.
        assertTrue(clickable.performClick());
        Intent started = shadowOf(context).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
    }

    /**
     * Robolectric's AppWidgetManager lacks the two updates the app sends. On a device they reach
     * every widget of the provider; a partial one is applied over what the widget shows.
     */
    @Implements(AppWidgetManager.class)
    public static class WidgetManagerShadow extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // The provider's ids come from the shadow, and the id-based update then applies the
            // views to each of them.
            updateAppWidget(getAppWidgetIds(provider), views);
        }

        @Implementation
        protected void partiallyUpdateAppWidget(int[] appWidgetIds, RemoteViews views) {
            for (int id : appWidgetIds) {
                // reapply sets the new views onto the widget's existing view, so whatever the
                // partial update does not touch stays as it was.
                views.reapply(RuntimeEnvironment.getApplication(), getViewFor(id));
            }
        }
    }
}
