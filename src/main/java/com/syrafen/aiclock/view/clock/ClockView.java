/*
 * Draws a digital clock with a second dot that circles a background panel, with the time kept in
 * memory and advanced once per second by an animator. onMeasure builds the paints and the two
 * bitmap drawables, and onSizeChanged reads the panel's bounds to work out a centred, shrink-only
 * scale. resume() reads the current time and starts an endless one-second ValueAnimator whose
 * repeat callback advances seconds, minutes and hours. onDraw scales, centres and draws the panel,
 * dot and text, then schedules its own next frame, so it redraws continuously while the view is
 * attached.
 */
package com.syrafen.aiclock.view.clock;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.utils.DensityUtil;

import d.a.a.c.d_2;

import java.util.Calendar;

public class ClockView extends AppCompatTextView {
    public static final String TAG = "GLClock";
    private BitmapDrawable mClockPanel, mSecondDot;
    private int mHeight;
    private int mWidth;
    private int mClockHeight;
    private int mClockWidth;
    /**
     * Time of day as a 24-hour clock; only resume() and the animator's repeat callback write
     * these.
     */
    private int mHours, mMinutes, mSeconds;
    private ValueAnimator mTickAnimator;
    private Paint mHourPaint,mMinutePaint,mAmpmPaint;
    private static final long sDuration = 1000;
    /**
     * Values of at most 1, so the clock shrinks to fit a smaller view but never grows past the
     * panel's size.
     */
    private float mScaleX;
    private float mScaleY;
    private boolean is24HoursFormat = true;

    public ClockView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void drawClock(Canvas canvas){
        canvas.save();
        // Centres the panel in the view; if the panel bounds equal the view size the offset is
        // zero.
        canvas.translate((mWidth - mClockWidth) * 0.5f, (mHeight - mClockHeight) * 0.5f);
        mClockPanel.draw(canvas);
        drawSecondDot(canvas);
        drawTimeText(canvas);
        canvas.restore();
    }

    private float angle = 0f;
    private void drawSecondDot(Canvas canvas){
        int width = mSecondDot.getBounds().width();
        int height = mSecondDot.getBounds().height();

        // Keeps the whole dot inside 95% of the panel's width, measured from the centre of the
        // dot's bitmap.
        float radius = mClockWidth * 0.95f * 0.5f - width * 0.5f;
        // While paused the animator is null, so the fraction of 1 below adds nothing and the dot
        // rests on the whole second.
        float progress = mTickAnimator != null ? mTickAnimator.getAnimatedFraction() : 1;
        // Each second is 6 degrees; for example 15 seconds at fraction 0.5 gives 93 degrees.
        double angle = (mSeconds + (progress >= 1 ? 0 : progress)) * 6;
        // Subtracting a quarter turn moves 0 degrees from the 3 o'clock position to 12 o'clock, so
        // 93 degrees lands just below 3 o'clock.
        double radian = angle * Math.PI / 180 - Math.PI / 2;
        // 圆心正上方为推动的起点角度
        float x = (mClockWidth - width) * 0.5f + (float) Math.cos(radian) * radius;
        float y = (mClockHeight - height) * 0.5f + (float) Math.sin(radian) * radius;

        canvas.save();
        canvas.translate(x, y);
        mSecondDot.draw(canvas);
        canvas.restore();
    }

    //绘制时间数字时、分和状态
    private void drawTimeText(Canvas canvas) {
        int hour = getHour(mHours);
        // Pads single digits with a leading zero, so hour 7 becomes "07".
        String h = (hour >= 10 ? hour : "0" + hour) + "";
        String m = (mMinutes >= 10 ? mMinutes : "0" + mMinutes) + "";//分钟
        //绘制时间数字
        canvas.drawText(h, mClockWidth * 0.15f, mClockHeight * 0.6f, mHourPaint);
        canvas.drawText(":", mClockWidth * 0.47f, mClockHeight * 0.58f, mHourPaint);
        canvas.drawText(m, mClockWidth * 0.55f, mClockHeight * 0.60f, mMinutePaint);

        // Stays empty in 24-hour mode, which measures as zero width and so draws nothing.
        String ampmText = "";
        if (!is24HoursFormat) {
            ampmText = mHours < 12 ? "AM" : "PM";
        }
        float textWidth = mAmpmPaint.measureText(ampmText);
        canvas.drawText(ampmText, (mClockWidth - textWidth) / 2, mClockHeight * 0.75f, mAmpmPaint);
    }

    private int getHour(int h) {
        if (is24HoursFormat) {
            return h;
        }
        // 13 to 23 are shifted to 1 to 11, and 0 shows as 12; 1 to 12 pass through unchanged.
        return h > 12 ? (h - 12) : (h == 0 ? 12 : h);
    }

    /**
     * Needs resume() to have run and no pause() since, because it reads the animator without a
     * null check.
     */
    public float calculateSecondDotAngle(){
        float progress = mTickAnimator.getAnimatedFraction();
        float angle = mSeconds * 6 + progress * 6f;
        return angle;
    }



    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.scale(mScaleX, mScaleY, mWidth * 0.5f, mHeight * 0.5f);
        drawClock(canvas);
        canvas.restore();
        // Asks for another frame about 16 ms later, so the smooth dot movement keeps updating
        // without any other trigger.
        postInvalidateDelayed(16);
    }

    @SuppressLint("ResourceType")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int screenWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int screenHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        d_2.resetDensity(getContext());
        Resources resources = getContext().getResources();
        //时
        mHourPaint = new Paint();
        mHourPaint.setAntiAlias(true);
        mHourPaint.setColor(Color.parseColor("#ffffff"));
        float textSize = DensityUtil.dip2px(getContext(), 70);
        mHourPaint.setTextSize(textSize);
        //分
        mMinutePaint = new Paint();
        mMinutePaint.setAntiAlias(true);
        mMinutePaint.setColor(Color.parseColor("#ffffff"));
        mMinutePaint.setTextSize(textSize);
        //ampm
        float ampmSize = DensityUtil.sp2px(getContext(), 18);
        mAmpmPaint = new Paint();
        mAmpmPaint.setAntiAlias(true);
        mAmpmPaint.setColor(Color.parseColor("#ffffff"));
        mAmpmPaint.setTextSize(ampmSize);

        //背景
        mClockPanel = new BitmapDrawable(resources,GLClockView.decodeRaw(resources, R.mipmap.s_bg));
        // The panel takes the full measured size, and onSizeChanged later reads these bounds as
        // the clock size.
        mClockPanel.setBounds(0,0,screenWidth,screenHeight);
        //秒点
        mSecondDot = new BitmapDrawable(resources,GLClockView.decodeRaw(resources, R.mipmap.s));
        mSecondDot.setBounds(0,0,mSecondDot.getBitmap().getWidth(),mSecondDot.getBitmap().getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Log.i(TAG, "onSizeChanged");
        mWidth = w;
        mHeight = h;
        mClockWidth = mClockPanel.getBounds().width();
        mClockHeight = mClockPanel.getBounds().height();
        //如果视图比时钟小就按比例缩放，否则使用原大小
        mScaleX = (mWidth > mClockWidth) ? 1 : (float) mWidth / mClockWidth;
        mScaleY = (mHeight > mClockHeight) ? 1 : (float) mHeight / mClockHeight;
    }



    public void pause(){
        if (mTickAnimator != null){
            // Clearing the reference makes drawSecondDot use its paused case.
            mTickAnimator.cancel();
            mTickAnimator = null;
        }
    }

    public void resume(){
        Calendar now = Calendar.getInstance();
        mHours = now.get(Calendar.HOUR_OF_DAY);
        mMinutes = now.get(Calendar.MINUTE);
        mSeconds = now.get(Calendar.SECOND);

        // One cycle per second; each repeat is one tick of the stored time.
        mTickAnimator = ValueAnimator.ofFloat(0, 1).setDuration(sDuration);
        mTickAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mTickAnimator.setInterpolator(new LinearInterpolator());
        mTickAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                // Integer division carries only when a unit reaches 60: for example 12:59:59
                // becomes 60 seconds, then 60 minutes, then hour 13, and the two resets below give
                // 13:00:00.
                mSeconds++;
                mMinutes += (mSeconds / 60);
                mHours += (mMinutes / 60);
                if (mSeconds == 60) mSeconds = 0;
                if (mMinutes == 60) mMinutes = 0;
                if (mHours == 24) mHours = 0;
            }
        });
        mTickAnimator.start();
    }

    /**
     * Affects only how the hour is drawn and whether AM or PM appears; mHours itself always stays
     * in 0 to 23.
     */
    public void set24HoursFormat(boolean value) {
        is24HoursFormat = value;
    }
}
