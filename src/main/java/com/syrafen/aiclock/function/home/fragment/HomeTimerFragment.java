/*
 * Lets the user set hours, minutes and seconds on three wheels and counts that span down through
 * the shared TimerManager, while a CircleTimerView animates the elapsed part and a notification
 * shows when the countdown ends. onCreateView binds the views, makes this fragment the manager's
 * tick listener and an event-bus subscriber, and then passes the views to dynamicAddView. The
 * start/stop checkbox starts, pauses and resumes the countdown. Ticks refresh the remaining-time
 * text. When the countdown finishes, or its notification is clicked, the screen goes back to the
 * wheels. onDestroy releases the manager, the bus and the animator.
 */
package com.syrafen.aiclock.function.home.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.ad.AdPresenter;
import com.syrafen.aiclock.base.application.GOEventBus;
import com.syrafen.aiclock.function.clock.activity.RingDownActivity;
import com.syrafen.aiclock.utils.DensityUtil;
import com.syrafen.aiclock.utils.TextColorSizeHelper;
import com.syrafen.aiclock.utils.TimerManager;
import com.syrafen.aiclock.utils.notification.NotificationHelper;
import com.syrafen.aiclock.utils.notification.NotificationOnClickEvent;
import com.syrafen.aiclock.utils.statistics.StatisticsBean;
import com.syrafen.aiclock.utils.statistics.StatisticsTools;
import com.syrafen.aiclock.view.CircleTimerView;
import com.syrafen.aiclock.view.wheel.TimerWheelAdapter;
import com.syrafen.aiclock.view.wheel.WheelView;

import f.a.a.c.h;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import solid.ren.skinlibrary.base.a_2;

/**
 * One object serves as click handler, animator listener, timer tick listener and wheel selection
 * listener, so all timer state is kept in the fields below.
 */
public class HomeTimerFragment extends a_2 implements View.OnClickListener
        , CircleTimerView.AnimatorUpdateListener, TimerManager.OnTickListener
        , WheelView.OnWheelItemSelectedListener<String> {
    private View mRootView;
    private TextView mTimerText;
    private CheckBox mStartOrStopTimer;
    private ImageView mResetTimer;
    private CircleTimerView circleTimerView;
    private WheelView<String> mHoursWheel, mMinsWheel, mSecWheel;
    /**
     * Last angle reported by circleTimerView. It is handed back when starting, so a paused ring
     * resumes from where it stopped. resetTimer sets it back to 0.
     */
    private float startAngle = 0.f;
    private View mTimerGradient, mTimerBg;
    private FrameLayout mWheelLayout;
    private TextView mTvHours, mTvMinutes, mTvSeconds;
    private TimerManager mTimerManager;
    /**
     * Latest remaining milliseconds received in onUpdateTime, before any conversion.
     */
    private long timeValue = 0;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_home_timer, container, false);
        initView();
        initOtherEvent();
        // Must run after initView, because it passes the views that initView looks up; before that
        // these fields are still null.
        initSkinView();
        return mRootView;
    }

    private void initSkinView() {

        dynamicAddView(circleTimerView, "key_customview", R.color.transparent);
        dynamicAddView(mStartOrStopTimer, "background", R.drawable.start_stop_check_selector);
        dynamicAddView(mResetTimer, "src", R.drawable.timer_btn_selector);

        dynamicAddView(mTimerGradient, "background", R.mipmap.timer_gradient);
        dynamicAddView(mTimerBg, "background", R.drawable.timer_bg_shape);
        dynamicAddView(mTimerText, "textColor", R.color.color_wheelview_text_selected);
        dynamicAddView(mTvHours, "textColor", R.color.color_wheelview_text_selected);
        dynamicAddView(mTvMinutes, "textColor", R.color.color_wheelview_text_selected);
        dynamicAddView(mTvSeconds, "textColor", R.color.color_wheelview_text_selected);

        dynamicAddView(mHoursWheel, "key_wheelview_textcolor", R.color.color_wheelview_text_selected);
        dynamicAddView(mHoursWheel, "key_wheelview_selectedtextcolor", R.color.color_wheelview_text_selected);
        dynamicAddView(mMinsWheel, "key_wheelview_textcolor", R.color.color_wheelview_text_selected);
        dynamicAddView(mMinsWheel, "key_wheelview_selectedtextcolor", R.color.color_wheelview_text_selected);
        dynamicAddView(mSecWheel, "key_wheelview_textcolor", R.color.color_wheelview_text_selected);
        dynamicAddView(mSecWheel, "key_wheelview_selectedtextcolor", R.color.color_wheelview_text_selected);
    }

    private void initOtherEvent() {
        mTimerManager = TimerManager.getInstance();
        // From here on the manager calls onUpdateTime and onTimerFinish on this fragment.
        mTimerManager.setOnTickListener(this);
        // Needed for onEvent to receive NotificationOnClickEvent; onDestroy unregisters it.
        GOEventBus.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (circleTimerView != null) circleTimerView.resetAnimator();
        // The shared TimerManager is reset when this fragment is destroyed, so a countdown does
        // not keep going without its screen, and it lets go of this fragment as its listener.
        if (mTimerManager != null) mTimerManager.resetTimer();
        if (mTimerManager != null) mTimerManager.setOnTickListener(null);
        GOEventBus.unregister(this);
        AdPresenter.getInstance().destoryAd("YOUR_AD_PLACEMENT_ID");

    }

    private void initView() {
        // The loaded font is applied only to the countdown text, not to the wheels.
        Typeface plain = Typeface.createFromAsset(getContext().getAssets(), "font/BebasNeue.otf");
        circleTimerView = mRootView.findViewById(R.id.circle_timer_view);
        circleTimerView.setAnimatorUpdateListener(this);
        mStartOrStopTimer = mRootView.findViewById(R.id.start_stop_timer);
        mStartOrStopTimer.setOnClickListener(this);

        mResetTimer = mRootView.findViewById(R.id.reset_timer);
        mResetTimer.setOnClickListener(this);
        mTimerText = mRootView.findViewById(R.id.timer_text);
        mTimerText.setTypeface(plain);
        mWheelLayout = mRootView.findViewById(R.id.wheel_layout);
        mHoursWheel = mRootView.findViewById(R.id.hours_wheel);
        mMinsWheel = mRootView.findViewById(R.id.mins_wheel);
        mSecWheel = mRootView.findViewById(R.id.sec_wheel);
        mHoursWheel.setOnWheelItemSelectedListener(this);
        mMinsWheel.setOnWheelItemSelectedListener(this);
        mSecWheel.setOnWheelItemSelectedListener(this);
        mHoursWheel.setWheelAdapter(new TimerWheelAdapter<String>(getActivity()));
        mMinsWheel.setWheelAdapter(new TimerWheelAdapter<String>(getActivity()));
        mSecWheel.setWheelAdapter(new TimerWheelAdapter<String>(getActivity()));
        mTimerGradient = mRootView.findViewById(R.id.timer_gradient);
        mTimerBg = mRootView.findViewById(R.id.color_timer_bg);
        mTvHours = mRootView.findViewById(R.id.tv_hours);
        mTvMinutes = mRootView.findViewById(R.id.tv_Minutes);
        mTvSeconds = mRootView.findViewById(R.id.tv_seconds);
        // The style is set before the data is filled in.
        initWheelStyle();
        initWheelData();
    }

    private void initWheelData() {

        List<String> wheelData = new ArrayList<>();
        // Hour wheel gets 24 entries, "00" to "23". A wheel's position equals its numeric value,
        // which onClick relies on.
        for (int i = 0; i < 24; i++)
            wheelData.add(getParseString(i));

        List<String> minWheelData = new ArrayList<>();
        List<String> secWheelData = new ArrayList<>();
        // Minutes and seconds each get 60 entries, "00" to "59".
        for (int i = 0; i < 60; i++) {
            minWheelData.add(getParseString(i));
            secWheelData.add(getParseString(i));
        }
        mHoursWheel.setWheelData(wheelData);
        mMinsWheel.setWheelData(minWheelData);
        mSecWheel.setWheelData(secWheelData);

        // Preselects "01" on the minute wheel, so the default duration is one minute rather than
        // zero.
        mMinsWheel.setSelection(1);
    }

    private String getParseString(int i) {
        // Pads single digits to two characters, e.g. 7 becomes "07" and 12 stays "12".
        return i < 10 ? "0" + i : String.valueOf(i);
    }

    private void initWheelStyle() {
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.backgroundColor = getResources().getColor(R.color.timepicker_divider_color);
        style.selectedTextColor = getResources().getColor(R.color.color_wheelview_text_selected);
        style.textColor = getResources().getColor(R.color.color_wheelview_text_selected);
        style.textSize = 28;
        style.selectedTextSize = 34;
        mHoursWheel.setStyle(style);
        mMinsWheel.setStyle(style);
        mSecWheel.setStyle(style);

        mHoursWheel.setWheelSize(3);
        mMinsWheel.setWheelSize(3);
        mSecWheel.setWheelSize(3);

        mHoursWheel.setLoop(true);
        mMinsWheel.setLoop(true);
        mSecWheel.setLoop(true);

    }

    @Override
    public void onAnimatorUpdate(float angle) {
        // Saved so the next startTimerAnimator call continues from this angle.
        this.startAngle = angle;
        Log.d("sacle", "onAnimatorUpdate: " + angle);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_stop_timer:
                // A CheckBox has already toggled when onClick runs, so true here means the user
                // just pressed start and false means pause.
                boolean isChecked = ((CompoundButton) v).isChecked();
                if (isChecked) {
                    //广告
                    AdPresenter.getInstance().loadAd("YOUR_AD_PLACEMENT_ID", "YOUR_AD_PLACEMENT_ID", null, 3);
                    StatisticsTools.uploadData("timer_click_start");

                    // Each wheel position is converted to milliseconds, e.g. 1 h, 30 m, 0 s gives
                    // 3,600,000 + 1,800,000 = 5,400,000 ms.
                    long hourTime = mHoursWheel.getCurrentPosition() * 60 * 60 * 1000;
                    long minTime = mMinsWheel.getCurrentPosition() * 60 * 1000;
                    long secTime = mSecWheel.getCurrentPosition() * 1000;

                    long timeCount = hourTime + minTime + secTime;
                    if (timeCount > 0) {
                        StatisticsBean bean = new StatisticsBean("timer_click_start_time");
                        bean.mRemark = String.valueOf(timeCount);
                        StatisticsTools.uploadData(bean);
                        circleTimerView.startTimerAnimator(startAngle, timeCount);
                        // A paused timer still has a remaining count, so the manager keeps it and
                        // resumes from there instead of restarting from the wheel values. Only a
                        // fresh or reset timer takes the new total.
                        if (mTimerManager.getSurplusCount() <= 0) {
                            mTimerManager.setTimerCount(timeCount);
                        }
                        mTimerManager.startTimer();
                        mWheelLayout.setVisibility(View.INVISIBLE);
                        mTimerText.setVisibility(View.VISIBLE);

                        // The end time is now plus the remaining milliseconds. The hour is not
                        // padded but the minute is, e.g. "9:05".
                        Calendar cal = Calendar.getInstance();
                        cal.setTimeInMillis(cal.getTimeInMillis() + mTimerManager.getSurplusCount());
                        int hour = cal.get(Calendar.HOUR_OF_DAY);
                        int minute = cal.get(Calendar.MINUTE);
                        NotificationHelper.getInstance().notifyTimer(hour + ":" + getParseString(minute) +" The countdown will come to an end.", "The countdown is ongoing"
                                ,"Stop",NotificationHelper.NOTI_TYPE_TIMER_TICKING);

                    } else {
                        // With all wheels at zero, resetTimer unchecks the box again, undoing the
                        // toggle the click just made.
                        Toast.makeText(getContext(), "Please set the time", Toast.LENGTH_SHORT).show();
                        resetTimer();
                    }
                } else {
                    // Pausing stops the ring and the manager but keeps its remaining count for the
                    // next start, and removes the ongoing notification.
                    StatisticsTools.uploadData("timer_click_stop");
                    circleTimerView.stopAnimator();
                    mTimerManager.pauseTimer();
                    NotificationHelper.getInstance().cancelTimerNoti();
                }
                break;
            case R.id.reset_timer:
                StatisticsTools.uploadData("timer_click_reset");
                resetTimer();
                break;
        }
    }

    private void resetTimer() {
        // setChecked below does not fire onClick, so resetting never runs the pause branch.
        // Clearing startAngle makes the next start draw the ring from 0.
        NotificationHelper.getInstance().cancelTimerNoti();
        startAngle = 0.f;
        mStartOrStopTimer.setChecked(false);
        circleTimerView.resetAnimator();
        // The wheels are left as they were, so the same duration can be started again.
        mTimerManager.resetTimer();
        mWheelLayout.setVisibility(View.VISIBLE);
        mTimerText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onUpdateTime(long timeCount) {
        timeValue = timeCount;
        Log.v("timeCount", String.valueOf(timeCount));
        // Ticks that arrive while the fragment has no context are ignored for display; only
        // timeValue is updated.
        if (getContext() != null) {
            // Milliseconds are turned into whole seconds with one added, e.g. 59,500 ms gives 59 +
            // 1 = 60 s, shown as "00 h 01 m 00 s".
            timeCount = timeCount / 1000 + 1;
            int hours = (int) (timeCount / 3600);
            int min = (int) ((timeCount % 3600) / 60);
            int sec = (int) ((timeCount % 3600) % 60);
            int textColor = h.getColor(R.color.color_wheelview_text_selected);
            int textSize = DensityUtil.sp2px(getContext(), 14);
            String string = getParseString(hours) + " h " + getParseString(min) + " m " + getParseString(sec) + " s";
            // The unit letters are passed to TextColorSizeHelper, together with the color and the
            // 14sp size.
            String[] colorTexts = {"h", "m", "s"};
            mTimerText.setText(TextColorSizeHelper.getTextSpan(getContext(), textColor, textSize,
                    string, colorTexts));
        }
    }

    @Override
    public void onTimerFinish() {
        // Resetting first brings the wheels back and unchecks the button before the ring screen
        // opens.
        resetTimer();
        RingDownActivity.startActivity(getActivity());
        // resetTimer leaves the wheels untouched, so the original duration can still be read here,
        // in seconds, e.g. 1 h 30 m gives "5400s".
        long hourTime = mHoursWheel.getCurrentPosition() * 60 * 60;
        long minTime = mMinsWheel.getCurrentPosition() * 60 ;
        long secTime = mSecWheel.getCurrentPosition() ;
        NotificationHelper.getInstance().notifyTimer(hourTime+minTime+secTime+"s", "Time’s up"
                ,"Know it",NotificationHelper.NOTI_TYPE_TIMER_DONE);
    }

    /**
     * Delivered on the main thread, so resetTimer can touch views directly. Any notification click
     * event clears the countdown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotificationOnClickEvent event){
        resetTimer();
    }

    @Override
    public void onItemSelected(int position, String item) {
        // The arguments are ignored; the total in seconds is recomputed from all three wheels, so
        // changing any one wheel updates the button.
        long hourTime = mHoursWheel.getCurrentPosition() * 60 * 60;
        long minTime = mMinsWheel.getCurrentPosition() * 60 ;
        long secTime = mSecWheel.getCurrentPosition() ;
        long timeCount = hourTime + minTime + secTime ;
        // Start is enabled only for a nonzero duration, e.g. 00:00:00 disables it and 00:00:01
        // enables it.
        if(timeCount > 0){
            mStartOrStopTimer.setEnabled(true);
        }else {
            mStartOrStopTimer.setEnabled(false);
        }
    }
}
