/*
 * Lets the user pick a year, month, day, hour and minute on five scrolling wheels and turns the
 * choice into a millisecond timestamp. Each wheel holds zero-padded number strings, and the
 * selection listeners store only the selected index of each wheel. getPickTime parses the strings
 * at those indexes back into Calendar fields. Changing the month, or changing the year while
 * February is selected, rebuilds the day list to fit that month, and setTime works the other way
 * by finding each formatted field in its list and selecting it.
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
import com.syrafen.aiclock.utils.TimeFormatUtils;
import com.syrafen.aiclock.view.wheel.ArrayWheelAdapter;
import com.syrafen.aiclock.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarTimePickerView extends FrameLayout {

    public static final int KEY_CLOCK_STYLE_12 = 1001;  // 12小时制
    public static final int KEY_CLOCK_STYLE_24 = 2001;  // 24 小时制

    public static final int KEY_AM = 0;
    public static final int KEY_PM = 1;

    private Context mContext;
    private View mRootView;

    private WheelView mWheelViewYear;
    private WheelView mWheelViewMonth;
    private WheelView mWheelViewDay;
    private WheelView mWheelViewHour;
    private WheelView mWheelViewMin;

    private List<String> mYearList;
    private List<String> mMonthList;
    private List<String> mDayList;

    private List<String> mHourList;
    private List<String> mMinuteList;

    //  全局可设置属性
    private int mWheelSize = 3;
    private int mWheelTextSize = 18;
    private int mWheelSelectTextSize = 22;
    private int mTimeStyle = KEY_CLOCK_STYLE_12;

    // 当前选中值
    private int mYearValue = 0;
    /**
     * Each value is an index into its wheel's list, not the number shown. Month index 0 is
     * January, which is also what Calendar.MONTH expects.
     */
    private int mMonthValue = 0;
    private int mDayValue = 0;
    private int mHourValue = 0;
    private int mMinValue = 0;

    /**
     * 是否是平年还是闰年
     */
    private boolean isLeapYear;

    public CalendarTimePickerView(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }

    public CalendarTimePickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public CalendarTimePickerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * 解析时间，去掉 0 字符
     */
    private int getParseTime(String time) {
        // Strips one leading zero before parsing, so "05" gives 5 and "00" gives 0.
        if (time.startsWith("0")) {
            return Integer.parseInt(time.substring(1));
        } else {
            return Integer.parseInt(time);
        }
    }

    private void init() {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.layout_calendar_timepicker, this);
        mWheelViewYear = mRootView.findViewById(R.id.view_timepicker_wheel_year);
        mWheelViewMonth = mRootView.findViewById(R.id.view_timepicker_wheel_month);
        mWheelViewDay = mRootView.findViewById(R.id.view_timepicker_wheel_day);
        mWheelViewHour = mRootView.findViewById(R.id.view_timepicker_wheel_hour);
        mWheelViewMin = mRootView.findViewById(R.id.view_timepicker_wheel_min);

        // The year only affects the day count for February (index 1), so the days are rebuilt only
        // when that month is selected.
        mWheelViewYear.setOnWheelItemSelectedListener((position, item) -> {
            // 记录当前值
            mYearValue = position;
            // 判断是否闰年
            updateLeapYear(getParseTime(mYearList.get(mYearValue)));
            // 判断是否是 2月，闰年 ？ 29天 ：28天
            if (mMonthValue == 1) {
                setDayDatasByMonth(mMonthValue + 1);
            }
        });

        // The month position is 0-based while setDayDatasByMonth expects 1 to 12, hence the +1.
        mWheelViewMonth.setOnWheelItemSelectedListener((position, item) -> {
            // 记录当前值
            mMonthValue = position;
            // 根据月份来设置天数的显示
            setDayDatasByMonth(mMonthValue + 1);
        });

        mWheelViewDay.setOnWheelItemSelectedListener((position, item) -> {
            mDayValue = position;
        });

        mWheelViewHour.setOnWheelItemSelectedListener((position, item) -> {
            mHourValue = position;
        });

        mWheelViewMin.setOnWheelItemSelectedListener((position, item) -> {
            mMinValue = position;
        });

        initWheelView();
    }

    /**
     * 判断是否闰年
     */
    private void updateLeapYear(int year) {
        // Gregorian rule: divisible by 4, except centuries not divisible by 400. 2000 is a leap
        // year; 1900 is not.
        if (year % 4 == 0 && !(year % 100 == 0 && year % 400 != 0)) {
            // 闰年
            isLeapYear = true;
        } else {
            // 平年
            isLeapYear = false;
        }
    }

    /**
     * Fills the list from beginNum up to but not including endNum, padding single digits with a
     * zero; (1, 4) gives "01", "02", "03". An empty range or a null list leaves the list
     * untouched.
     */
    private void setDatas(int beginNum, int endNum, List<String> data) {
        if (data != null && beginNum < endNum) {
            data.clear();
            for (int i = beginNum; i < endNum; i++) {
                if (i < 10) {
                    data.add("0" + i);
                } else {
                    data.add(i + "");
                }
            }
        }
    }

    // 根据月数，设置天数的数据列表
    private void setDayDatasByMonth(int month) {
        // dayRange is an exclusive end for setDatas, so each value is one more than the last day.
        // 30 gives days 1 to 29 for a leap February; 32 gives 1 to 31.
        int dayRange = 31;
        if (month == 2 && isLeapYear) { // 闰年
            dayRange = 30;
        } else if (month == 2 && !isLeapYear) { // 平年
            dayRange = 29;
        } else if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) { // 大月
            dayRange = 32;
        } else { // 小月
            dayRange = 31;
        }
        setDatas(1, dayRange, mDayList);
        // The same list object is refilled and handed to the wheel again so the wheel shows the
        // new length.
        mWheelViewDay.setWheelData(mDayList);
    }


    /**
     * 获取选择时间（时间戳）
     */
    public long getPickTime() {
        // Starts from the current instant, so fields not set here keep their present values.
        // Seconds are set to 0, which puts the result on the whole minute.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, getParseTime(mYearList.get(mYearValue)));  //  年份
        // The index can be used directly because the month list starts at "01".
        calendar.set(Calendar.MONTH, mMonthValue);  //  年份中的月（第一个月 0）
        calendar.set(Calendar.DAY_OF_MONTH, getParseTime(mDayList.get(mDayValue)));  //  月份中的天
        calendar.set(Calendar.HOUR_OF_DAY, getParseTime(mHourList.get(mHourValue)));
        calendar.set(Calendar.MINUTE, getParseTime(mMinuteList.get(mMinValue)));
        calendar.set(Calendar.SECOND, 0);

        return calendar.getTimeInMillis();
    }

    /**
     * 初始化滚轮数据
     */
    public void initWheelView() {
        // 初始化为数组适配器
        mWheelViewYear.setWheelAdapter(new ArrayWheelAdapter(mContext)); // 文本数组适配器
        mWheelViewMonth.setWheelAdapter(new ArrayWheelAdapter(mContext));
        mWheelViewDay.setWheelAdapter(new ArrayWheelAdapter(mContext));
        mWheelViewHour.setWheelAdapter(new ArrayWheelAdapter(mContext));
        mWheelViewMin.setWheelAdapter(new ArrayWheelAdapter(mContext));

        // 需要显示的数据
        mYearList = new ArrayList<>();  //  数据源
        // Gives years 2000 to 2030, since the end is exclusive.
        setDatas(2000, 2031, mYearList);

        mMonthList = new ArrayList<>();  //  数据源
        setDatas(1, 13, mMonthList);

        mDayList = new ArrayList<>();  //  数据源
        setDatas(1, 32, mDayList);

        mHourList = new ArrayList<>();
        setDatas(0, 24, mHourList);

        mMinuteList = new ArrayList<>();
        setDatas(0, 60, mMinuteList);

        //  视图样式设置
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        // One style object is shared by all five wheels.
        style.backgroundColor = getResources().getColor(R.color.timepicker_divider_color);
        style.selectedTextColor = getResources().getColor(R.color.timepicker_selected_color);
        style.textColor = getResources().getColor(R.color.timepicker_text_color);
        style.textSize = mWheelTextSize;
        style.selectedTextSize = mWheelSelectTextSize;
        mWheelViewYear.setStyle(style);
        mWheelViewMonth.setStyle(style);
        mWheelViewDay.setStyle(style);
        mWheelViewHour.setStyle(style);
        mWheelViewMin.setStyle(style);

        mWheelViewYear.setWheelData(mYearList);
        mWheelViewMonth.setWheelData(mMonthList);
        mWheelViewDay.setWheelData(mDayList);
        mWheelViewHour.setWheelData(mHourList);
        mWheelViewMin.setWheelData(mMinuteList);

        // 设置属性
        mWheelViewYear.setWheelSize(mWheelSize);
        mWheelViewMonth.setWheelSize(mWheelSize);
        mWheelViewDay.setWheelSize(mWheelSize);
        mWheelViewHour.setWheelSize(mWheelSize);
        mWheelViewMin.setWheelSize(mWheelSize);
        //  皮肤设置
        mWheelViewYear.setSkin(WheelView.Skin.None);
        mWheelViewMonth.setSkin(WheelView.Skin.None);
        mWheelViewDay.setSkin(WheelView.Skin.None);
        mWheelViewHour.setSkin(WheelView.Skin.None);
        mWheelViewMin.setSkin(WheelView.Skin.None);

        // Only the year wheel does not wrap around, so it stops at 2000 and 2030.
        mWheelViewYear.setLoop(false);
        mWheelViewMonth.setLoop(true);
        mWheelViewDay.setLoop(true);
        mWheelViewHour.setLoop(true);
        mWheelViewMin.setLoop(true);

        // Year, hour and minute are made non-clickable; month and day keep the wheel's default.
        mWheelViewYear.setWheelClickable(false);
        mWheelViewHour.setWheelClickable(false);
        mWheelViewMin.setWheelClickable(false);

    }

    /**
     * 设置时间
     */
    public void setTime(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so it is shifted by 1 below to match the list entries "01" to
        // "12".
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        String sYear = TimeFormatUtils.formatTime(year);
        String sMonth = TimeFormatUtils.formatTime(month + 1);
        String sDay = TimeFormatUtils.formatTime(day);
        String sHour = TimeFormatUtils.formatTime(hour);
        String sMinute = TimeFormatUtils.formatTime(minute);

        // A wheel moves only when the formatted value is found in its list; otherwise it keeps its
        // current selection. The leap flag is updated before the day is selected.
        if (mYearList.contains(sYear)) {
            updateLeapYear(year);
            mWheelViewYear.setSelection(mYearList.indexOf(sYear));
        }
        if (mMonthList.contains(sMonth)) {
            mWheelViewMonth.setSelection(mMonthList.indexOf(sMonth));
        }
        if (mDayList.contains(sDay)) {
            mWheelViewDay.setSelection(mDayList.indexOf(sDay));
        }
        if (mHourList.contains(sHour)) {
            mWheelViewHour.setSelection(mHourList.indexOf(sHour));
        }
        if (mMinuteList.contains(sMinute)) {
            mWheelViewMin.setSelection(mMinuteList.indexOf(sMinute));
        }
    }


}
