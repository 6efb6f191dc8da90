/*
 * Shows a full-screen timer-done alert that plays a looping bundled MP3, vibrates and shows the
 * time of the ring until it is closed or times out. onCreate sets window flags before the content
 * view, then init binds views and calls initClock, which starts sound, vibration, the time display
 * and the countdown; onNewIntent runs initClock again on the same instance. An eight-minute
 * CountDownTimer ticking each minute silences and restarts the alarm in phases and finishes the
 * activity at the end. stopAll tears down the player, vibration, web view and timer; the close
 * button and onDestroy both call it, and onDestroy also posts RingDownCloseEvent and cancels the
 * timer notification.
 */
package com.syrafen.aiclock.function.clock.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.base.activity.BaseActivity;
import com.syrafen.aiclock.base.application.GOEventBus;
import com.syrafen.aiclock.base.application.LauncherModel;
import com.syrafen.aiclock.base.log.Loger;
import com.syrafen.aiclock.function.clock.event.RingDownCloseEvent;
import com.syrafen.aiclock.utils.VibrateUtils;
import com.syrafen.aiclock.utils.notification.NotificationHelper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class RingDownActivity extends BaseActivity {
    private static final String TAG = "RingDownActivity";


    /**
     * Total ring window: 8 * 60 * 1000 = 480000 ms, after which the countdown finishes the
     * activity.
     */
    private long mCountDownTime = 8 * 60 *1000;
    /**
     * initClock returns at once while this is true; onNewIntent clears it before starting a new
     * ring.
     */
    private boolean mFlagNeedStop = false;
    private MediaPlayer mMediaPlayer;
    private WebView mWebView;
    private TextView mTvClockTime;
    private TextView mTvAmPm;
    private TextView mTvClockName;
    private TextView mTvRemark;
    private View mBtnNap;
    private View mBtnClose;
    private SimpleDateFormat mTimeFormat;
    /**
     * Gates the volume ramp; initClock sets it and volumeStronger clears it, so the restarts made
     * by the countdown skip the ramp.
     */
    private boolean mFlagIsFirstRing = true;
    /**
     * Counts countdown ticks since the last resetCountDown and picks the silence and restart
     * phases.
     */
    private long mTickTimes;
    private CountDownTimer mCountDownTimer;

    /**
     * Explicit intent with no extras; initClock does not read the intent's contents.
     */
    public static void startActivity(Context context) {
        Intent i = new Intent();
        i.setClass(context, RingDownActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before super.onCreate and setContentView so the window is flagged to show over
        // the lock screen and wake the display before anything is drawn.
        setTopAndScreenOn();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_pop);

        init();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        // Posted before teardown so listeners hear of the close whichever way the activity ends:
        // button, timeout or system.
        GOEventBus.post(new RingDownCloseEvent());
        super.onDestroy();
        // A second stopAll after the close button is harmless, since each step checks for null or
        // was already nulled.
        stopAll();
        NotificationHelper.getInstance().cancelTimerNoti();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mFlagNeedStop = false;
        initClock(intent);
    }


    private void setTopAndScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

    private void init() {
        mWebView = findViewById(R.id.webview);
        // JavaScript is on for the bundled page, which is also the default theme entry in
        // SelectAlarmBackgroundActivity.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl("file:///android_asset/html/shape.html");

        mTvClockTime = findViewById(R.id.tv_alarm_pop_time);
        mTvAmPm = findViewById(R.id.tv_alarm_pop_ampm);
        mTvClockName = findViewById(R.id.tv_alarm_pop_clock_name);
        mTvRemark = findViewById(R.id.tv_alarm_pop_clock_remark);
        mBtnNap = findViewById(R.id.btn_alarm_pop_nap);
        // The nap button is hidden, so the close button and the timeout are the only ways out.
        mBtnNap.setVisibility(View.INVISIBLE);
        mBtnClose = findViewById(R.id.btn_alarm_pop_close);

        initClock(this.getIntent());
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Loger.i(TAG, "点击关闭");
                stopAll();
                finish();
            }
        });
    }

    /**
     * Restarts player and vibration from scratch and replaces any running countdown, so a second
     * ring starts a fresh eight minutes.
     */
    private void initClock(Intent intent) {
        if(mFlagNeedStop) {
            return;
        }
        mFlagIsFirstRing = true;
        startPlayer();
        startVibrate();
        updateUI();
        resetCountDown();
    }


    private void updateUI() {
        mTvClockName.setText("Timer");
        mTvRemark.setText("Timer Done");
        // The time shown is that of the ring start; it is refreshed only when initClock runs
        // again.
        setClockTime(System.currentTimeMillis());
    }


    /**
     * Detaches the view from its parent before destroy; mWebView is then nulled, so later calls do
     * nothing.
     */
    private void clearWebView() {
        if(null != mWebView) {
            mWebView.removeAllViews();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.setTag(null);
            mWebView.clearHistory();
            mWebView.destroy();
            mWebView = null;
        }
    }


    private void setClockTime(long curTime) {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(curTime);

        // The format and the AM/PM label's visibility are set only on the first call. The label
        // text follows each new time.
        if (null == mTimeFormat) {
            // Unset preference defaults to 24-hour. Example: 13:05 shows "13:05" with the label
            // hidden, or "01:05" with PM in 12-hour mode.
            if (LauncherModel.getInstance().getSharedPreferencesManager().getBoolean("key_is_24_hour_fotmat", true)) {
                mTimeFormat = new SimpleDateFormat("HH:mm", Locale.US);
                mTvAmPm.setVisibility(View.GONE);
            } else {
                mTimeFormat = new SimpleDateFormat("hh:mm", Locale.US);
                mTvAmPm.setVisibility(View.VISIBLE);
            }
        }
        // HOUR_OF_DAY 12 to 23 gives PM, so noon shows PM and midnight AM.
        if (date.get(Calendar.HOUR_OF_DAY) >= 12) {
            mTvAmPm.setText(R.string.add_alarm_PM);
        } else {
            mTvAmPm.setText(R.string.add_alarm_AM);
        }
        mTvClockTime.setText(mTimeFormat.format(date.getTime()));
    }

    /**
     * One player is reused: a playing one is stopped, then reset returns it to idle so
     * setDataSource is allowed again. On IOException the trace is printed and the player stays
     * reset and silent.
     */
    private void startPlayer() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
        try {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.reset();
            AssetFileDescriptor afd = getAssets().openFd("media/darling_barcelona.mp3");
            mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // The descriptor can be closed once setDataSource has taken it.
            afd.close();
            mMediaPlayer.setLooping(true);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            volumeStronger();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ramps the volume up over 5 s, only when "key_is_vibration" is true and on the first ring.
     * This timer is not mCountDownTimer, so stopAll never cancels it. It cancels itself on the
     * first tick after the player is released.
     */
    private void volumeStronger() {
        // The ramp depends on "key_is_vibration" (default false), not on a volume setting.
        boolean flagVibrate = LauncherModel.getInstance().getSharedPreferencesManager().getBoolean("key_is_vibration", false);
        if (null != mMediaPlayer && flagVibrate && mFlagIsFirstRing) {
            mFlagIsFirstRing = false;
            //逐渐大声
            CountDownTimer volumeTimer = new CountDownTimer(5000, 500) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Volume rises as time runs out: 4500 ms left gives 0.1, 2000 ms gives 0.6;
                    // onFinish then sets full volume.
                    float volume = 1 - millisUntilFinished * 1.0f / 5000;
                    if (null != mMediaPlayer) {
                        mMediaPlayer.setVolume(volume, volume);
                    } else {
                        cancel();
                    }
                }

                @Override
                public void onFinish() {
                    if(null != mMediaPlayer) {
                        mMediaPlayer.setVolume(1, 1);
                    }
                }
            };
            volumeTimer.start();
        }
    }

    private void resetCountDown() {
        // Cancelling first keeps a repeat ring from leaving two timers both ticking.
        if (null != mCountDownTimer) {
            mCountDownTimer.cancel();
        }
        mTickTimes = 0;
        // CountDownTimer ticks once at start and then each minute, so tick 3 (about 2 min)
        // silences, tick 4 (3 min) restarts, tick 6 (5 min) silences, tick 7 (6 min) restarts, and
        // onFinish at 8 min closes.
        mCountDownTimer = new CountDownTimer(mCountDownTime, 60 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTickTimes++;
                if (mTickTimes == 3 || mTickTimes == 6) { //闹钟静音
                    stopPlayer();
                    stopVibrate();
                } else if (mTickTimes == 4 || mTickTimes == 7) {
                    startPlayer();
                    startVibrate();
                }
            }

            @Override
            public void onFinish() {
                // finish leads to onDestroy, which runs stopAll and posts the close event.
                finish();
            }
        };
        mCountDownTimer.start();
    }

    /**
     * Stops but keeps the player so startPlayer can reset and reuse it at the next restart tick.
     */
    private void stopPlayer() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
    }

    /**
     * Releasing and nulling the player also makes the volume ramp cancel itself at its next tick.
     */
    private void clearPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }


    public void startVibrate() {
        VibrateUtils.vibrateRepeatedly();
    }


    public void stopVibrate() {
        VibrateUtils.vibrateCancel();
    }

    private void stopAll() {
        clearPlayer();
        stopVibrate();
        clearWebView();
        if (null != mCountDownTimer) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * Empty body swallows back presses so the alert cannot be dismissed by back.
     */
    @Override
    public void onBackPressed() {

    }
}
