/*
 * Ring progress view that draws a faint track circle and a coloured arc over it in one of two
 * modes. In timer mode the arc grows clockwise from the top with progress, and during the last
 * second of a lap its start sweeps forward until the arc vanishes. In stopwatch mode a 90-degree
 * segment trails the current angle and the lap restarts on its own. A linear ValueAnimator moves
 * animatorValue from the starting point to scaleRange (24) over what remains of the lap. Each
 * update recomputes the arc start and length, redraws, and reports the angle in degrees to an
 * optional listener. startTimerAnimator or startStopwatchAnimator must be called before any
 * update, since the lap duration they store is a divisor.
 */
package com.syrafen.aiclock.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.utils.DensityUtil;

import f.a.a.c.h;

public class CircleProgressView extends AppCompatTextView implements ValueAnimator.AnimatorUpdateListener {

    private int mWidth;
    private int mHeight;
    private Typeface typeface;
    private LinearGradient linearGradient; // 计时器渐变渲染器
    private LinearGradient sweepGradient; // 秒表扫描渲染器
    private ValueAnimator valueAnimator;
    /**
     * Length of one full lap in milliseconds; onAnimationUpdate divides by it to find how much of
     * the range one second covers.
     */
    private long animatorDurationTime;
    /**
     * Progress is stored on a 0 to 24 scale and converted to degrees by multiplying by 360/24
     * wherever an angle is needed.
     */
    private float scaleRange = 24; // 比例范围, 时间范畴
    private float animatorValue = 0; // 运动变化值
    private AnimatorUpdateListener animatorUpdateListener;
    private boolean hasCircle = false; // 是否转一圈
    private boolean isTimerAnimator = true; // 是计时器运动
    private float startRange = 0; // 开始范围
    private float gradientScale = 0; // 渲染范围

    public CircleProgressView(Context context) {
        super(context);
        init();
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        typeface = Typeface.createFromAsset(getContext().getAssets(), "font/BebasNeue.otf");
    }

    private void repeatAnimator() {
        hasCircle = true;
        startAnimator(0, animatorDurationTime);
    }

    private void startAnimator(float currentPosition, long durationTime) {
        // Example: position 450 degrees with a 60,000 ms lap wraps to 90, which is 15,000 ms in.
        // animatorValue becomes 6, and the animator runs from 6 to 24 over the remaining 45,000
        // ms.
        float value = currentPosition % 360;

        int animatorCurrentTime = (int) (durationTime * (value / 360.0f));

        animatorValue = scaleRange * (value / 360.0f);

        long animatorTotalTime = durationTime - animatorCurrentTime;
        // Cancelling the old animator first keeps only one animator feeding updates into this
        // view.
        if (valueAnimator != null) {
            valueAnimator.cancel();
            valueAnimator = null;
        }
        valueAnimator = ValueAnimator.ofFloat(animatorValue, scaleRange).setDuration(animatorTotalTime);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(this);
        valueAnimator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float aniValue = (float) animation.getAnimatedValue();

        //1秒对应的范围值
        float lastSecondRange = 1000.0F * scaleRange / animatorDurationTime;
        animatorValue = aniValue;


        //剩余范围值
        float remainingRange = scaleRange - animatorValue;
        //<=1秒
        if(remainingRange <= lastSecondRange){
            //如果<=1s 取值尾部 (1s-剩余时间)/1s * 360度
            startRange = (lastSecondRange - remainingRange)/lastSecondRange * 360;
            gradientScale = animatorValue / scaleRange * 360 - startRange;
        }
        else {
            startRange = 0;
            gradientScale = animatorValue / scaleRange * 360;
        }

        invalidate();
        // Only the stopwatch loops: on reaching the end it restarts from 0 and marks that a full
        // lap has been made. The timer simply stops at a full circle.
        if (animatorValue == scaleRange && !isTimerAnimator) {
            repeatAnimator();
        }

        if(animatorUpdateListener != null){
            animatorUpdateListener.onAnimatorUpdate(animatorValue/scaleRange*360);
        }
    }

    public void setScaleRange(float range) {
        // Converts an angle in degrees to the 0 to 24 scale, for example 90 degrees to 6. The
        // timer arc itself is drawn from gradientScale, which only the animator updates.
        animatorValue = (range % 360) / 360 * scaleRange;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int gap = DensityUtil.dip2px(getContext(), 10);
        int realGap = DensityUtil.dip2px(getContext(), 12);
        int width = DensityUtil.dip2px(getContext(), 5);
        int narrowWidth = DensityUtil.dip2px(getContext(), 2);

        int haloWidth = DensityUtil.dip2px(getContext(), 18);

        // 初始化渐变渲染器
        linearGradient = new LinearGradient(mWidth / 2, 0, mWidth / 2, mHeight, h.getColor(R.color.white), h.getColor(R.color.white), Shader.TileMode.CLAMP);
        sweepGradient = new LinearGradient(0, 0, mWidth / 2, 0, Color.TRANSPARENT, h.getColor(R.color.color_FCEF5C), Shader.TileMode.CLAMP);

        Paint centerPaint = new Paint();
        centerPaint.setAntiAlias(true);
        centerPaint.setStyle(Paint.Style.STROKE);
        centerPaint.setStrokeCap(Paint.Cap.ROUND);
        centerPaint.setColor(h.getColor(R.color.white_33));
        centerPaint.setStrokeWidth(width);
        // The track radius is half the width minus the 12 dp gap and the 5 dp stroke, so it sits
        // inside the view edge.
        canvas.drawCircle(mWidth / 2, mHeight / 2, mWidth / 2 - realGap - width, centerPaint);

        centerPaint.setStrokeWidth(narrowWidth);

        Paint progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(h.getColor(R.color.color_FCEF5C));
        progressPaint.setStrokeWidth(narrowWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        progressPaint.setStrokeWidth(width);
        float sweepAngle = animatorValue / scaleRange * 360;

        // Inset by the same gap and stroke as the track, so the progress arc lies exactly on the
        // track circle.
        RectF rectangle = new RectF(realGap + width, realGap + width, mWidth - realGap - width, mHeight - realGap - width);

        if (isTimerAnimator) {
            //计时器
            Matrix gradientMatrix = new Matrix();
            gradientMatrix.setRotate((sweepAngle), mWidth / 2, mHeight / 2);
            linearGradient.setLocalMatrix(gradientMatrix);
            progressPaint.setShader(linearGradient);
            //如过时间<=1s的绘制
            canvas.drawArc(rectangle, startRange + 270, gradientScale, false, progressPaint);
        } else {

            Matrix gradientMatrix2 = new Matrix();
            gradientMatrix2.setRotate((sweepAngle), mWidth / 2, mHeight / 2);

            //秒表
            sweepGradient.setLocalMatrix(gradientMatrix2);
            progressPaint.setShader(sweepGradient);
            // During the first lap, under 90 degrees, the segment grows from the top. After that
            // it is a fixed 90 degrees ending at the current angle; at 200 degrees it is drawn
            // from 380, that is 20, through 110.
            if (sweepAngle < 90 && !hasCircle) {
                canvas.drawArc(rectangle, 270, sweepAngle, false, progressPaint);
            } else {
                canvas.drawArc(rectangle, sweepAngle + 270 - 90, 90, false, progressPaint);
            }

        }

        //光晕画笔
        Paint haloPaint = new Paint();
        haloPaint.setColor(h.getColor(R.color.color_FCEF5C_20));
        haloPaint.setStyle(Paint.Style.FILL);
        haloPaint.setStrokeWidth(haloWidth);


        Paint dotPaint = new Paint();
        dotPaint.setColor(h.getColor(R.color.color_FCEF5C));
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setStrokeWidth(narrowWidth);

    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Stores the sizes offered by the parent's measure specs, which onDraw uses for all ring
        // geometry.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        mWidth = width;
        mHeight = height;
    }

    public void resetAnimator() {
        stopAnimator();
        // Clearing hasCircle makes the next stopwatch lap grow its segment from the top again
        // instead of drawing the trailing 90 degrees.
        hasCircle = false;
        animatorValue = 0;
        startRange = 0;
        gradientScale = 0;
        invalidate();
    }

    public void setAnimatorUpdateListener(AnimatorUpdateListener animatorUpdateListener) {
        this.animatorUpdateListener = animatorUpdateListener;
    }

    /**
     * 启动计时器
     *
     * @param currentPosition 当前角度
     * @param durationTime 一圈时长
     */
    public void startTimerAnimator(float currentPosition, long durationTime) {
        // Also the divisor in onAnimationUpdate, so it should be a positive lap length in
        // milliseconds.
        this.animatorDurationTime = durationTime;
        isTimerAnimator = true;
        startAnimator(currentPosition, durationTime);
    }

    public void startStopwatchAnimator(float currentPosition, long durationTime) {
        this.animatorDurationTime = durationTime;
        isTimerAnimator = false;
        startAnimator(currentPosition, durationTime);
    }

    public void stopAnimator() {
        if (valueAnimator != null) {
            valueAnimator.cancel();
            valueAnimator = null;
        }

    }

    /**
     * 动画监听
     */
    public interface AnimatorUpdateListener {
        /**
         * Receives the current progress as an angle from 0 to 360.
         */
        void onAnimatorUpdate(float value);
    }

}
