/*
 * Shows the time between now and a stored event time as day, hour, minute and second text, and
 * refreshes it roughly once a second. setCountdownTime stores the target, and startCountdown sets
 * the first text. After that, each draw posts a refresh timed to land on the next whole second of
 * the clock. Setting new text causes another draw, so the refresh keeps repeating. The difference
 * is taken as an absolute value, so once the event time has passed the text counts up from it.
 */
package com.syrafen.aiclock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.utils.DensityUtil;
import com.syrafen.aiclock.utils.TextColorSizeHelper;
import com.syrafen.aiclock.utils.TimeFormatUtils;

import f.a.a.c.h;

/**
 * 日历事件倒计时显示
 */
public class CalendarEventCountdownTextView extends AppCompatTextView {

    private final long SEC_UNIT         = 1000; // 秒单位
    private final long MIN_UNIT         = 60 * 1000; // 分单位
    private final long HOUR_UNIT        = 60 * 60 * 1000; // 小时单位
    private final long DAY_UNIT         = 24 * 60 * 60 * 1000; // 天单位

    private Context mContext;
    private long eventCountdownTime; // 事件倒计时时间
    private Handler mHandler;
    private boolean needCountdown; // 确认是否需要绘制倒计时

    public CalendarEventCountdownTextView(Context context) {
        super(context);
        init(context);
    }

    public CalendarEventCountdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CalendarEventCountdownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private SpannableStringBuilder getTimeText() {
        long curTime = System.currentTimeMillis();
        // The absolute difference is used, so the same breakdown serves both before and after the
        // event time.
        long diff = eventCountdownTime > curTime? eventCountdownTime - curTime : curTime - eventCountdownTime;
        // Peel off whole units from largest to smallest. Example: 90,061,000 ms gives 1 day, then
        // 3,661,000 left gives 1 hour, then 61,000 gives 1 minute, then 1,000 gives 1 second.
        int day = (int)(diff / DAY_UNIT);
        diff = diff - (day * DAY_UNIT);
        int hour = (int)(diff / HOUR_UNIT);
        diff = diff - (hour * HOUR_UNIT);
        int min = (int)(diff / MIN_UNIT);
        diff = diff - (min * MIN_UNIT);
        int sec = (int)(diff / SEC_UNIT);
        String dayStr = day > 0? (TimeFormatUtils.formatTime(day) + "DAY ") : "";
        // Hours are always shown when there is at least one day, even if the hour count is zero.
        // Hours are dropped only when both days and hours are zero. Minutes and seconds are always
        // present.
        String hourStr = (day > 0? (TimeFormatUtils.formatTime(hour) + "H ") : (hour > 0? (TimeFormatUtils.formatTime(hour) + "H ") : ""));
        String minStr = TimeFormatUtils.formatTime(min) + "M ";
        String secStr = TimeFormatUtils.formatTime(sec) + "S ";
        String text = dayStr + hourStr + minStr + secStr;
        int color = h.getColor(R.color.home_item_clock_text_color);
        int size = DensityUtil.sp2px(getContext(), 12);
        String[] specifyText = new String[]{"DAY", "H", "M", "S"};
        return TextColorSizeHelper.getTextSpan(getContext(), color, size, text, specifyText);
    }

    private void init(Context context) {
        mContext = context;
        // The handler is bound to the main looper, so the posted setText runs on the UI thread.
        mHandler = new Handler(mContext.getMainLooper());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: if the clock is 300 ms into the current second, the refresh is posted 700 ms
        // later, landing on the next second boundary.
        long ms = System.currentTimeMillis() % SEC_UNIT;
        // 剩余时间
        long diff = SEC_UNIT - ms;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setText(getTimeText());
            }
        }, diff);
    }

    /**
     * 设置事件倒计时
     * @param eventTime 事件时间
     */
    public void setCountdownTime(long eventTime) {
        // Only stores the target; the text does not change until startCountdown or the next
        // scheduled refresh.
        this.eventCountdownTime = eventTime;
    }

    /**
     * 开始倒计时
     */
    public void startCountdown() {
        // Sets the first text; the redraw it triggers starts the once-per-second refresh cycle in
        // onDraw.
        setText(getTimeText());
    }

}
