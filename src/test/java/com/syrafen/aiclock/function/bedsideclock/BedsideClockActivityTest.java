/*
 * Drives the bedside clock screen through Robolectric. It opens the screen from the home page's
 * side menu, then checks the time, date and next-alarm texts in 24- and 12-hour form, the Wi-Fi,
 * torch and brightness controls, and how long the screen is kept on. clockAt shifts the default
 * time zone so the clock reads a chosen time, and restoreZone puts the zone back after each test.
 * Settings are written through the shared preferences manager or the setup screen before the
 * activity is built, so the screen starts with them.
 */
package com.syrafen.aiclock.function.bedsideclock;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.TestApp;
import com.syrafen.aiclock.base.application.LauncherModel;
import com.syrafen.aiclock.function.bean.AlarmDataBean;
import com.syrafen.aiclock.function.clock.ClockAlarmManager;
import com.syrafen.aiclock.function.home.HomeActivity;
import com.syrafen.aiclock.function.navigation.NavigationActivity;
import com.syrafen.aiclock.function.setup.SetUpActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bedside clock, from the side menu. */
@RunWith(RobolectricTestRunner.class)
public class BedsideClockActivityTest {
    @Rule
    public TestRule app = TestApp.rule();

    /**
     * Captured when the test object is made, before any test changes the zone, so restoreZone can
     * undo clockAt.
     */
    private final TimeZone mZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(mZone);
    }

    @Test
    public void showsTimeAndNextAlarmAndItsControlsWork() throws Exception {
        // Wi-Fi's are install-time permissions; the camera's is granted as the user would
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.CAMERA);
        // A fake camera with a flash unit, registered as id 0, gives the torch checkbox a torch
        // mode to switch.
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        CameraManager cameras = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", flash);
        HomeActivity home = TestApp.startHome();
        // The seeded 20:00 alarm is switched on so there is a next alarm to show. Its instant is
        // read before clockAt and does not change; only how it is displayed moves with the zone.
        switchOn(20);
        Date next = new Date(ClockAlarmManager.getInstance().getNextAlarmBean().mNextAlarmTime);

        clockAt(10, 20);
        BedsideClockActivity bedside = openBedside(home);
        assertEquals("10:20", text(bedside, R.id.time));
        // The date line is expected in US English, using today's date in the shifted zone.
        assertEquals(new SimpleDateFormat("EEEE，dd MMMM yyyy", Locale.US).format(new Date()), text(bedside, R.id.top_date));
        assertEquals(new SimpleDateFormat("HH:mm , EEEE", Locale.US).format(next), text(bedside, R.id.next_clock));

        // a minute tick redraws the clock: now in the 12-hour form stored meanwhile
        LauncherModel.getInstance().getSharedPreferencesManager().commitBoolean("key_is_24_hour_fotmat", false);
        bedside.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        TestApp.idle(100);
        assertEquals("10:20", text(bedside, R.id.time));
        // 10:20 reads the same in 12-hour form; the AM/PM marker is shown in its own view.
        assertEquals("AM", text(bedside, R.id.ampm));
        assertEquals(new SimpleDateFormat("hh:mm a , EEEE", Locale.US).format(next), text(bedside, R.id.next_clock));

        WifiManager wifi = (WifiManager) bedside.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        CheckBox wifiBox = bedside.findViewById(R.id.wifi_check);
        boolean wasOn = wifi.isWifiEnabled();
        assertEquals(wasOn, wifiBox.isChecked());
        // The checkbox first mirrors the Wi-Fi state and then flips it, whatever that state was at
        // the start.
        wifiBox.performClick();
        assertEquals(!wasOn, wifi.isWifiEnabled());

        bedside.findViewById(R.id.electric_torch_check).performClick();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        bedside.findViewById(R.id.electric_torch_check).performClick();
        assertFalse(shadowOf(cameras).getTorchMode("0"));

        ((SeekBar) bedside.findViewById(R.id.lighteness_seekbar)).setProgress(51);
        // Progress 51 is expected to give a window brightness of 0.2, and the raw 51 is stored
        // under key_brightness.
        assertEquals(0.2f, bedside.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(51, LauncherModel.getInstance().getSharedPreferencesManager().getInt("key_brightness", 0));

        // the controls hide 11 s after the last touch, and a touch brings them back
        assertTrue(bedside.findViewById(R.id.time).getKeepScreenOn());
        // The Wi-Fi box stands in for all the controls hidden after 11 s with no touch.
        TestApp.idle(11000);
        assertEquals(View.INVISIBLE, wifiBox.getVisibility());
        touch(bedside, MotionEvent.ACTION_DOWN);
        assertEquals(View.VISIBLE, wifiBox.getVisibility());
    }

    /** 12-hour form: noon and midnight read 12, for the time and for the next alarm. */
    @Test
    public void twelveHourFormReadsTwelveAtNoonAndMidnight() throws Exception {
        // Stored before home starts, so the 12-hour form applies from the first draw.
        LauncherModel.getInstance().getSharedPreferencesManager().commitBoolean("key_is_24_hour_fotmat", false);
        HomeActivity home = TestApp.startHome();
        clockAt(12, 30);
        AlarmDataBean alarm = new AlarmDataBean();
        alarm.mFlagTurnOn = true;
        // 00:15 has already passed when the clock reads 12:30, so the next ring is tomorrow at
        // 00:15. In 12-hour form that reads 12:15 AM.
        alarm.setNextCalendarValue(Calendar.HOUR_OF_DAY, 0);
        alarm.setNextCalendarValue(Calendar.MINUTE, 15);
        ClockAlarmManager.getInstance().addAlarmToAlarmList(alarm);

        BedsideClockActivity bedside = openBedside(home);

        assertEquals("12:30", text(bedside, R.id.time));
        assertEquals("PM", text(bedside, R.id.ampm));
        // Tomorrow's weekday name is taken from now plus 24 hours, in the shifted zone.
        String tomorrow = new SimpleDateFormat("EEEE", Locale.US).format(new Date(System.currentTimeMillis() + 86400000L));
        assertEquals("12:15 AM , " + tomorrow, text(bedside, R.id.next_clock));
    }

    /** The timeout chosen in the settings lets the screen go off after that time; "Always on" never. */
    @Test
    public void screenStaysOnForTheChosenTimeout() {
        chooseTimeout(R.id.five_minutes);
        // Built directly rather than through the menu, since only the saved timeout matters here.
        BedsideClockActivity bedside = Robolectric.buildActivity(BedsideClockActivity.class).setup().get();
        View time = bedside.findViewById(R.id.time);
        // A down touch and an up touch start the count. The check then runs one second before five
        // minutes and again exactly at five minutes.
        touch(bedside, MotionEvent.ACTION_DOWN);
        touch(bedside, MotionEvent.ACTION_UP);
        TestApp.idle(5 * 60 * 1000 - 1000);
        assertTrue(time.getKeepScreenOn());
        TestApp.idle(1000);
        assertFalse(time.getKeepScreenOn());

        // continue_btn is the "Always on" choice, so the screen is still kept on two hours later.
        chooseTimeout(R.id.continue_btn);
        bedside = Robolectric.buildActivity(BedsideClockActivity.class).setup().get();
        touch(bedside, MotionEvent.ACTION_UP);
        TestApp.idle(2 * 60 * 60 * 1000);
        assertTrue(bedside.findViewById(R.id.time).getKeepScreenOn());
    }

    /** A timeout label saved under another language matches no choice: ten minutes, as by default. */
    @Test
    public void timeoutSavedInAnotherLanguageFallsBackToTenMinutes() {
        // This label matches none of the choices. After ten minutes the screen is no longer kept
        // on, the same as with the default.
        LauncherModel.getInstance().getSharedPreferencesManager().commitString("key_time_out", "10 Minuten");
        BedsideClockActivity bedside = Robolectric.buildActivity(BedsideClockActivity.class).setup().get();
        touch(bedside, MotionEvent.ACTION_UP);
        TestApp.idle(10 * 60 * 1000);
        assertFalse(bedside.findViewById(R.id.time).getKeepScreenOn());
    }

    /**
     * Sets the default zone so that the clock reads hour:minute now (for the next minute); times
     * taken before keep their instant, shown in the new zone.
     */
    private static void clockAt(int hour, int minute) {
        long day = 24 * 60 * 60 * 1000L;
        long sinceMidnightUtc = System.currentTimeMillis() % day;
        // Example: if 15:00 UTC has passed since midnight (54,000,000 ms) and the wanted time is
        // 10:20 (37,200,000 ms), the offset is -16,800,000 ms, a zone of UTC-4:40 where the clock
        // reads 10:20. The offset always stays within one day, so the int cast cannot overflow.
        long offset = (hour * 60 + minute) * 60 * 1000L - sinceMidnightUtc;
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "Test"));
    }

    private static void chooseTimeout(int choice) {
        SetUpActivity setUp = Robolectric.buildActivity(SetUpActivity.class).setup().get();
        setUp.findViewById(R.id.screen_timeout_layout).performClick();
        // Taps the chosen option in the dialog that the timeout row opens. Finishing the setup
        // screen leaves only the stored choice behind.
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        setUp.finish();
    }

    /** Switches on the alarm set for the given hour, as its switch in the home list does. */
    private static void switchOn(int hour) {
        List<AlarmDataBean> alarms = ClockAlarmManager.getInstance().getAlarmDataList();
        for (int i = 0; i < alarms.size(); i++) {
            // Matched by hour alone. The index passed on is the alarm's place in the manager's
            // list.
            if (alarms.get(i).getNextCalendarValue(Calendar.HOUR_OF_DAY) == hour) {
                ClockAlarmManager.getInstance().updateAlarmSwitch(i, true, true);
                TestApp.idle(100);
                return;
            }
        }
        throw new AssertionError("no alarm at " + hour);
    }

    private static BedsideClockActivity openBedside(HomeActivity home) {
        // The home add button opens the side menu, and its bedside clock row starts the activity.
        // Each started activity is picked up with TestApp.follow.
        home.findViewById(R.id.btn_home_add).performClick();
        NavigationActivity menu = TestApp.follow(home, NavigationActivity.class);
        menu.findViewById(R.id.bedside_clock_layout).performClick();
        return TestApp.follow(menu, BedsideClockActivity.class);
    }

    private static void touch(BedsideClockActivity bedside, int action) {
        long now = SystemClock.uptimeMillis();
        // Sent straight to the activity's onTouchEvent at (10, 10), with the down time and event
        // time both set to now.
        bedside.onTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
        TestApp.idle(100);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
