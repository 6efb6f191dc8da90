/*
 * A picker view with three wheels: AM/PM, hour and minute. Each wheel's selection listener copies
 * its position into a field. setTime turns a 0–23 hour and a minute into positions and moves the
 * wheels. getPickTime turns the positions back into a Calendar for the current date with that hour
 * and minute; seconds and milliseconds are left at the current time. setTimeStyle swaps the hour
 * list between 12- and 24-hour form. It reads the time under the old style and applies it again
 * under the new one, so the shown time survives the switch.
 */
package com.syrafen.aiclock.view.timepicker;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.view.wheel.ArrayWheelAdapter;
import com.syrafen.aiclock.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Three wheels: AM/PM, hour and minute. The position fields hold wheel positions, not clock values,
 * and their meaning depends on mTimeStyle.
 */
public class TimePickerView extends FrameLayout {
    /**
     * These equal the AM/PM wheel positions, because AM is added to mAPMList first.
     */
    public static final int KEY_AM = 0;
    public static final int KEY_PM = 1;

    /**
     * Style codes are only compared for equality.
     */
    public static final int KEY_CLOCK_STYLE_12 = 1001;
    public static final int KEY_CLOCK_STYLE_24 = 2001;

    private Context mContext;
    private View mRootView;
    private WheelView mAmPmWheel;
    private WheelView mHourWheel;
    private WheelView mMinuteWheel;

    private int mWheelSize = 3;
    private int mWheelTextSize = 30;
    private int mExtraMinutes = 5;

    private View mLyAmPmWheel;

    /**
     * Because the default is 12-hour, the constructor's initWheelView builds the 12-hour list. The
     * dialog switches to 24-hour afterwards if needed.
     */
    private int mTimeStyle = KEY_CLOCK_STYLE_12;

    private List<String> mHourList;
    private List<String> mAPMList;
    private List<String> mMinuteList;

    /**
     * Position 0 means "01" AM in 12-hour style and "00" in 24-hour style, until a wheel reports a
     * selection.
     */
    private int mAmPmPosition = 0;
    private int mHourPosition = 0;
    private int mMinutePosition = 0;

    public TimePickerView(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }

    public TimePickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public TimePickerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init(){
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.layout_clock_timepicker, this);
        mAmPmWheel = mRootView.findViewById(R.id.view_timepicker_wheel_1);
        mHourWheel = mRootView.findViewById(R.id.view_timepicker_wheel_2);
        mMinuteWheel = mRootView.findViewById(R.id.view_timepicker_wheel_3);

        mLyAmPmWheel = mRootView.findViewById(R.id.ly_wheel_1);

        initWheelView();
    }

    /**
     * Fills "01".."12", so position p stands for hour p+1 and "12" sits at position 11. Replacing
     * the list leaves mHourPosition unchanged.
     */
    private void initData12(){
        mHourList = new ArrayList<>();
        String hour = null;
        for (int i = 1; i <= 12;  i++) {
            // Zero-pads to two digits, for example 7 becomes "07".
            hour = i < 10 ? "0" + i : i + "";
            mHourList.add(hour);
        }
        mHourWheel.setWheelData(mHourList);

        mLyAmPmWheel.setVisibility(VISIBLE);
    }

    /**
     * Fills "00".."23", so the position equals the hour. GONE hides the AM/PM wheel and removes
     * its space.
     */
    private void initData24(){
        mHourList = new ArrayList<>();
        String hour = null;
        for (int i = 0; i < 24; i++) {
            hour = i < 10 ? "0" + i : i + "";
            mHourList.add(hour);
        }
        mHourWheel.setWheelData(mHourList);

        mLyAmPmWheel.setVisibility(GONE);
    }

    public Calendar getPickTime(){
        Calendar calendar = Calendar.getInstance();
        if(mTimeStyle == KEY_CLOCK_STYLE_12){
            // Example: "03" PM gives position 2 and mAmPmPosition 1, so 2 + 1 + 12 = 15.
            int hour = mHourPosition + 1 + (mAmPmPosition == 1 ? 12 : 0);
            // Position 11 ("12") is a special case. 12 AM is midnight (0) and 12 PM is noon (12),
            // while the general formula would give 12 and 24.
            calendar.set(Calendar.HOUR_OF_DAY, ((mHourPosition + 1) == 12) ? (mAmPmPosition == 0 ? 0:12) : hour);
        }else {
            calendar.set(Calendar.HOUR_OF_DAY, mHourPosition);
        }

        // The minute list runs "00".."59", so the position is the minute.
        calendar.set(Calendar.MINUTE, mMinutePosition);

        return calendar;
    }

    /**
     * Adapters are attached before any data is set. The hour list follows the current mTimeStyle.
     */
    public void initWheelView() {
        mAmPmWheel.setWheelAdapter(new ArrayWheelAdapter<>(mContext)); // 文本数据源
        mHourWheel.setWheelAdapter(new ArrayWheelAdapter<>(mContext)); // 文本数据源
        mMinuteWheel.setWheelAdapter(new ArrayWheelAdapter<>(mContext)); // 文本数据源

        mAPMList = new ArrayList<>();
        mAPMList.add(mContext.getString(R.string.add_alarm_AM));
        mAPMList.add(mContext.getString(R.string.add_alarm_PM));

        mMinuteList = new ArrayList<>();

        String minute = null;
        for (int i = 0; i < 60;  i++) {
            minute = i < 10 ? "0" + i: i + "";

            mMinuteList.add(minute);
        }

        // init data
        if(mTimeStyle == KEY_CLOCK_STYLE_12){
            initData12();
        }else {
            initData24();
        }

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.backgroundColor = getResources().getColor(R.color.timepicker_divider_color);
        style.selectedTextColor = getResources().getColor(R.color.timepicker_selected_color);
        style.textColor = getResources().getColor(R.color.timepicker_text_color);
        style.textSize = mWheelTextSize;

        mAmPmWheel.setStyle(style);
        mHourWheel.setStyle(style);
        mMinuteWheel.setStyle(style);

        mAmPmWheel.setWheelData(mAPMList);  // 数据集合
        mMinuteWheel.setWheelData(mMinuteList);  // 数据集合

        mAmPmWheel.setWheelSize(mWheelSize); // 显示数据个数
        mHourWheel.setWheelSize(mWheelSize); // 显示数据个数
        mMinuteWheel.setWheelSize(mWheelSize); // 显示数据个数

        // 皮肤
        mAmPmWheel.setSkin(WheelView.Skin.None);
        mHourWheel.setSkin(WheelView.Skin.None);
        mMinuteWheel.setSkin(WheelView.Skin.None);

        // With only two entries the AM/PM wheel does not loop. The hour and minute wheels loop, so
        // "12" wraps to "01" and "59" wraps to "00".
        mAmPmWheel.setLoop(false);// 是否开启循环
        mHourWheel.setLoop(true);// 是否开启循环
        mMinuteWheel.setLoop(true);// 是否开启循环

        mAmPmWheel.setWheelClickable(false);  // 点击Item是否选中
        mHourWheel.setWheelClickable(false);  // 点击Item是否选中
        mMinuteWheel.setWheelClickable(false);  // 点击Item是否选中

        // The position fields change only through these callbacks or through setTime. getPickTime
        // therefore returns the last position each wheel reported.
        mAmPmWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object item) {
                mAmPmPosition = position;
            }
        });

        mHourWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object item) {
                mHourPosition = position;
            }
        });

        mMinuteWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object item) {
                mMinutePosition = position;
            }
        });
    }

    public void setTime(int hour, int minute){
        // An hour above 23 or a minute above 59 leaves the whole picker unchanged.
        if(hour > 23 || minute > 59){
            return;
        }

        if(mTimeStyle == KEY_CLOCK_STYLE_12){
            // Example: hour 15 sets PM and position 2, which is "03". Hours 0 and 12 are "12",
            // position 11.
            if(hour >= 12){
                mAmPmPosition = 1;
                mHourPosition = hour == 12 ? 11 : hour - 12 -1;
            }else {
                mAmPmPosition = 0;
                mHourPosition = hour == 0 ? 11 : hour -1;
            }
        }else {
            // In 24-hour style mAmPmPosition keeps its old value, and the hidden AM/PM wheel is
            // still moved to it.
            mHourPosition = hour;
        }
        mMinutePosition = minute;
        mAmPmWheel.setSelection(mAmPmPosition);
        mHourWheel.setSelection(mHourPosition);
        mMinuteWheel.setSelection(mMinutePosition);
    }

    public void setTimeStyle(int timeStyle) {
        // Returning on the same style avoids rebuilding the list and resetting the wheels.
        if(timeStyle == mTimeStyle){
            return;
        }

        // The time is read under the old style, whose positions the fields still hold.
        Calendar pickTimeCalendar = getPickTime();
        mTimeStyle = timeStyle;

        if(mTimeStyle == KEY_CLOCK_STYLE_12){
            initData12();
        }else if(mTimeStyle == KEY_CLOCK_STYLE_24){
            initData24();
        }

        // Example: 24-hour position 15 gives hour 15, which setTime maps to PM at 12-hour position
        // 2 ("03").
        setTime(pickTimeCalendar.get(Calendar.HOUR_OF_DAY), pickTimeCalendar.get(Calendar.MINUTE));
    }
}
