/*
 * Drives the alarm ring screen from start to finish under Robolectric. Each test adds an alarm
 * through ClockAlarmManager the way the add screen does, takes the PendingIntent the shadow
 * AlarmManager recorded, and starts AlarmPopActivity from that PendingIntent's saved intent. After
 * each button, keypad or sensor input, the player (read from the activity's mMediaPlayer field),
 * the vibrator and the pop notification are checked through shadows. startAtNoon runs before every
 * test and restoreZone after it, because the default time zone is shared JVM state. A closeType of
 * 0, 1 or 2 gives the plain, quiz or shake screen, as the layouts checked below show.
 */
package com.syrafen.aiclock.function.clock.activity;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.TestApp;
import com.syrafen.aiclock.function.bean.AlarmDataBean;
import com.syrafen.aiclock.function.clock.ClockAlarmManager;
import com.syrafen.aiclock.utils.notification.NotificationHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An alarm added as AddAlarmActivity adds it rings through its own PendingIntent and each dismiss path ends it. */
@RunWith(RobolectricTestRunner.class)
public class AlarmPopActivityTest {
    @Rule
    public TestRule app = TestApp.rule();

    /**
     * One minute in milliseconds; trigger times and idle spans are reckoned in it.
     */
    private static final long MINUTE = 60 * 1000;
    /**
     * The application context, from which every system service shadow below is taken.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The JVM default zone before the test, kept so that restoreZone can put it back.
     */
    private TimeZone zone;
    private ShadowAlarmManager alarms;

    @Before
    public void startAtNoon() throws Exception {
        // The app reckons alarm times on the real clock: the test runs in a zone where it is about
        // noon, so no alarm crosses midnight.
        zone = TimeZone.getDefault();
        // The hours since the epoch, mod 24, give the current UTC hour, and 12 minus it is an
        // offset at which local time is 12:xx. At 17:40 UTC, 12 - 17 = -5 gives "GMT-05:00", where
        // it is 12:40. %+03d always writes a sign and two digits, as in "+07" or "-11".
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+03d:00", 12 - System.currentTimeMillis() / 3600000 % 24)));
        // Every media source reports a 3000 ms length and no preparation delay, so the player can
        // prepare and start any ring path without a real file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        TestApp.startHome();
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void alarmRingsAndCloseEndsIt() {
        // A plain, non-repeating alarm, one minute ahead.
        AlarmDataBean bean = addAlarm(0, 0, 0);
        ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        AlarmPopActivity pop = ring(alarm);

        assertEquals("Wake up", text(pop, R.id.tv_alarm_pop_clock_name));
        // the time now: the minute before the alarm's (the test does not wait for it) or its own
        String shown = text(pop, R.id.tv_alarm_pop_time);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
        // The alarm is set for hh:mm:00 one minute ahead and is rung at once. If it is 12:30:40,
        // the alarm is at 12:31:00 and the screen shows "12:30"; if the minute turns during the
        // test, it shows "12:31".
        assertTrue(shown, shown.equals(format.format(alarm.triggerAtTime - MINUTE)) || shown.equals(format.format(alarm.triggerAtTime)));
        assertTrue(player(pop).isPlaying());
        assertTrue(vibrator().isVibrating());
        assertNotNull(notifications().getNotification(NotificationHelper.NOTI_ID_ALARM_POP));
        assertEquals("file:///android_asset/html/shape.html", shadowOf((WebView) pop.findViewById(R.id.webview)).getLastLoadedUrl());
        // a one-shot alarm is switched off as it rings
        assertFalse(ClockAlarmManager.getInstance().getDataBeanById(bean.mId).mFlagTurnOn);
        // The shadow keeps no entry for the one-shot alarm once it has rung.
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        pop.findViewById(R.id.btn_alarm_pop_close).performClick();
        assertTrue(pop.isFinishing());
        assertFalse(vibrator().isVibrating());
        // The player field is null once close has released it.
        assertNull(player(pop));
        assertNull(notifications().getNotification(NotificationHelper.NOTI_ID_ALARM_POP));
    }

    @Test
    public void aRingFileThatIsGoneGivesWayToTheFirstBuiltInRing() {
        AlarmDataBean bean = addAlarm(0, 0, 0);
        // A path in the app's files directory to which nothing is ever written, saved to the alarm
        // before it rings.
        bean.mMusicPath = context.getFilesDir() + "/removed.mp3";
        ClockAlarmManager.getInstance().updateAlarmFromList(bean, false);
        AlarmPopActivity pop = ring(alarms.getNextScheduledAlarm());
        assertTrue(player(pop).isPlaying());
    }

    @Test
    public void napSetsTheAlarmAgainInFiveMinutes() {
        AlarmDataBean bean = addAlarm(0, 0, 0);
        AlarmPopActivity pop = ring(alarms.getNextScheduledAlarm());
        // before and after bracket the click, so a nap scheduled at click time plus five minutes
        // must lie between them.
        long before = System.currentTimeMillis();
        pop.findViewById(R.id.btn_alarm_pop_nap).performClick();
        long after = System.currentTimeMillis();
        assertTrue(pop.isFinishing());
        assertFalse(vibrator().isVibrating());

        // The nap rings through its own PendingIntent, with the alarm's ring and vibration (the
        // ring screen takes it only within a minute of its time: the test does not wait 5 minutes).
        assertEquals(1, alarms.getScheduledAlarms().size());
        ScheduledAlarm nap = alarms.getNextScheduledAlarm();
        assertTrue(nap.triggerAtTime >= before + 5 * MINUTE && nap.triggerAtTime <= after + 5 * MINUTE);
        Intent intent = shadowOf(nap.operation).getSavedIntent();
        assertEquals(AlarmPopActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra(AlarmPopActivity.KEY_POP_TAKE_NAP, false));
        // The nap's own time travels in the intent and equals the scheduled trigger exactly.
        assertEquals(nap.triggerAtTime, intent.getLongExtra(AlarmPopActivity.KEY_POP_NAP_NEXT_ALARM_TIME, 0));
        assertEquals(bean.mMusicPath, intent.getStringExtra(AlarmPopActivity.KEY_POP_NAP_MUSIC));
        assertTrue(intent.getBooleanExtra(AlarmPopActivity.KEY_POP_NAP_VIBRATE, false));
    }

    @Test
    public void repeatingAlarmIsSetForTheNextDayAndALateRingIsDropped() throws InterruptedException {
        // A repeating alarm is set for today only while more than a minute ahead: one two minutes
        // ahead, rung when the real clock reaches the minute before it.
        AlarmDataBean bean = addAlarm(0, 0, 0, true, 2);
        ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // Sleeps on the real clock until one minute before the trigger. Added at 12:30:20 for
        // 12:32:00, it sleeps about 40 s, until 12:31:00. Math.max keeps the wait at zero if that
        // point has already passed.
        Thread.sleep(Math.max(0, alarm.triggerAtTime - MINUTE - System.currentTimeMillis()));
        ring(alarm);

        assertTrue(ClockAlarmManager.getInstance().getDataBeanById(bean.mId).mFlagTurnOn);
        ScheduledAlarm next = alarms.getNextScheduledAlarm();
        // The next ring is exactly one day later: 24 * 60 minutes.
        assertEquals(alarm.triggerAtTime + 24 * 60 * MINUTE, next.triggerAtTime);

        // Fired a day early, as one fired late: not within a minute of its time, no ring.
        AlarmPopActivity late = Robolectric.buildActivity(AlarmPopActivity.class, shadowOf(next.operation).getSavedIntent()).setup().get();
        assertTrue(late.isFinishing());
        assertNull(player(late));
        assertNull(notifications().getNotification(NotificationHelper.NOTI_ID_ALARM_POP));
    }

    @Test
    public void quizEndsTheRingOnlyWithTheRightAnswers() {
        // A quiz alarm of two problems, at degree 2.
        addAlarm(1, 2, 2);
        AlarmPopActivity pop = ring(alarms.getNextScheduledAlarm());
        assertEquals(View.VISIBLE, pop.findViewById(R.id.cal_layout_ll).getVisibility());
        // The nap button is hidden on a quiz alarm, so a nap cannot end a quiz.
        assertEquals(View.INVISIBLE, pop.findViewById(R.id.btn_alarm_pop_nap).getVisibility());
        assertEquals("Problem 1/2", text(pop, R.id.tv_task_num));

        // One more than the right answer, so it is always wrong.
        type(pop, answer(pop) + 1);
        pop.findViewById(R.id.num_yes).performClick();
        assertEquals("Error", text(pop, R.id.num_result));
        assertFalse(pop.isFinishing());
        assertTrue(player(pop).isPlaying());
        // the next key clears "Error"; the clear key takes back a digit
        type(pop, 12);
        pop.findViewById(R.id.digit_clear).performClick();
        assertEquals("1", text(pop, R.id.num_result));
        pop.findViewById(R.id.digit_clear).performClick();

        type(pop, answer(pop));
        pop.findViewById(R.id.num_yes).performClick();
        assertEquals("Problem 2/2", text(pop, R.id.tv_task_num));
        assertFalse(pop.isFinishing());
        type(pop, answer(pop));
        pop.findViewById(R.id.num_yes).performClick();
        assertTrue(pop.isFinishing());
        assertFalse(vibrator().isVibrating());
    }

    @Test
    public void shakesEndTheRingAndMutingLastsOneTurnOfTheRing() throws InterruptedException {
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer must exist before the ring screen starts, so that it finds one to
        // listen to.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        addAlarm(2, 3, 0);
        AlarmPopActivity pop = ring(alarms.getNextScheduledAlarm());
        assertEquals(View.VISIBLE, pop.findViewById(R.id.shake_im).getVisibility());
        assertEquals(View.VISIBLE, pop.findViewById(R.id.rl_no_sound).getVisibility());

        // muted, the ring comes back when the progress ring has gone round (20 s)
        pop.findViewById(R.id.no_sound).performClick();
        assertFalse(player(pop).isPlaying());
        assertFalse(vibrator().isVibrating());
        // Twenty-one one-second idles carry the clock past the 20 s turn, with each tick run in
        // turn rather than in one jump.
        for (int second = 0; second < 21; second++) {
            TestApp.idle(1000);
        }
        assertTrue(player(pop).isPlaying());
        assertTrue(vibrator().isVibrating());

        // Readings of 0.1 and 0.6 do not count: the label still asks for 3 shakes. Each reading of
        // +2000 or -2000 takes one off the count, and the third one ends the ring.
        shake(sensors, 0.1f);
        shake(sensors, 0.6f);
        assertEquals("Shake the phone 3 times", text(pop, R.id.shake_tv_1));
        shake(sensors, 2000);
        shake(sensors, -2000);
        assertEquals("Shake the phone 1 times", text(pop, R.id.shake_tv_1));
        assertFalse(pop.isFinishing());
        shake(sensors, 2000);
        assertTrue(pop.isFinishing());
        assertFalse(vibrator().isVibrating());
    }

    @Test
    public void aShakeAlarmOverAPlainOneRingsOnPastThePlainOnesTimeout() {
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        addAlarm(0, 0, 0);
        // A plain alarm rings first. The shake alarm's intent is then handed to the same screen
        // through newIntent, as a second PendingIntent would deliver it.
        ActivityController<AlarmPopActivity> controller = ringing(alarms.getNextScheduledAlarm());
        addAlarm(2, 3, 0);
        controller.newIntent(shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent());
        AlarmPopActivity pop = controller.get();
        assertEquals(View.VISIBLE, pop.findViewById(R.id.shake_im).getVisibility());

        // a plain alarm closes its screen after 8 minutes; the shake alarm rings until shaken off
        TestApp.idle(8 * MINUTE + 1000);
        assertFalse(pop.isFinishing());
        assertTrue(player(pop).isPlaying());
    }

    @Test
    public void aQuizAlarmOverAnotherStartsFromItsFirstProblem() {
        addAlarm(1, 3, 0);
        ActivityController<AlarmPopActivity> controller = ringing(alarms.getNextScheduledAlarm());
        AlarmPopActivity pop = controller.get();
        // Two of the three problems are answered, leaving "Problem 3/3".
        for (int i = 0; i < 2; i++) {
            type(pop, answer(pop));
            pop.findViewById(R.id.num_yes).performClick();
        }
        assertEquals("Problem 3/3", text(pop, R.id.tv_task_num));

        addAlarm(1, 1, 0);
        // A one-problem quiz arrives over the half-done one, and the count starts again at 1/1.
        controller.newIntent(shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent());
        assertEquals("Problem 1/1", text(pop, R.id.tv_task_num));
        type(pop, answer(pop));
        pop.findViewById(R.id.num_yes).performClick();
        assertTrue(pop.isFinishing());
    }

    /** One accelerometer reading; readings under 50 ms apart are dropped. */
    private static void shake(SensorManager sensors, float x) throws InterruptedException {
        // Sleeps 60 ms on the real clock, more than the 50 ms gap, so that each reading counts.
        Thread.sleep(60);
        Sensor sensor = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // x carries the shake; y is 0 and z is 9.8, the pull of gravity.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(sensor, new float[]{x, 0, 9.8f}).build());
    }

    private AlarmDataBean addAlarm(int closeType, int times, int degree) {
        return addAlarm(closeType, times, degree, false, 1);
    }

    /**
     * An alarm the given minutes ahead (hh:mm:00.000), named and rung as the add screen sets it,
     * added as it adds it. The app rings it when its PendingIntent fires within a minute of that
     * time: the tests do not wait for it.
     */
    private AlarmDataBean addAlarm(int closeType, int times, int degree, boolean everyDay, int minutes) {
        // Now in the zone set by startAtNoon plus the given minutes. At 12:30:40 with minutes 2,
        // this gives hour 12 and minute 32; the alarm keeps only the hour and minute, with
        // millisecond 0.
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, minutes);
        AlarmDataBean bean = new AlarmDataBean();
        bean.setNextCalendarValue(Calendar.HOUR_OF_DAY, at.get(Calendar.HOUR_OF_DAY));
        bean.setNextCalendarValue(Calendar.MINUTE, at.get(Calendar.MINUTE));
        bean.setNextCalendarValue(Calendar.MILLISECOND, 0);
        bean.mStrClockName = "Wake up";
        // The first built-in ring's path, so that every alarm has a ring that resolves.
        bean.mMusicPath = ClockAlarmManager.getInstance().getInnerRingList().get(0).getMediaPath();
        bean.mFlagVibrate = true;
        bean.mCloseType = closeType;
        bean.mCloseTypeTimes = times;
        bean.mCloseDegreeType = degree;
        if (everyDay) {
            // setRepeatAllDays is applied before addAlarmToAlarmList, so the alarm is scheduled as
            // a repeating one from the start.
            ClockAlarmManager.getInstance().setRepeatAllDays(bean);
        }
        ClockAlarmManager.getInstance().addAlarmToAlarmList(bean);
        return bean;
    }

    /** The clock reaches the alarm's time and its PendingIntent starts the ring screen. */
    private AlarmPopActivity ring(ScheduledAlarm alarm) {
        return ringing(alarm).get();
    }

    /** As ring, with the screen's controller, which can hand the screen a later alarm's intent. */
    private ActivityController<AlarmPopActivity> ringing(ScheduledAlarm alarm) {
        // getNextScheduledAlarm returns null when nothing is scheduled; this gives a clear failure
        // instead of an NPE.
        assertNotNull("no alarm scheduled", alarm);
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        // The PendingIntent must target the ring screen itself.
        assertEquals(AlarmPopActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<AlarmPopActivity> controller = Robolectric.buildActivity(AlarmPopActivity.class, intent).setup();
        // 100 ms of idle runs the work the screen posts as it starts: the player, vibration and
        // notification.
        TestApp.idle(100);
        return controller;
    }

    /** The quiz's answer: "a+b= " or "axb+c". */
    private static int answer(AlarmPopActivity pop) {
        // "3x4+5" splits into [3, 4, 5], giving 3 * 4 + 5 = 17. "12+7= " loses its "= " first,
        // then splits into [12, 7], giving 19.
        String[] n = text(pop, R.id.tv_cal_layout_task).replace("= ", "").split("[+x]");
        return n.length == 2 ? Integer.parseInt(n[0]) + Integer.parseInt(n[1])
                : Integer.parseInt(n[0]) * Integer.parseInt(n[1]) + Integer.parseInt(n[2]);
    }

    private static void type(AlarmPopActivity pop, int number) {
        int[] digits = {R.id.digit_0, R.id.digit_1, R.id.digit_2, R.id.digit_3, R.id.digit_4,
                R.id.digit_5, R.id.digit_6, R.id.digit_7, R.id.digit_8, R.id.digit_9};
        // Each decimal digit is pressed in turn, so 47 presses digit_4 and then digit_7. A
        // negative number would give '-' - '0', which is no index into digits.
        for (char c : String.valueOf(number).toCharArray()) {
            pop.findViewById(digits[c - '0']).performClick();
        }
    }

    private static String text(AlarmPopActivity pop, int id) {
        return ((TextView) pop.findViewById(id)).getText().toString();
    }

    private static MediaPlayer player(AlarmPopActivity pop) {
        // Reads the activity's private player field; it is null before a ring starts and after a
        // release.
        return ReflectionHelpers.getField(pop, "mMediaPlayer");
    }

    private org.robolectric.shadows.ShadowVibrator vibrator() {
        return shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE));
    }

    private org.robolectric.shadows.ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }
}
