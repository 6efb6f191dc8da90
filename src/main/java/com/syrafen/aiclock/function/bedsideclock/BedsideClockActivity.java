/*
 * Runs a full-screen bedside clock that shows over the lock screen, with the date, the time and
 * the next alarm, switches for Wi-Fi and the flashlight, a brightness slider and a close button.
 * initDate rebuilds the date, time and next-alarm text. It runs at start-up, on each minute tick
 * and on each alarm-list event. Touches and onResume post delayed messages to UIHandler, which
 * hides the controls after an idle spell and lets the screen turn off after the stored timeout.
 * Permission callbacks set the can* flags that the Wi-Fi and flashlight handlers check before
 * acting.
 */
package com.syrafen.aiclock.function.bedsideclock;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.base.activity.BaseActivity;
import com.syrafen.aiclock.base.application.GOEventBus;
import com.syrafen.aiclock.base.application.LauncherModel;
import com.syrafen.aiclock.base.log.Loger;
import com.syrafen.aiclock.function.bean.AlarmDataBean;
import com.syrafen.aiclock.function.clock.ClockAlarmManager;
import com.syrafen.aiclock.function.clock.event.AlarmListUpdateEvent;
import com.syrafen.aiclock.function.clock.event.GuideNightTipEvent;
import com.syrafen.aiclock.listener.CheckPermissionStateListener;
import com.syrafen.aiclock.utils.FlashlightUtil;
import com.syrafen.aiclock.utils.PermissionManager;
import com.syrafen.aiclock.utils.ScreenBrightnessUtil;
import com.syrafen.aiclock.utils.statistics.StatisticsTools;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own listener for the mobile-data and torch boxes, the seek bar, the close
 * button, permission results, minute ticks and Wi-Fi changes. initView and initOtherEvent wire
 * each of these callbacks to this instance.
 */
public class BedsideClockActivity extends BaseActivity implements
        CompoundButton.OnCheckedChangeListener,
        CheckPermissionStateListener,
        SeekBar.OnSeekBarChangeListener, View.OnClickListener,
        TimeTickListener, NetWordChangeListener
{
    /**
     * Indexed by Calendar.MONTH, which runs from 0 for January to 11 for December.
     */
    private String[] months = new String[]{"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) maps to index 0.
     */
    private String[] dayOfWeeks = new String[]{"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

    private WindowManager.LayoutParams mWindowLayoutParams;
    private LinearLayout mTitleLayout;
    private TextView mTopDate;
    private ImageView mClose;
    private TextView mTime;
    private TextView mNightTip;
    private TextView mAmPm;
    private ImageView mChangeScreen;
    private TextView mNextClock;
    private CheckBox mWifiCheck;
    private CheckBox mFlowCheck;
    private CheckBox mElectricTorchCheck;

    private SeekBar mLightenessSeekbar;

    private FlashlightUtil mFlashlightUtil;

    private WifiManager mWifiManager;
    private NetWordBroadcastReceiver mNetWordBroadcastReceiver;

    private TimeTickBroadcastReceiver mTimeTickBroadcastReceiver;

    /**
     * True once the tip has been dismissed by a tap or by the torch box. setViewState only shows
     * or hides the tip while this is false, and a GuideNightTipEvent sets it false.
     */
    private boolean hideTip = true;

    private UIHandler mUIHandler;


    /**
     * Message codes for UIHandler. TOUCH_MSG hides the controls, VIEW_VISIBILITY_MSG flips them,
     * and the last two clear or set keep-screen-on on the time view.
     */
    public static final int TOUCH_MSG = 100;
    public static final int VIEW_VISIBILITY_MSG = 101;
    public static final int KEEP_SCREEN_OFF_MSG = 102;
    public static final int KEEP_SCREEN_ON_MSG = 103;
    private PermissionManager mPermissionManager;

    /**
     * Set by the permission callbacks. The torch box only lights the flashlight while this is
     * true.
     */
    private boolean canCamera = false;

    /**
     * Set when a granted permission name contains ACCESS_WIFI_STATE. Until then the Wi-Fi switch
     * only asks for permission again.
     */
    private boolean canChangeWifi = false;

    private boolean canNetWork = false;

    private boolean canWakeLock = false;

    /**
     * Idle delay in milliseconds (11 s) before TOUCH_MSG hides the controls.
     */
    private int timeOut = 11000;
    private Map<String, Integer> mTimeOutMap = new HashMap<String, Integer>();
    /**
     * Milliseconds after the last touch before keep-screen-on is cleared; 0 means it is never
     * cleared.
     */
    private int screenOffTime = 0;

    /**
     * True while the controls are hidden. setViewVisibility flips it, and initDate reads it to
     * choose the next-alarm line's visibility.
     */
    private boolean isAllViewHide = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopAndScreenOn();
        setContentView(R.layout.activity_bedside_clock);
        checkPermission();
        initView();
        // initOtherEvent must follow initView, because it sets the Wi-Fi switch, the seek bar and
        // the date views that initView looked up.
        initOtherEvent();
    }

    /**
     * On API 23 and up, returns true when the app may write system settings. Otherwise it opens
     * the system screen that grants this right to this package and returns false.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean checkSystemPermission() {
        if (!Settings.System.canWrite(this)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(intent, 0);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 设置界面上下都显示且锁屏显示
     */
    private void setTopAndScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    /**
     * Registers this activity for the permission callbacks below, then requests the Wi-Fi and
     * camera permissions. The results arrive through the onCheckPermissionState methods and set
     * canChangeWifi and canCamera.
     */
    private void checkPermission() {
        mPermissionManager = PermissionManager.getInstance();
        mPermissionManager.addCheckPermissionStateListener(this);
        mPermissionManager.checkWifiPermission();
        mPermissionManager.checkCameraPermission();
    }

    private void initView() {
        mNightTip = findViewById(R.id.night_tip);
        // Tapping the tip hides it. Setting hideTip to true keeps setViewState from showing it
        // again until a new GuideNightTipEvent arrives.
        mNightTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNightTip.setVisibility(View.GONE);
                hideTip = true;
            }
        });
        mTitleLayout = findViewById(R.id.title_layout);
        mTopDate = findViewById(R.id.top_date);
        mClose = findViewById(R.id.top_close);
        mClose.setOnClickListener(this);
        mTime = findViewById(R.id.time);
        mAmPm = findViewById(R.id.ampm);
        mChangeScreen = findViewById(R.id.change_screen);
        mChangeScreen.setOnClickListener(this);
        mNextClock = findViewById(R.id.next_clock);
        mWifiCheck = findViewById(R.id.wifi_check);
        mFlowCheck = findViewById(R.id.flow_check);
        mFlowCheck.setOnCheckedChangeListener(this);
        mElectricTorchCheck = findViewById(R.id.electric_torch_check);
        mElectricTorchCheck.setOnCheckedChangeListener(this);
        mLightenessSeekbar = findViewById(R.id.lighteness_seekbar);
        mLightenessSeekbar.setOnSeekBarChangeListener(this);
        // The box has already toggled when onClick runs, so isChecked is the state the user wants.
        // Without permission it asks again and resets the box to the real Wi-Fi state. If
        // setWifiEnabled returns false, the box is put back to its previous state.
        mWifiCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canChangeWifi && mPermissionManager != null) {
                    mPermissionManager.checkWifiPermission();
                    mWifiCheck.setChecked(mWifiManager != null ? mWifiManager.isWifiEnabled() : false);
                    return;
                } else if (!canChangeWifi) { //权限申请失败了,就不继续
                    return;
                }
                if (!mWifiCheck.isChecked()) {
                    boolean wifiEnabled = mWifiManager.setWifiEnabled(false);
                    if (wifiEnabled) {
                        StatisticsTools.uploadData("Bedside_wifi_close");
                    } else {
                        mWifiCheck.setChecked(true);
                    }
                } else {
                    boolean wifiEnabled = mWifiManager.setWifiEnabled(true);
                    if (wifiEnabled) {
                        StatisticsTools.uploadData("Bedside_wifi_open");
                    } else {
                        mWifiCheck.setChecked(false);
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the date line, the clock and the next-alarm line from the current time. For
     * example, a Tuesday the 5th in March at 07:04 gives "Tuesday，05 March" followed by the year,
     * and "07:04".
     */
    private void initDate() {
        Calendar instance = Calendar.getInstance();
        int year = instance.get(Calendar.YEAR);
        int month = instance.get(Calendar.MONTH);
        int dayOfMonth = instance.get(Calendar.DAY_OF_MONTH);

        int hour = instance.get(Calendar.HOUR);
        int hourOfDay = instance.get(Calendar.HOUR_OF_DAY);
        int min = instance.get(Calendar.MINUTE);
        // DAY_OF_WEEK is 1 for Sunday, so subtracting 1 gives a 0-based index into dayOfWeeks.
        int dayOfWeek = instance.get(Calendar.DAY_OF_WEEK) - 1;

        String dateText = dayOfWeeks[dayOfWeek] + "，" + formatTime(dayOfMonth) + " " + months[month] + " " + year;
        mTopDate.setText(dateText);

        String timeText = formatTime(hourOfDay) + ":" + formatTime(min);

        // The 24-hour setting reads as true when it was never stored.
        boolean is24Hour = LauncherModel.getInstance().getSharedPreferencesManager()
                .getBoolean("key_is_24_hour_fotmat", true);
        if (!is24Hour) {
            // Calendar.HOUR runs 0 to 11, so AM/PM comes from HOUR_OF_DAY and 0 is shown as 12.
            timeText = formatTime(hour == 0 ? 12 : hour) + ":" + formatTime(min);
            if (hourOfDay >= 12) {
                mAmPm.setText("PM");
            } else {
                mAmPm.setText("AM");
            }
        }

        mTime.setText(timeText);

        // The next alarm's time in epoch milliseconds. It stays 0 when there is no next alarm,
        // which blanks and hides the line.
        long nextAlarmTime = 0;
        AlarmDataBean nextAlarmBean = ClockAlarmManager.getInstance().getNextAlarmBean();
        if (nextAlarmBean != null) {
            nextAlarmTime = nextAlarmBean.mNextAlarmTime;
        }
        if (nextAlarmTime > 0) {
            instance.setTimeInMillis(nextAlarmTime);
            // The same Calendar is reused, now set to the alarm time. For example, 18:30 on a
            // Friday gives "18:30 , Friday", or "06:30 PM , Friday" in 12-hour mode.
            int nextHour = instance.get(Calendar.HOUR);
            int nextHourOfDay = instance.get(Calendar.HOUR_OF_DAY);
            int nextMin = instance.get(Calendar.MINUTE);
            int nextDayOfWeek = instance.get(Calendar.DAY_OF_WEEK) - 1;
            String nextClockTime = formatTime(nextHourOfDay) + ":" + formatTime(nextMin);
            if (!is24Hour) {
                nextClockTime = formatTime(nextHour == 0 ? 12 : nextHour) + ":" + formatTime(nextMin);
                if (nextHourOfDay >= 12) {
                    nextClockTime += " PM";
                } else {
                    nextClockTime += " AM";
                }
            }
            nextClockTime += " , " + dayOfWeeks[nextDayOfWeek];
            mNextClock.setText(nextClockTime);
            // Stays invisible while the controls are hidden, so a minute tick does not bring this
            // line back on its own.
            mNextClock.setVisibility(isAllViewHide ? View.INVISIBLE : View.VISIBLE);
        } else {
            mNextClock.setText("");
            mNextClock.setVisibility(View.INVISIBLE);
        }

        Loger.v("dateFormat:", year + "年" + (month + 1) + "月" + dayOfMonth + "日 " + hour + "小时" + min + "分");
        Loger.v("dateFormat:", "星期" + dayOfWeek + " " + hourOfDay + "小时");

    }

    /**
     * Sets up the flashlight helper, the Wi-Fi service, the handler and both receivers, draws the
     * first date, restores brightness and the screen timeout, then joins the event bus. onResume
     * only posts its timers once the handler exists.
     */
    private void initOtherEvent() {
        mFlashlightUtil = new FlashlightUtil();
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        boolean wifiEnabled = mWifiManager != null && mWifiManager.isWifiEnabled();
        mWifiCheck.setChecked(wifiEnabled);
        mUIHandler = new UIHandler(this);
        registerTimeTickReceiver();
        registerNetWordChangeReceiver();

        initDate();

        // A stored brightness of 0 counts as unset, so the current system brightness seeds the
        // slider. If setProgress changes the value, it calls onProgressChanged, which applies the
        // value and stores it.
        int screenBrightness = LauncherModel.getInstance().getSharedPreferencesManager().getInt("key_brightness", 0);
        if (screenBrightness == 0) {
            screenBrightness = ScreenBrightnessUtil.getScreenBrightness(this);
        }
        mLightenessSeekbar.setProgress(screenBrightness);
        // Values are milliseconds, e.g. 5 * 60 * 1000 = 300000 for five minutes. The "continue"
        // label maps to 0, which onTouchEvent and onResume treat as never letting the screen go
        // off.
        mTimeOutMap.put(getString(R.string.dialog_5_minutes), 5 * 60 * 1000);
        mTimeOutMap.put(getString(R.string.dialog_10_minutes), 10 * 60 * 1000);
        mTimeOutMap.put(getString(R.string.dialog_30_minutes), 30 * 60 * 1000);
        mTimeOutMap.put(getString(R.string.dialog_1_hour), 60 * 60 * 1000);
        mTimeOutMap.put(getString(R.string.dialog_continue), 0);
        // A stored label that matches no key above, such as one saved under another language,
        // falls back to ten minutes.
        String timeOutKey = LauncherModel.getInstance().getSharedPreferencesManager().getString("key_time_out", getString(R.string.dialog_10_minutes));
        Integer storedTimeOut = mTimeOutMap.get(timeOutKey);
        screenOffTime = storedTimeOut != null ? storedTimeOut : mTimeOutMap.get(getString(R.string.dialog_10_minutes));

        // Registering last means a sticky GuideNightTipEvent is delivered only after mNightTip has
        // been looked up.
        GOEventBus.register(this);
    }


    /**
     * ACTION_TIME_TICK arrives once a minute and has to be registered in code. This activity is
     * passed to the receiver as its TimeTickListener.
     */
    private void registerTimeTickReceiver() {

        mTimeTickBroadcastReceiver = new TimeTickBroadcastReceiver(this);
        IntentFilter timeTickFilter = new IntentFilter();
        timeTickFilter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(mTimeTickBroadcastReceiver, timeTickFilter);

    }

    /**
     * NetWordBroadcastReceiver reports the Wi-Fi state through onWifiChange, which syncs the
     * switch.
     */
    private void registerNetWordChangeReceiver() {

        mNetWordBroadcastReceiver = new NetWordBroadcastReceiver(this);
        IntentFilter netWorkFilter = new IntentFilter();
        netWorkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetWordBroadcastReceiver, netWorkFilter);

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Applies each change at once to the window brightness and stores it, so the next opening
     * restores it. This runs for programmatic changes as well as for drags.
     */
    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {

        ScreenBrightnessUtil.setBrightness(BedsideClockActivity.this, progress);
        LauncherModel.getInstance().getSharedPreferencesManager().commitInt("key_brightness", progress);

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Only touches not consumed by a child view reach here. ACTION_DOWN cancels pending hide and
     * screen-off messages, flips the controls' visibility and holds the screen on. ACTION_UP
     * restarts the 11 s hide timer and, unless the timeout is 0, the screen-off timer. So a tap on
     * hidden controls shows them, and a tap on shown ones hides them.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mUIHandler.removeMessages(TOUCH_MSG);
                mUIHandler.removeMessages(KEEP_SCREEN_OFF_MSG);
                mUIHandler.sendEmptyMessage(VIEW_VISIBILITY_MSG);
                mUIHandler.sendEmptyMessage(KEEP_SCREEN_ON_MSG);
                break;
            case MotionEvent.ACTION_UP:
                mUIHandler.sendEmptyMessageDelayed(TOUCH_MSG, timeOut);
                if (screenOffTime > 0) {
                    mUIHandler.sendEmptyMessageDelayed(KEEP_SCREEN_OFF_MSG, screenOffTime);
                }
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Used by the idle timer. It always hides the controls, whereas setViewVisibility flips them.
     */
    private void setViewGone() {
        isAllViewHide = true;
        setViewState(View.INVISIBLE);
    }

    private void setViewVisibility() {
        // XOR with true negates the flag, so each call switches between hidden and shown.
        isAllViewHide = isAllViewHide ^ true;
        setViewState(isAllViewHide ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * The time and AM/PM views are not touched, so the clock itself stays visible. The next-alarm
     * line is only shown when it has text.
     */
    private void setViewState(int state) {
        mWifiCheck.setVisibility(state);
        mFlowCheck.setVisibility(state);
        mElectricTorchCheck.setVisibility(state);
        if (!hideTip) {
            mNightTip.setVisibility(state);
        }
        mLightenessSeekbar.setVisibility(state);
        mTitleLayout.setVisibility(state);
        if (!TextUtils.isEmpty(mNextClock.getText().toString().trim())) {
            mNextClock.setVisibility(state);
        } else {
            mNextClock.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Keep-screen-on is held through the time view's flag, which applies while that view is shown
     * in the window.
     */
    private void keepScreenState(boolean keepOn) {
        mTime.setKeepScreenOn(keepOn);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            // The mobile-data box controls nothing. It shows a notice, unchecks itself and logs
            // the tap.
            case R.id.flow_check:
                Toast.makeText(this, "Beauty Alarm Clock:Cannot control the device Network.", Toast.LENGTH_SHORT).show();
                buttonView.setChecked(false);
                StatisticsTools.uploadData("Bedside_net");
                break;
            // Any torch change hides the night tip. Without camera permission, the request is made
            // again and the box is unchecked. The flashlight only turns on when the box is checked
            // and canCamera is true; every other case turns it off.
            case R.id.electric_torch_check:
                hideTip = true;
                mNightTip.setVisibility(View.GONE);
                if (!canCamera && mPermissionManager != null) {
                    mPermissionManager.checkCameraPermission();
                    buttonView.setChecked(false);
                }
                if (isChecked && canCamera) {
                    mFlashlightUtil.openFlashlight();
                    StatisticsTools.uploadData("Bedside_light_open");
                } else {
                    mFlashlightUtil.closeFlashlight();
                    StatisticsTools.uploadData("Bedside_light_close");

                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_close:
                finish();
                break;
        }
    }

    /**
     * Each return to the foreground restarts the hide timer, restarts the screen-off timer when
     * the timeout is nonzero, and holds the screen on. onPause removes both timers so they don't
     * fire while the activity is away.
     */
    @Override
    protected void onResume() {
        super.onResume();
        StatisticsTools.uploadData("Bedside_show");
        hideBottomUIMenu();
        if (mUIHandler != null) {
            mUIHandler.sendEmptyMessageDelayed(TOUCH_MSG, timeOut);
            if (screenOffTime > 0) {
                mUIHandler.sendEmptyMessageDelayed(KEEP_SCREEN_OFF_MSG, screenOffTime);
            }
            mUIHandler.sendEmptyMessage(KEEP_SCREEN_ON_MSG);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mUIHandler != null) {
            mUIHandler.removeMessages(TOUCH_MSG);
            mUIHandler.removeMessages(KEEP_SCREEN_OFF_MSG);
        }
    }

    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        View v = this.getWindow().getDecorView();
        // With IMMERSIVE_STICKY, a swipe shows the navigation bar briefly and it then hides again.
        // The flags are reapplied on each resume.
        v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

    }

    @Override
    public void onTimeTickUpdate() {
        // Each tick redraws every line, which also refreshes the next-alarm text.
        initDate();
    }

    @Override
    public void onWifiChange(boolean wifiConnected) {
        // setChecked does not call the switch's click listener, so syncing the box here never
        // toggles Wi-Fi.
        mWifiCheck.setChecked(wifiConnected);
    }

    /**
     * Zero-pads to two digits: 7 becomes "07" and 12 stays "12".
     */
    private String formatTime(int time) {
        if (time < 10) {
            return "0" + time;
        } else {
            return String.valueOf(time);
        }
    }

    @Override
    protected void onDestroy() {
        // Turns off the flashlight, drops pending handler messages, and unregisters both
        // receivers, the permission listener and the event bus, so nothing calls back into the
        // finished activity.
        super.onDestroy();
        if (mFlashlightUtil != null) {
            mFlashlightUtil.closeFlashlight();
        }
        if (mUIHandler != null) {
            mUIHandler.removeCallbacksAndMessages(null);
        }
        if (mTimeTickBroadcastReceiver != null) {
            unregisterReceiver(mTimeTickBroadcastReceiver);
        }
        if (mNetWordBroadcastReceiver != null) {
            unregisterReceiver(mNetWordBroadcastReceiver);
        }
        if (mPermissionManager != null) {
            mPermissionManager.removeCheckPermissionStateListener();
        }
        StatisticsTools.uploadData("Bedside_click_close");
        GOEventBus.unregister(this);
    }

    /**
     * Static, and holds the activity only through a weak reference, so queued delayed messages
     * don't keep the activity alive.
     */
    public static class UIHandler extends Handler {
        private WeakReference<BedsideClockActivity> weakReference;

        public UIHandler(BedsideClockActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BedsideClockActivity activity = weakReference.get();
            switch (msg.what) {
                case TOUCH_MSG:
                    activity.setViewGone();
                    break;
                case VIEW_VISIBILITY_MSG:
                    activity.setViewVisibility();
                    break;
                case KEEP_SCREEN_OFF_MSG:
                    activity.keepScreenState(false);
                    break;
                case KEEP_SCREEN_ON_MSG:
                    activity.keepScreenState(true);
                    break;
            }
        }
    }

    @Override
    public void onCheckPermissionStateSuccess(List<String> successPermissionList) {
        for (String permission : successPermissionList) {
            if (TextUtils.equals(permission, Manifest.permission.CAMERA)) {
                canCamera = true;
            } else if (permission.contains(Manifest.permission.ACCESS_WIFI_STATE)) {
                canChangeWifi = true;
            } else if (TextUtils.equals(permission, Manifest.permission.WAKE_LOCK)) {
                canWakeLock = true;
            }
            Loger.v("permissionSuccess:", permission);
        }
    }

    @Override
    public void onCheckPermissionStateFail(List<String> failPermissionList) {
        for (String permission : failPermissionList) {
            if (TextUtils.equals(permission, Manifest.permission.CAMERA)) {
                canCamera = false;
            } else if (permission.contains(Manifest.permission.ACCESS_WIFI_STATE)) {
                canChangeWifi = false;
            } else if (TextUtils.equals(permission, Manifest.permission.WAKE_LOCK)) {
                canWakeLock = false;
            }
            Loger.v("permissionFail:", permission);
        }
    }

    @Override
    public void onAlwaysDeniedPermission(List<String> alwaysDenyPermissionList) {
        for (String permission : alwaysDenyPermissionList) {
            Loger.v("permissionAlwaysDenied:", permission);
        }
    }

    /**
     * Being sticky, a tip posted before this activity registered is still delivered. Removing the
     * event stops a later opening from showing it again. event.visible is used directly as a View
     * visibility constant.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(GuideNightTipEvent event) {
        hideTip = false;
        mNightTip.setVisibility(event.visible);
        GOEventBus.removeStickyEvent(event);
    }

    /**
     * An alarm change redraws the next-alarm line at once instead of waiting for the next minute
     * tick.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AlarmListUpdateEvent event) {
        initDate();
    }
}
