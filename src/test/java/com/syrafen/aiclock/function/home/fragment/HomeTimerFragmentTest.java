/*
 * Works the timer tab as a user would. It drags the wheels with made-up touch events or sets them
 * directly, and clicks the start/stop CheckBox and the reset button. It then reads the page's
 * views, the timer notification rebuilt from its RemoteViews, and the RingDownActivity started at
 * zero. Before each test, the instrumentation is put in touch mode and every MediaPlayer made is
 * recorded in players, so the ring's player state can be checked. One test drives TimerManager's
 * singleton directly, to see that a countdown ending with no page listening leaves the main looper
 * empty.
 */
package com.syrafen.aiclock.function.home.fragment;

import android.app.ActivityThread;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.TestApp;
import com.syrafen.aiclock.function.clock.activity.RingDownActivity;
import com.syrafen.aiclock.function.clock.event.RingDownCloseEvent;
import com.syrafen.aiclock.function.home.HomeActivity;
import com.syrafen.aiclock.utils.TimerManager;
import com.syrafen.aiclock.utils.notification.NotificationHelper;
import com.syrafen.aiclock.view.HomeTitleView;
import com.syrafen.aiclock.view.wheel.WheelView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A timer set on the wheels counts down, rings at zero on RingDownActivity and closes. */
@RunWith(RobolectricTestRunner.class)
public class HomeTimerFragmentTest {
    @Rule
    public TestRule app = TestApp.rule();

    /**
     * Shadows are added in the order their players are made, so index 0 is the first player the
     * test created: the ring's.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void phone() {
        // Fingers work the wheels: the windows are in touch mode, as on a phone (Robolectric's are not).
        ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(true);
        // The ring is an asset track; Robolectric's player only needs to be told it exists.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @Test
    public void timerRingsAtZeroUntilClosed() throws Exception {
        HomeActivity home = openTimer(TestApp.startHome());
        // The minutes wheel shows 01 at first: one row down gives 00, five rows up on the seconds 05.
        drag(home.findViewById(R.id.mins_wheel), -1);
        drag(home.findViewById(R.id.sec_wheel), 5);
        click(home, R.id.start_stop_timer);
        assertEquals(View.INVISIBLE, home.findViewById(R.id.wheel_layout).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.timer_text).getVisibility());
        // Starting the timer posts the notification under NOTI_ID_TIMER.
        assertEquals("The countdown is ongoing", notificationText(R.id.tv_noti_desc));

        // 5500 ms is past the 5 s set, so the countdown has reached zero.
        TestApp.idle(5500);
        // getNextStartedActivity takes the intent off the queue, and it is then used to build the
        // ring screen.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(RingDownActivity.class.getName(), next.getComponent().getClassName());
        // The page is back to its wheels, and the notification says the time is up.
        assertEquals(View.VISIBLE, home.findViewById(R.id.wheel_layout).getVisibility());
        assertFalse(((CheckBox) home.findViewById(R.id.start_stop_timer)).isChecked());
        // Once time is up, the notification's title is the length that was set, here 5 s shown as
        // "5s".
        assertEquals("5s", notificationText(R.id.tv_noti_title));
        assertEquals("Time’s up", notificationText(R.id.tv_noti_desc));

        ActivityController<RingDownActivity> ring = Robolectric.buildActivity(RingDownActivity.class, next).setup();
        TestApp.idle(100);
        assertEquals("Timer Done", ((TextView) ring.get().findViewById(R.id.tv_alarm_pop_clock_remark)).getText().toString());
        // The ring screen's player must have been started.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        Vibrator vibrator = (Vibrator) ring.get().getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());

        // The listener is registered before closing, so it can catch the RingDownCloseEvent that
        // closing sends.
        CloseListener closed = new CloseListener();
        EventBus.getDefault().register(closed);
        ring.get().findViewById(R.id.btn_alarm_pop_close).performClick();
        assertTrue(ring.get().isFinishing());
        // Closing must release the player to END and stop the vibration before the activity is
        // torn down.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertFalse(shadowOf(vibrator).isVibrating());
        ring.pause().stop().destroy();
        TestApp.idle(100);
        // With the default POSTING thread mode, onEvent runs on the thread that posts, so the flag
        // is set by the time the post returns.
        assertTrue(closed.closed);
        // The home page must still be registered on the EventBus after the ring screen has gone.
        assertTrue(EventBus.getDefault().isRegistered(home));
        // The notification must be gone once the ring is closed.
        assertNull(notifications().getNotification(NotificationHelper.NOTI_ID_TIMER));
    }

    @Test
    public void stopResumeKeepsTimeLeftNotificationStopsAndResetStartsOver() throws Exception {
        HomeActivity home = openTimer(TestApp.startHome());
        CheckBox start = home.findViewById(R.id.start_stop_timer);
        TextView text = home.findViewById(R.id.timer_text);
        setWheels(home, 0, 0, 0);
        // The start button is disabled while all three wheels show zero.
        assertFalse(start.isEnabled());

        // A timer that ends at five past the next hour: the notification pads the minute.
        Calendar now = Calendar.getInstance();
        Calendar end = (Calendar) now.clone();
        end.add(Calendar.HOUR_OF_DAY, 1);
        end.set(Calendar.MINUTE, 5);
        end.set(Calendar.SECOND, 30);
        long seconds = (end.getTimeInMillis() - now.getTimeInMillis()) / 1000;
        // For example, if now is 14:20:10, the end is 15:05:30. That is 2720 s, so the wheels are
        // set to 0, 45 and 20, and the title reads "15:05 The countdown will come to an end." The
        // hour is not padded, so 00:05 would show as "0:05".
        setWheels(home, (int) (seconds / 3600), (int) (seconds % 3600 / 60), (int) (seconds % 60));
        click(home, R.id.start_stop_timer);
        assertEquals(end.get(Calendar.HOUR_OF_DAY) + ":05 The countdown will come to an end.",
                notificationText(R.id.tv_noti_title));

        // Stopped, the time left stands; started again, it goes on from there, not from the wheels.
        TestApp.idle(2500);
        click(home, R.id.start_stop_timer);
        // Stopping the timer takes the notification away.
        assertNull(notifications().getNotification(NotificationHelper.NOTI_ID_TIMER));
        String stopped = text.getText().toString();
        // Ten seconds stopped must leave the text unchanged.
        TestApp.idle(10_000);
        assertEquals(stopped, text.getText().toString());
        click(home, R.id.start_stop_timer);
        // 2.5 s ran before the stop, so two whole seconds are gone. With 2720 s set, the text
        // shows "00 h 45 m 18 s".
        assertEquals(shown(seconds - 2), text.getText().toString());

        // The notification's stop button resets the page.
        View notification = notifications().getNotification(NotificationHelper.NOTI_ID_TIMER).contentView
                .apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
        notification.findViewById(R.id.btn_noti_stop).performClick();
        TestApp.idle(100);
        assertFalse(start.isChecked());
        assertEquals(View.VISIBLE, home.findViewById(R.id.wheel_layout).getVisibility());
        assertNull(notifications().getNotification(NotificationHelper.NOTI_ID_TIMER));

        // After reset, the wheels give the time again.
        click(home, R.id.start_stop_timer);
        TestApp.idle(2500);
        click(home, R.id.reset_timer);
        assertFalse(start.isChecked());
        // After reset, the countdown text is hidden and the wheels are back in use.
        assertEquals(View.INVISIBLE, text.getVisibility());
        click(home, R.id.start_stop_timer);
        TestApp.idle(1500);
        // The first tick may wait for a frame, so a whole second either way of the boundary.
        String restarted = text.getText().toString();
        // The restart counts from the wheels' full time, not from the time left before the reset.
        // Either the full time or one second less may be showing.
        assertTrue(restarted, restarted.equals(shown(seconds)) || restarted.equals(shown(seconds - 1)));
    }

    /** Started again and again, the timer's notification is posted anew each time, not grown by the earlier ones. */
    @Test
    public void restartedTimerNotificationDoesNotGrow() throws Exception {
        HomeActivity home = openTimer(TestApp.startHome());
        click(home, R.id.start_stop_timer);
        // The size in bytes of the parcelled RemoteViews. If views were stacked onto the earlier
        // ones at each restart, this number would grow.
        int first = size(notifications().getNotification(NotificationHelper.NOTI_ID_TIMER).contentView);
        // Five stop and start pairs leave the timer running, as it was when first measured.
        for (int i = 0; i < 5; i++) {
            click(home, R.id.start_stop_timer);
            click(home, R.id.start_stop_timer);
        }
        assertEquals(first, size(notifications().getNotification(NotificationHelper.NOTI_ID_TIMER).contentView));
    }

    /** A countdown that ends with no page listening stops there, and does not post itself again. */
    @Test
    public void timerEndingWithNoListenerStops() {
        TimerManager timer = TimerManager.getInstance();
        timer.setTimerCount(1000);
        timer.startTimer();
        // Idling 999 ms leaves the countdown 1 ms short of its end. runOneTask then runs the next
        // task queued on the main looper, and after it nothing may be left queued.
        TestApp.idle(999);
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    public static class CloseListener {
        /**
         * Set when the RingDownCloseEvent reaches onEvent.
         */
        boolean closed;

        @Subscribe
        public void onEvent(RingDownCloseEvent event) {
            closed = true;
        }
    }

    private static HomeActivity openTimer(HomeActivity home) {
        ((HomeTitleView) home.findViewById(R.id.view_home_title)).getTabView(2).performClick();
        TestApp.idle(500);
        assertEquals(2, ((ViewPager) home.findViewById(R.id.ly_home_viewpager)).getCurrentItem());
        return home;
    }

    @SuppressWarnings("unchecked")
    private static void setWheels(HomeActivity home, int hours, int minutes, int seconds) {
        ((WheelView<String>) home.findViewById(R.id.hours_wheel)).setSelection(hours);
        ((WheelView<String>) home.findViewById(R.id.mins_wheel)).setSelection(minutes);
        ((WheelView<String>) home.findViewById(R.id.sec_wheel)).setSelection(seconds);
    }

    /** Drags a wheel by whole rows (up for more), slowly, so that it does not fling, and lets it settle. */
    private static void drag(View wheel, int rows) {
        // The drag runs through the wheel's centre.
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        // One row is taken as a third of the wheel's height. For a 300 px wheel, rows = 5 gives
        // 500 px. A negative count drags downwards.
        float distance = rows * wheel.getHeight() / 3f;
        long down = SystemClock.uptimeMillis();
        touch(wheel, MotionEvent.ACTION_DOWN, down, down, x, y);
        for (int i = 1; i <= 10; i++) {
            // Ten moves 40 ms apart spread the drag over 400 ms. y minus the distance moves the
            // finger up for a positive count.
            touch(wheel, MotionEvent.ACTION_MOVE, down, down + i * 40, x, y - distance * i / 10);
        }
        // The finger holds still from 400 ms to 800 ms, so the speed at release is near zero and
        // the wheel settles without a fling.
        touch(wheel, MotionEvent.ACTION_MOVE, down, down + 700, x, y - distance);
        touch(wheel, MotionEvent.ACTION_UP, down, down + 800, x, y - distance);
        TestApp.idle(1000);
    }

    private static void touch(View view, int action, long down, long time, float x, float y) {
        // A plain event with meta state 0. It is recycled after dispatch, since obtain takes it
        // from a shared pool.
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void click(HomeActivity home, int id) {
        home.findViewById(id).performClick();
        // Idles with no wait, so timers are not moved on by the click itself.
        TestApp.idle(0);
    }

    /** The page's countdown text for whole seconds left. */
    private static String shown(long seconds) {
        // For example, 3725 s gives 1 hour, 3725 % 3600 = 125 s, which is 2 minutes and 5 seconds:
        // "01 h 02 m 05 s". Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%02d h %02d m %02d s", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    private static int size(RemoteViews views) {
        Parcel parcel = Parcel.obtain();
        views.writeToParcel(parcel, 0);
        int size = parcel.dataSize();
        parcel.recycle();
        return size;
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static String notificationText(int id) {
        Notification notification = notifications().getNotification(NotificationHelper.NOTI_ID_TIMER);
        // The notification must exist before its layout is inflated and read.
        assertNotNull(notification);
        View view = notification.contentView.apply(RuntimeEnvironment.getApplication(),
                new FrameLayout(RuntimeEnvironment.getApplication()));
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
