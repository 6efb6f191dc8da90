package com.syrafen.aiclock.function.clock.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.base.activity.BaseActivity;
import com.syrafen.aiclock.base.application.LauncherModel;
import com.syrafen.aiclock.base.log.Loger;
import com.syrafen.aiclock.function.bean.CalendarEventDataBean;
import com.syrafen.aiclock.function.clock.CalendarEventManager;
import com.syrafen.aiclock.utils.MediaPlayerHelper;
import com.syrafen.aiclock.utils.VibrateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Full-screen ringing screen for a calendar event, opened by the event's alarm with
 * CalendarEventManager.KEY_EXTRA_CALENDAR_ID. It shows the event, plays its ring and vibrates if
 * the event says so, until the close button is tapped or eight minutes have passed. The back key
 * is ignored.
 */
public class CalendarEventPopActivity extends BaseActivity {
    private static final String TAG = "CalendarEventPopActivity";

    /**
     * The ring stops and the screen closes after 8 minutes, as for alarms.
     */
    private static final long RING_TIME = 8 * 60 * 1000;

    private CalendarEventDataBean mEventBean;
    private MediaPlayer mMediaPlayer;
    private WebView mWebView;
    private TextView mTvClockTime;
    private TextView mTvAmPm;
    private TextView mTvClockName;
    private TextView mTvRemark;
    private View mBtnClose;

    private Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            stopAll();
            finish();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Added before the layout is set, so the screen turns on and shows over the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_pop);
        init();
    }

    private void init() {
        mWebView = findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl("file:///android_asset/html/shape.html");

        mTvClockTime = findViewById(R.id.tv_alarm_pop_time);
        mTvAmPm = findViewById(R.id.tv_alarm_pop_ampm);
        mTvClockName = findViewById(R.id.tv_alarm_pop_clock_name);
        mTvRemark = findViewById(R.id.tv_alarm_pop_clock_remark);
        // An event has no nap, leaving close as the only button.
        findViewById(R.id.btn_alarm_pop_nap).setVisibility(View.INVISIBLE);
        mBtnClose = findViewById(R.id.btn_alarm_pop_close);
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Loger.i(TAG, "点击关闭");
                stopAll();
                finish();
            }
        });

        initEvent(getIntent());
    }

    /**
     * The screen is single-task: another event firing while it is open replaces the one shown.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initEvent(intent);
    }

    private void initEvent(Intent intent) {
        long id = intent.getLongExtra(CalendarEventManager.KEY_EXTRA_CALENDAR_ID, 0);
        mEventBean = CalendarEventManager.getInstance().queryEventById(id);
        if (mEventBean == null) {
            // The event was deleted after its alarm had been set.
            Loger.i(TAG, "no calendar event with id " + id);
            stopAll();
            finish();
            return;
        }
        updateUI();
        startPlayer();
        VibrateUtils.vibrateCancel();
        if (mEventBean.ismFlagVibrate()) {
            VibrateUtils.vibrateRepeatedly();
        }
        mBtnClose.removeCallbacks(mTimeoutRunnable);
        mBtnClose.postDelayed(mTimeoutRunnable, RING_TIME);
    }

    private void updateUI() {
        mTvClockName.setText(mEventBean.getCalendarEventName());
        mTvRemark.setText(mEventBean.getmStrRemarks());

        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(mEventBean.getCalendarEventTime());
        SimpleDateFormat timeFormat;
        if (LauncherModel.getInstance().getSharedPreferencesManager().getBoolean("key_is_24_hour_fotmat", true)) {
            timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
            mTvAmPm.setVisibility(View.GONE);
        } else {
            timeFormat = new SimpleDateFormat("hh:mm", Locale.US);
            mTvAmPm.setVisibility(View.VISIBLE);
            mTvAmPm.setText(date.get(Calendar.HOUR_OF_DAY) >= 12 ? R.string.add_alarm_PM : R.string.add_alarm_AM);
        }
        mTvClockTime.setText(timeFormat.format(date.getTime()));
    }

    /**
     * Plays the event's ring in a loop. An event without a ring stays silent.
     */
    private void startPlayer() {
        clearPlayer();
        if (TextUtils.isEmpty(mEventBean.getmMusicPath())) {
            return;
        }
        mMediaPlayer = new MediaPlayer();
        try {
            MediaPlayerHelper.setMediaPlayerDataSource(this, mMediaPlayer, mEventBean.getmMusicPath());
            mMediaPlayer.setLooping(true);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            Loger.e(TAG, e);
        }
    }

    private void clearPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void stopAll() {
        clearPlayer();
        VibrateUtils.vibrateCancel();
        if (mBtnClose != null) {
            mBtnClose.removeCallbacks(mTimeoutRunnable);
        }
    }

    private void clearWebView() {
        if (null != mWebView) {
            mWebView.removeAllViews();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopAll();
        clearWebView();
    }

    /**
     * Swallowed, so back cannot dismiss the ringing screen.
     */
    @Override
    public void onBackPressed() {

    }
}
