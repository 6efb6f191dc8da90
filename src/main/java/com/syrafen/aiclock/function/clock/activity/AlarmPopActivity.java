/*
 * Shows a full-screen alarm popup over the lock screen, plays the ring and vibration, and lets the
 * user end it with close or nap buttons, a number of shakes, or a number of arithmetic tasks,
 * depending on the alarm's close type. onCreate finds the views, then initClock loads the alarm (a
 * nap alarm built from intent extras, or a stored alarm looked up by id) and checks that it fires
 * within one minute of now. It then starts the ring, vibration, UI, timeout and notification. A
 * main-looper handler raises screen brightness in steps and brings the ring back after the mute
 * circle nearly completes. onNewIntent runs initClock again for an alarm that fires while the
 * popup is still open.
 */
package com.syrafen.aiclock.function.clock.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.base.activity.BaseActivity;
import com.syrafen.aiclock.base.application.LauncherModel;
import com.syrafen.aiclock.base.log.Loger;
import com.syrafen.aiclock.function.bean.AlarmDataBean;
import com.syrafen.aiclock.function.clock.ClockAlarmManager;
import com.syrafen.aiclock.function.clock.SensorManagerHelper;
import com.syrafen.aiclock.utils.Arith;
import com.syrafen.aiclock.utils.KeyboardUtils;
import com.syrafen.aiclock.utils.MediaPlayerHelper;
import com.syrafen.aiclock.utils.ScreenBrightnessUtil;
import com.syrafen.aiclock.utils.VibrateUtils;
import com.syrafen.aiclock.utils.notification.NotificationHelper;
import com.syrafen.aiclock.utils.statistics.StatisticsBean;
import com.syrafen.aiclock.utils.statistics.StatisticsTools;
import com.syrafen.aiclock.view.CircleProgressView;
import com.syrafen.aiclock.view.CustomVideoView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

/**
 * Acts as the click listener for every calculator keypad button and as the update listener of the
 * mute progress circle.
 */
public class AlarmPopActivity extends BaseActivity implements View.OnClickListener,
        CircleProgressView.AnimatorUpdateListener {

    private static final String TAG = "AlarmPopActivity";

    /**
     * Milliseconds between two brightness steps; each step doubles the brightness until it reaches
     * 255.
     */
    private static final int BRIGHTNESS_DELAY = 1500;
    /**
     * Message code for mHandler that runs one brightness step.
     */
    private static final int BRIGHTNESS = 34;
    /**
     * Message code for mHandler that restores ring and vibration after the mute period.
     */
    private static final int TIMER = 51;

    /**
     * Boolean intent extra; when true, the alarm data is built from the KEY_POP_NAP_* extras
     * instead of being read from the stored alarm list.
     */
    public static final String KEY_POP_TAKE_NAP = "KEY_POP_TAKE_NAP";
    /**
     * 小睡时，下次响铃时间
     */
    public static final String KEY_POP_NAP_NEXT_ALARM_TIME = "KEY_POP_NAP_NEXT_ALARM_TIME";
    /**
     * 小睡时，小睡闹钟铃声
     */
    public static final String KEY_POP_NAP_MUSIC = "KEY_POP_NAP_MUSIC";
    /**
     * 小睡时，小睡闹钟是否包含震动
     */
    public static final String KEY_POP_NAP_VIBRATE = "KEY_POP_NAP_VIBRATE";

    private TextView mTvClockTime;
    private TextView mTvAmPm;
    private TextView mTvClockName;
    private TextView mTvRemark;
    private CustomVideoView mVideoView;
    private WebView mWebView;
    private View mBtnNap;
    private View mBtnClose;
    private FrameLayout mBtnFl;
    /**
     * Progress circle used as the mute countdown; onAnimatorUpdate watches its animated value.
     */
    private CircleProgressView mProgressBar;
    private ImageButton mSoundBtn;
    private RelativeLayout mSoundRl;
    private TextView mShakeTv;
    private ImageView mShakeView;
    private ImageView mShakeBgView;
    private TextView mTaskTv;
    /**
     * Shows the typed answer; the soft keyboard is disabled so input comes only from the on-screen
     * keypad.
     */
    private EditText mResultCalTv;
    private LinearLayout mCalLayout;
    private TextView mCalTaskTv;

    /**
     * Background shown for shake and calculation alarms and hidden for normal ones.
     */
    private View mBackgroundView;


    /**
     * 查询闹钟的管理器
     */
    private ClockAlarmManager mClockAlarmManager;
    /**
     * 当前闹钟数据
     */
    private AlarmDataBean mAlarmDataBean;

    /**
     * 响铃或震动的倒计时，到时后关闭弹窗
     */
    private CountDownTimer mCountDownTimer;

    /**
     * 总响铃时长
     */
    private long mCountDownTime = 60 * 1000 * 8;
    /**
     * 记录时间一分钟的次数
     */
    private long mTickTimes;
    /**
     * 是否是小睡闹钟
     */
    private boolean mFlagIsNap = false;
    /**
     * 是否需要停止闹钟
     */
    private boolean mFlagNeedStop = false;
    /**
     * 是否是第一次响铃
     */
    private boolean mFlagIsFirstRing = true;

    /**
     * One player reused across rings; clearPlayer releases it and sets it to null, and startPlayer
     * creates a new one when needed.
     */
    private MediaPlayer mMediaPlayer;

    /**
     * Created lazily by setClockTime from the 24-hour preference.
     */
    private SimpleDateFormat mTimeFormat;


    /**
     * Operands of the current calculation task; mThirdNumber is set and used only at the hard
     * difficulty.
     */
    private int mFirstNumber;
    private int mSecondNumber;
    private int mThirdNumber;
    /**
     * One-based number of the task being shown, compared with mCloseTypeTimes to decide when the
     * alarm stops.
     */
    private int mCurrentTask = 1;

    /**
     * Video position saved in onPause and restored in onResume; on completion it is set to 10 ms
     * before the end.
     */
    int mCurrentPosition = 0;

    /**
     * Set when the theme video completes, so onPause stops overwriting mCurrentPosition or
     * stopping playback.
     */
    boolean videoEnd = false;

    /**
     * Launches without extras, so initClockData reads alarm id 0 and treats the launch as a
     * regular, non-nap alarm.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, AlarmPopActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window flags are added before super.onCreate and setContentView.
        setTopAndScreenOn();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_pop);

        // Fetched before init, because initClock and the nap button both use the manager.
        mClockAlarmManager = ClockAlarmManager.getInstance();
        // Must run before init: updateUI, called through initClock, uses mSoundBtn, mProgressBar
        // and the shake and calculation views found here.
        initTypeView();
        init();
    }

    /**
     * Lets the popup appear over the lock screen, dismiss the keyguard, switch the screen on and
     * keep it on while shown.
     */
    private void setTopAndScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    /**
     * Left empty so Back does nothing; only the close, nap, shake or calculation paths end the
     * popup.
     */
    @Override
    public void onBackPressed() {
        // 只允许通过关闭、小睡两个button关闭弹框
    }

    private void init() {
        // A launch carrying the notification-tap extra finishes at once, before any view lookup,
        // ring or brightness change.
        if (getIntent().getExtras() != null) {
            // 如果是通过点击通知栏的通知打开
            if (getIntent().getExtras().containsKey("KEY_NOTI_RECEIVER_TYPE")) {
                Loger.i(TAG, "通过通知栏打开，关闭");
                finish();
                return;
            }
        }

        mWebView = findViewById(R.id.webview);
        mVideoView = findViewById(R.id.videoview);
        mTvClockTime = findViewById(R.id.tv_alarm_pop_time);
        mTvAmPm = findViewById(R.id.tv_alarm_pop_ampm);
        mTvClockName = findViewById(R.id.tv_alarm_pop_clock_name);
        mTvRemark = findViewById(R.id.tv_alarm_pop_clock_remark);
        mBtnNap = findViewById(R.id.btn_alarm_pop_nap);
        mBtnClose = findViewById(R.id.btn_alarm_pop_close);
        mBtnFl = findViewById(R.id.fl_alarm_pop_close);

        // initClock can set mFlagNeedStop and call finish; init still goes on to start the
        // brightness ramp and wire the buttons.
        initClock(getIntent());

        initBrightness();

        // Close stops ring, vibration, notification and timeout before finishing.
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Loger.i(TAG, "点击关闭");
                stopAll();
                finish();
            }
        });
        // Nap schedules a one-off alarm 5 * 60 * 1000 = 300000 ms after now, using this alarm's
        // ring path and vibrate flag, then closes the popup.
        mBtnNap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 5分钟小睡
                long nextAlarmTime = System.currentTimeMillis() + 5 * 60 * 1000;
                mClockAlarmManager.addNapAlarmToAM(nextAlarmTime, mAlarmDataBean.mMusicPath, mAlarmDataBean.mFlagVibrate);
                Loger.i(TAG, "点击小睡，下次响铃时间：" + mClockAlarmManager.getTimeString(nextAlarmTime));
                Toast.makeText(AlarmPopActivity.this, getString(R.string.alarm_pop_tips_nap), Toast.LENGTH_SHORT).show();
                stopAll();
                finish();
            }
        });

        // The theme is loaded here when the alarm data is null, in which case initClock has
        // already finished, or when the close type is normal.
        if (mAlarmDataBean == null || mAlarmDataBean.mCloseType == AlarmDataBean.CLOSE_TYPE_NORMAL) {
            initTheme();
        }
    }

    /**
     * The current brightness is the starting point of the ramp; the first step runs 1500 ms later.
     */
    private void initBrightness() {
        currentBrightness = ScreenBrightnessUtil.getScreenBrightness(this);
        mHandler.sendEmptyMessageDelayed(BRIGHTNESS, BRIGHTNESS_DELAY);
    }

    /**
     * 初始化闹钟
     */
    private void initClock(Intent intent) {
        // Fills mAlarmDataBean; on a stale, recounting or missing alarm it sets mFlagNeedStop and
        // finishes, so the return below skips ring and UI.
        initClockData(intent);

        if (mFlagNeedStop) {
            return;
        }

        // Reset for each alarm, including one that arrives through onNewIntent, so volumeStronger
        // may fade the ring in again.
        mFlagIsFirstRing = true;
        // 开启铃声和震动
        startPlayer();
        startVibrate();
        // 初始化UI
        updateUI();
        // Only a normal close type gets the timeout; shake and calculation alarms keep ringing
        // until the task is done.
        if (mAlarmDataBean.mCloseType == AlarmDataBean.CLOSE_TYPE_NORMAL) {
            // 启动定时器
            resetCountDown();
        } else if (mCountDownTimer != null) {
            // A task alarm that replaces a plain one through onNewIntent ends the plain one's timeout.
            mCountDownTimer.cancel();
        }

        // 通知栏显示闹钟详情
        NotificationHelper.getInstance().notifyAlarm(mAlarmDataBean.mStrClockName,
                getString(R.string.alarm_pop_noti_desc));
    }

    private void initClockData(Intent intent) {
        Loger.i(TAG, "初始化当前闹钟");
        // Defaults to 0 when the intent carries no alarm id.
        long alarmId = intent.getLongExtra(ClockAlarmManager.KEY_EXTRA_ALARM_ID, 0);
        mFlagIsNap = intent.getBooleanExtra(KEY_POP_TAKE_NAP, false);
        if (mFlagIsNap) {
            Loger.i(TAG, "是小睡闹钟");
            // A nap alarm is built only from the extras and is neither looked up nor saved to the
            // alarm list.
            mAlarmDataBean = new AlarmDataBean();
            mAlarmDataBean.mNextAlarmTime = intent.getLongExtra(KEY_POP_NAP_NEXT_ALARM_TIME, 0);
            mAlarmDataBean.mFlagVibrate = intent.getBooleanExtra(KEY_POP_NAP_VIBRATE, false);
            mAlarmDataBean.mStrClockName = getResources().getString(R.string.alarm_pop_btn_nap);
            mAlarmDataBean.mMusicPath = intent.getStringExtra(KEY_POP_NAP_MUSIC);

            // May finish the popup when the nap time is more than a minute away from now.
            isPassTime();
        } else {
            // 重计时
            if (mClockAlarmManager.isRecounting()) {
                // While the manager is recounting, every regular alarm popup stops at once.
                mFlagNeedStop = true;
                stopAll();
                finish();
                return;
            }
            mAlarmDataBean = mClockAlarmManager.getDataBeanById(alarmId);

            // A missing alarm is reported with its id, the nap flag (false on this path) and
            // whether alarm data loading has finished.
            if (mAlarmDataBean == null) {
                Loger.i(TAG, "出错了，获取到的闹钟数据为空");
                mFlagNeedStop = true;
                StatisticsBean bean = new StatisticsBean("key_alarm_pop_data_null");
                bean.mStatisticsObject = alarmId + "";
                bean.mEntrance = mFlagIsNap + "";
                bean.mTab = mClockAlarmManager.isDataLoadingDone() + "";
                StatisticsTools.uploadData(bean);

                finish();
                return;
            }

            // May set mFlagNeedStop and finish, but the steps below still run, so the alarm is
            // saved in either case.
            isPassTime();

            // A one-shot alarm with no sub alarm is switched off here, before it is saved below.
            if (mAlarmDataBean.mAlarmType == AlarmDataBean.ALARM_TYPE_NONE && !mAlarmDataBean.hasSubAlarm()) {
                mAlarmDataBean.mFlagTurnOn = false;
            }
            // 记录本次响铃时间
            mAlarmDataBean.mLastAlarmTime = mAlarmDataBean.mNextAlarmTime;
            // 更新闹钟
            mClockAlarmManager.updateAlarmFromList(mAlarmDataBean,true);

            // Logged after updateAlarmFromList, so it shows mNextAlarmTime as it stands after the
            // update.
            Loger.i(TAG, "下个闹铃时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(mAlarmDataBean.mNextAlarmTime));
        }
    }

    private void initTheme() {
        // Bundled HTML page used as the default; only a theme path ending in .mp4 replaces it, and
        // any other theme value keeps the page.
        String pathUrl = "file:///android_asset/html/shape.html";
        if (mAlarmDataBean != null) {
            if ((!TextUtils.isEmpty(mAlarmDataBean.mTheme)) && mAlarmDataBean.mTheme.endsWith(".mp4")) {
                pathUrl = mAlarmDataBean.mTheme;
            }
        }

        if (pathUrl.endsWith(".html")) {
            // JavaScript is turned on for the loaded page.
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.loadUrl(pathUrl);
            mVideoView.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
        } else if (pathUrl.endsWith(".mp4")) {
            mVideoView.setVideoPath(pathUrl);
            // When the video is prepared, it is scaled to fill the view with cropping, and the
            // view is given the video's size.
            mVideoView.setOnPreparedListener(mp -> {
                mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);

                Loger.i(TAG, "init: " + mp.getVideoWidth() + "-" + mp.getVideoHeight());
                mVideoView.setVideoWidthAndHeight(mp.getVideoWidth(), mp.getVideoHeight());

                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Keeps the position 10 ms before the end, so onResume seeks near the end
                        // instead of restarting from the beginning.
                        mCurrentPosition = mp.getDuration()-10;
                        videoEnd = true;
                        Loger.d(TAG, "mCurrentPosition " + mCurrentPosition);
                    }
                });
            });
            mVideoView.start();
            mVideoView.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化不同Type基础UI
     */
    private void initTypeView() {
        // Views for the shake and calculation modes are found here; updateUI later decides which
        // are visible.
        mBackgroundView = findViewById(R.id.view_bg);

        mShakeBgView = findViewById(R.id.shake_bg);
        mShakeView = findViewById(R.id.shake_im);
        mShakeTv = findViewById(R.id.shake_tv_1);

        mProgressBar = findViewById(R.id.pb_alarm_pop);
        mProgressBar.setAnimatorUpdateListener(this);
        mSoundBtn = findViewById(R.id.no_sound);
        mSoundRl = findViewById(R.id.rl_no_sound);
        // Mute stops ring and vibration and runs the circle from 0 over 20000 ms; once its value
        // passes 355, the TIMER message restores the sound.
        mSoundBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSoundBtn.setImageResource(R.drawable.icon_no_sound);
                stopPlayer();
                stopVibrate();
                mTaskisRunning = true;
                mProgressBar.startTimerAnimator(0, 20000);
            }
        });

        mCalLayout = findViewById(R.id.cal_layout_ll);
        mCalTaskTv = findViewById(R.id.tv_task_num);
        // Each resource id in the num_buttons array is a LinearLayout digit key routed to this
        // activity's onClick; the array is recycled after the loop.
        TypedArray calButtonIds = getResources().obtainTypedArray(R.array.num_buttons);
        for (int i = 0; i < calButtonIds.length(); i++) {
            LinearLayout button = findViewById(calButtonIds.getResourceId(i, 0));
            button.setOnClickListener(this);
        }
        calButtonIds.recycle();
        ImageButton calClearBtn = findViewById(R.id.digit_clear);
        ImageButton calYesBtn = findViewById(R.id.num_yes);
        calClearBtn.setOnClickListener(this);
        calYesBtn.setOnClickListener(this);
        mTaskTv = findViewById(R.id.tv_cal_layout_task);
        mResultCalTv = findViewById(R.id.num_result);
        // The field keeps its cursor but shows no system keyboard.
        KeyboardUtils.disableShowSoftInput(mResultCalTv);
    }

    /**
     * 判断闹钟时间是否与当前时刻相符，不符则关闭闹钟
     */
    private void isPassTime() {
        // Positive when the alarm time is in the past. For example, an alarm at 7:00:00 checked at
        // 7:01:30 gives 90000 ms, which exceeds 60000, so the popup closes; exactly 60000 still
        // rings.
        long currentTime = System.currentTimeMillis();
        long timeDifference = currentTime - mAlarmDataBean.mNextAlarmTime;
        Loger.i(TAG, "当前系统时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(currentTime));
        Loger.i(TAG, "当前闹铃时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(mAlarmDataBean.mNextAlarmTime));

        // 如果时间差大于1分钟 即可认为闹钟设置时间与当前时刻不符，关闭闹钟
        if (timeDifference > (1 * 60 * 1000) || timeDifference < -(1 * 60 * 1000) || mClockAlarmManager.isRecounting()) {
            Loger.i(TAG, "闹钟设置时间与当前时刻不符，关闭闹钟");
            mFlagNeedStop = true;
            stopAll();
            finish();
        }
    }

    /**
     * Restores the mute icon, resets the circle and makes the mute button clickable again.
     */
    private void reSetSoundStatus() {
        mSoundBtn.setImageResource(R.drawable.icon_no_sound);
        mProgressBar.resetAnimator();
        mSoundBtn.setClickable(true);
    }

    /**
     * 开始播放铃声
     */
    private void startPlayer() {
        // The player is created only once; a playing ring is stopped before a new source is set.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
        try {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            // With an empty ring path, nothing plays and no fallback ring is tried.
            if (!TextUtils.isEmpty(mAlarmDataBean.mMusicPath)) {
                mMediaPlayer.reset();
                // Built-in rings are asset paths opened through an AssetFileDescriptor; any other
                // path goes through MediaPlayerHelper.
                if (ClockAlarmManager.getInstance().musicIsFromInner(mAlarmDataBean.mMusicPath)) {
                    AssetFileDescriptor afd = getAssets().openFd(mAlarmDataBean.mMusicPath);
                    mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    afd.close();
                } else {
                    MediaPlayerHelper.setMediaPlayerDataSource(this, mMediaPlayer, mAlarmDataBean.mMusicPath);
                }
                // Looping keeps the ring going until stopPlayer, clearPlayer or the timeout stops
                // it.
                mMediaPlayer.setLooping(true);
                // Preparation is synchronous, so start can follow at once; a failure here falls
                // into the catch blocks below.
                mMediaPlayer.prepare();
                mMediaPlayer.start();
                volumeStronger();
            }
        } catch (IOException e) {
            e.printStackTrace();
            playInnerRingInstead();
        } catch (Exception e) {
            e.printStackTrace();
            playInnerRingInstead();
        }
    }

    /**
     * A ring that cannot be opened or prepared, such as a removed file, gives way to the first
     * built-in ring, so the alarm is not silent.
     */
    private void playInnerRingInstead() {
        // Compared with the current path so that a failing built-in ring is not retried; this ends
        // the recursion through startPlayer. The replacement path is kept in the alarm data, so a
        // nap uses it too.
        String innerRing = ClockAlarmManager.getInstance().getInnerRingList().get(0).getMediaPath();
        if (!innerRing.equals(mAlarmDataBean.mMusicPath)) {
            mAlarmDataBean.mMusicPath = innerRing;
            startPlayer();
        }
    }

    /**
     * 声音渐强
     */
    private void volumeStronger() {
        // The fade-in runs only when this preference is true and this is the first ring of the
        // alarm.
        final boolean vibrationEnabled = LauncherModel.getInstance().getSharedPreferencesManager().getBoolean("key_is_vibration",false);

        if (mMediaPlayer == null || !vibrationEnabled || !mFlagIsFirstRing) {
            return;
        }
        // Cleared so later startPlayer calls for this alarm, from the timeout or the mute TIMER,
        // play without another fade.
        mFlagIsFirstRing = false;
        // Over 5000 ms with a tick every 500 ms, volume = 1 - remaining / 5000; for example, 4000
        // ms left gives 0.2 and 500 ms left gives 0.9.
        CountDownTimer countDownTimer = new CountDownTimer(5 * 1000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                float volume = 1.0f - millisUntilFinished * 1.0f / (5 * 1000);
                if (mMediaPlayer != null) {
                    mMediaPlayer.setVolume(volume, volume);
                } else {
                    // Stops the fade once the player has been released.
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                if (mMediaPlayer != null) {
                    // The last tick may end below 1, so full volume is set here.
                    mMediaPlayer.setVolume(1, 1);
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * Releases the player for good; startPlayer then has to build a new one.
     */
    private void clearPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Stops without releasing, so startPlayer can reset and reuse the same player later.
     */
    private void stopPlayer() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
        }

    }

    /**
     * 停止播放铃声、震动和闹钟，停止定时
     */
    private void stopAll() {
        // Used by every exit path; onDestroy also calls it.
        clearPlayer();
        stopVibrate();
        NotificationHelper.getInstance().cancelAlarmNoti();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }


    /**
     * 根据关闭类型更新UI
     */
    private void updateUI() {
        // Null when initClockData has finished the popup for missing data.
        if (mAlarmDataBean == null) {
            return;
        }
        mTvClockName.setText(mAlarmDataBean.mStrClockName);
        mTvRemark.setText(mAlarmDataBean.mStrRemarks);

        // Shows the current time, not the stored alarm time.
        setClockTime(System.currentTimeMillis());


        // Shake mode hides the close and nap buttons, so shaking the set number of times is the
        // only way out apart from stopping.
        if (mAlarmDataBean.mCloseType == AlarmDataBean.CLOSE_TYPE_SHAKE) {
            //摇一摇类型
            Log.d(TAG, "updateUI: 强制闹钟类型");
            setVisableCommon(false);
            setShakeVisableCommon(true);
            setCalVisable(false);
            // 显示静音按钮
            mSoundRl.setVisibility(View.VISIBLE);
            reSetSoundStatus();
            mBackgroundView.setVisibility(View.VISIBLE);

            String shake = getResources().getString(R.string.shake_close_type_times);
            mShakeTv.setText(String.format(shake, String.valueOf(mAlarmDataBean.mCloseTypeTimes)));


            // The previous helper is stopped first, so an alarm that arrives through onNewIntent
            // does not leave two shake listeners running.
            if (sensorHelper != null) {
                sensorHelper.stop();
            }
            sensorHelper = new SensorManagerHelper(this);
            //设置灵敏度
            if (mAlarmDataBean.mCloseDegreeType == AlarmDataBean.CLOSE_DEGREE_EASY) {
                sensorHelper.setSpeed(SensorManagerHelper.SPEED_EASY);
            } else if (mAlarmDataBean.mCloseDegreeType == AlarmDataBean.CLOSE_DEGREE_MIDDLE) {
                sensorHelper.setSpeed(SensorManagerHelper.SPEED_MEDIUM);
            } else {
                sensorHelper.setSpeed(SensorManagerHelper.SPEED_HARD);
            }

            //设置摇动次数
            mShakeTimes = mAlarmDataBean.mCloseTypeTimes;
            sensorHelper.setOnShakeListener(new SensorManagerHelper.OnShakeListener() {
                @Override
                public void onShake() {
                    mShakeTimes--;
                    mShakeTv.setText(String.format(shake, String.valueOf(mShakeTimes)));
                    if (mShakeTimes == 0) {
                        stopAlarm();
                    }
                }
            });


        } else if (mAlarmDataBean.mCloseType == AlarmDataBean.CLOSE_TYPE_CALCULATE) {

            //计算题类型
            setShakeVisableCommon(false);
            setVisableCommon(false);
            setCalVisable(true);
            mSoundRl.setVisibility(View.VISIBLE);
            reSetSoundStatus();
            mBackgroundView.setVisibility(View.VISIBLE);
            // Calculation mode gets the popup background drawable; the shake mode keeps the view's
            // existing background.
            mBackgroundView.setBackgroundResource(R.drawable.alarm_pop_bg);
            // A calculation alarm that arrives through onNewIntent starts again from its first task.
            mCurrentTask = 1;
            setCalTextView(1);
            if (sensorHelper != null) {
                sensorHelper.stop();
            }

        } else {
            setVisableCommon(true);
            setShakeVisableCommon(false);
            setCalVisable(false);

            // Normal mode shows the close and nap buttons and reloads the theme.
            initTheme();
            // 不显示静音按钮
            mSoundRl.setVisibility(View.INVISIBLE);
            reSetSoundStatus();
            mBackgroundView.setVisibility(View.INVISIBLE);
            if (sensorHelper != null) {
                sensorHelper.stop();
            }
        }
    }

    //摇一摇检测
    private SensorManagerHelper sensorHelper;

    /**
     * 停止闹钟
     */
    private void stopAlarm() {
        // Shared end of the shake and calculation tasks.
        stopAll();
        finish();
    }

    private int mShakeTimes;
    /**
     * Brightness value of the last step, read by the next one.
     */
    private int currentBrightness = 0;
    private boolean mTaskisRunning;

    /**
     * Runs on the main looper, so both messages can touch views and the window.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == BRIGHTNESS) {
                // Brightness 0 counts as 10, then each step doubles, capped at 255. Starting from
                // 30, the steps give 60, 120, 240, 255, and the next message stops the ramp.
                int brightness = currentBrightness;
                Loger.d(TAG, "brightness:" + brightness);
                if (brightness >= 255) {
                    return;
                }
                brightness = brightness == 0 ? 10 : brightness;
                brightness = brightness * 2;
                if (brightness > 255) {
                    brightness = 255;
                }

                Loger.d(TAG, "brightness:" + brightness);
                currentBrightness = brightness;
                ScreenBrightnessUtil.setBrightness(AlarmPopActivity.this, brightness);
                // The ramp continues by posting itself again until brightness reaches 255.
                mHandler.sendEmptyMessageDelayed(BRIGHTNESS, BRIGHTNESS_DELAY);
            }

            if (msg.what == TIMER) {
                // Ends the mute period: the sound icon comes back, ring and vibration restart, and
                // the circle is reset.
                mSoundBtn.setImageResource(R.drawable.icon_sound);
                startPlayer();
                startVibrate();
                mSoundBtn.setClickable(true);
                mProgressBar.resetAnimator();
            }
        }
    };

    /**
     * 静音进度接近一圈时，恢复铃声和震动
     */
    @Override
    public void onAnimatorUpdate(float animatedValue) {
        // Every update above 355 posts a TIMER message; TIMER resets the circle.
        if (animatedValue > 355) {
            mHandler.sendEmptyMessage(TIMER);
        }
    }

    @Override
    public void onClick(View v) {
        // "Error" or "0" is cleared before any key, so the next digit replaces it instead of
        // adding to it.
        if (inputNum.equals("Error") || inputNum.equals("0")) {
            inputNum = "";
        }
        // Restores the normal answer colour after a red error display.
        mResultCalTv.setTextColor(Color.parseColor("#FF793E"));
        switch (v.getId()) {

            case R.id.digit_0:
                // Input holds at most 5 digits; with "12345" already typed, more digits are
                // ignored.
                if (inputNum.length() > 4 ) return;
                inputNum += "0";
                break;
            case R.id.digit_1:
                if (inputNum.length() > 4 ) return;
                inputNum += "1";
                break;
            case R.id.digit_2:
                if (inputNum.length() > 4 ) return;
                inputNum += "2";
                break;
            case R.id.digit_3:
                if (inputNum.length() > 4 ) return;
                inputNum += "3";
                break;
            case R.id.digit_4:
                if (inputNum.length() > 4 ) return;
                inputNum += "4";
                break;
            case R.id.digit_5:
                if (inputNum.length() > 4 ) return;
                inputNum += "5";
                break;
            case R.id.digit_6:
                if (inputNum.length() > 4 ) return;
                inputNum += "6";
                break;
            case R.id.digit_7:
                if (inputNum.length() > 4 ) return;
                inputNum += "7";
                break;
            case R.id.digit_8:
                if (inputNum.length() > 4 ) return;
                inputNum += "8";
                break;
            case R.id.digit_9:
                if (inputNum.length() > 4 ) return;
                inputNum += "9";
                break;
            // Deletes the last character, or leaves the input empty when nothing is typed.
            case R.id.digit_clear:
                if (inputNum.equals("Error")) {
                    inputNum = "";
                }
                if (inputNum.length() > 0 && !inputNum.equals("0")) {
                    inputNum = inputNum.substring(0, inputNum.length() - 1);
                } else {
                    inputNum = "";
                }
                break;
            // calculateData may finish the popup, move to the next task, or set inputNum to
            // "Error".
            case R.id.num_yes:
                calculateData();
                break;
        }
        // The field always shows inputNum, with the cursor at its end.
        mResultCalTv.setText(inputNum);
        mResultCalTv.setSelection(inputNum.length());
    }

    /**
     * Digits typed so far, or "Error" after a wrong answer.
     */
    private String inputNum = "";

    private void calculateData() {
        // Empty input is ignored; text that does not parse as a number is logged and ignored.
        if (inputNum.equals("")) {
            return;
        }
        long resultNum = 0;
        try {
            resultNum = Long.parseLong(inputNum);
        } catch (Exception e) {
            Loger.d(TAG,e);
            return;
        }
        // Easy and middle expect mFirstNumber+mSecondNumber. Any other difficulty expects
        // mFirstNumber*mSecondNumber+mThirdNumber, for example 3x45+7 = 142.
        long rightAnswer = mAlarmDataBean.mCloseDegreeType == AlarmDataBean.CLOSE_DEGREE_EASY || mAlarmDataBean.mCloseDegreeType == AlarmDataBean.CLOSE_DEGREE_MIDDLE ? Arith.add(mFirstNumber,mSecondNumber) : Arith.add(Arith.mul(mFirstNumber, mSecondNumber),mThirdNumber);

        if (resultNum == rightAnswer) {
            // With mCloseTypeTimes at 3, correct answers to tasks 1 and 2 move to a new task, and
            // a correct answer to task 3 stops the alarm.
            if (mCurrentTask == mAlarmDataBean.mCloseTypeTimes) {
                //进行停止所有，进行finish
                stopAlarm();
            } else {
                mCurrentTask += 1;
                mResultCalTv.setText("");
                inputNum = "";
                setCalTextView(mCurrentTask);
            }
        } else {
            // A wrong answer is shown as "Error" in red with a shake; the next key press clears
            // it.
            inputNum = "Error";
            mResultCalTv.setText(inputNum);
            mResultCalTv.setTextColor(Color.RED);
            Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
            mResultCalTv.startAnimation(shakeAnimation);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears pending handler messages, so no brightness step or TIMER runs after destruction.
        stopAll();
        clearWebView();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        if (mProgressBar != null) {
            mProgressBar.stopAnimator();
        }

        if (sensorHelper != null) {
            sensorHelper.stop();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Notification taps are ignored while the popup is open, so the current alarm keeps going.
        if (intent.getExtras() != null && intent.getExtras().containsKey("KEY_NOTI_RECEIVER_TYPE")) {
            Loger.i(TAG, "通过通知栏打开，不做任何处理");
            return;
        }
        // Cleared so initClock runs fully for the new alarm; initClockData may set it again.
        mFlagNeedStop = false;
        initClock(intent);
    }

    /**
     * 展示当前时间
     */
    private void setClockTime(long curTime) {
        // The AM/PM label follows the hour of day: 13:05 shows as "01:05" with PM in 12-hour mode.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(curTime);
        // The format and the AM/PM label's visibility are set only when the format is first
        // created, using the 24-hour preference read at that time. The label follows each time.
        if (mTimeFormat == null) {
            boolean is24 = LauncherModel.getInstance().getSharedPreferencesManager().
                    getBoolean("key_is_24_hour_fotmat", true);
            if (is24) {
                mTimeFormat = new SimpleDateFormat("HH:mm", Locale.US);
                mTvAmPm.setVisibility(View.GONE);
            } else {
                mTimeFormat = new SimpleDateFormat("hh:mm", Locale.US);
                mTvAmPm.setVisibility(View.VISIBLE);
            }
        }
        if (calendar.get(Calendar.HOUR_OF_DAY) >= 12) {
            mTvAmPm.setText(R.string.add_alarm_PM);
        } else {
            mTvAmPm.setText(R.string.add_alarm_AM);
        }
        mTvClockTime.setText(mTimeFormat.format(calendar.getTime()));
    }

    /**
     * An 8-minute timeout with a tick every minute; ticks 3 and 6 silence ring and vibration, and
     * ticks 4 and 7 restart them.
     */
    private void resetCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mTickTimes = 0;
        mCountDownTimer = new CountDownTimer(mCountDownTime, 60 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTickTimes++;
                if (mTickTimes == 3 || mTickTimes == 6) {
                    stopPlayer();
                    stopVibrate();
                } else if (mTickTimes == 4 || mTickTimes == 7) {
                    startPlayer();
                    startVibrate();
                }
            }

            @Override
            public void onFinish() {
                // Finishing on timeout leads to onDestroy, whose stopAll releases the player and
                // vibration.
                NotificationHelper.getInstance().cancelAlarmNoti();
                finish();
            }
        };

        mCountDownTimer.start();
    }

    private void setCalVisable(boolean visible) {
        if (visible) {
            mCalLayout.setVisibility(View.VISIBLE);
            mCalTaskTv.setVisibility(View.VISIBLE);
        } else {
            mCalLayout.setVisibility(View.INVISIBLE);
            mCalTaskTv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The header shows progress as current/total, for example "2/3".
     */
    private void setCalTextView(int currentCount) {
        String string = getResources().getString(R.string.cal_close_type_times);
        mCalTaskTv.setText(String.format(string, currentCount + "/" + String.valueOf(mAlarmDataBean.mCloseTypeTimes)));

        Random random = new Random();
        //根据难度生成题目：0、1为两数相加，其余为乘加
        if (mAlarmDataBean.mCloseDegreeType == AlarmDataBean.CLOSE_DEGREE_EASY) {
            mFirstNumber = random.nextInt(8) + 1;
            mSecondNumber = random.nextInt(8) + 1;
            string = mFirstNumber + "+" + mSecondNumber + "= ";
        } else if (mAlarmDataBean.mCloseDegreeType == AlarmDataBean.CLOSE_DEGREE_MIDDLE) {
            mFirstNumber = random.nextInt(98) + 10;
            mSecondNumber = random.nextInt(98) + 10;
            string = mFirstNumber + "+" + mSecondNumber + "= ";
        } else {
            mFirstNumber = random.nextInt(8) + 1;
            mSecondNumber = random.nextInt(98) + 10;
            mThirdNumber = random.nextInt(8) + 1;
            string = mFirstNumber + "x" + mSecondNumber + "+" +mThirdNumber;
        }
        mTaskTv.setText(string);
    }

    private void setShakeVisableCommon(boolean visible) {
        if (visible) {
            mShakeBgView.setVisibility(View.VISIBLE);
            mShakeView.setVisibility(View.VISIBLE);
            mShakeTv.setVisibility(View.VISIBLE);
        } else {
            mShakeBgView.setVisibility(View.INVISIBLE);
            mShakeView.setVisibility(View.INVISIBLE);
            mShakeTv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Also shows or hides the theme web view together with the close and nap buttons.
     */
    private void setVisableCommon(boolean visible) {
        if (visible) {
            mBtnFl.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.VISIBLE);
            mBtnNap.setVisibility(View.VISIBLE);
        } else {
            mBtnFl.setVisibility(View.INVISIBLE);
            mWebView.setVisibility(View.INVISIBLE);
            mBtnNap.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the video position and stops playback unless the video has already completed.
        if (!videoEnd) {
            mCurrentPosition = mVideoView.getCurrentPosition();
            Loger.d(TAG, "mCurrentPosition " + mCurrentPosition);
            mVideoView.stopPlayback();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped on the first resume, when no position has been saved yet.
        if (mCurrentPosition > 0) {
            mVideoView.start();
            mVideoView.seekTo(mCurrentPosition);
        }
    }


    /**
     * The web view is removed from its parent before it is destroyed; setting the field to null
     * makes a second call do nothing.
     */
    private void clearWebView() {
        if (mWebView != null) {
            mWebView.removeAllViews();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.setTag(null);
            mWebView.clearHistory();
            mWebView.destroy();
            mWebView = null;
        }
    }

    public void startVibrate() {
        // Vibrates only when the alarm's vibrate flag is set.
        if(mAlarmDataBean.mFlagVibrate) {
            VibrateUtils.vibrateRepeatedly();
        }
    }

    public void stopVibrate() {
        // Cancels vibration whatever the alarm's vibrate flag is.
        VibrateUtils.vibrateCancel();
    }
}
