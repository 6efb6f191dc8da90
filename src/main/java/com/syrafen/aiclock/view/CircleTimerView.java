/*
 * Draws a circular dial of 24 ticks with a progress arc, a moving dot and its halo, and drives
 * them from a linear ValueAnimator that sweeps a tick position from a start angle to the end of a
 * lap. startTimerAnimator or startStopwatchAnimator stores the lap duration and the mode, then
 * startAnimator builds the animator. Each update in onAnimationUpdate turns the position into the
 * arc's start and length, redraws, and reports the angle to the optional listener. onDraw centres
 * everything on the size stored by onMeasure. In stopwatch mode a finished lap restarts from zero;
 * in timer mode the arc's tail catches its head during the last second.
 */
package com.syrafen.aiclock.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.utils.DensityUtil;

import f.a.a.c.h;


public class CircleTimerView extends AppCompatTextView implements ValueAnimator.AnimatorUpdateListener {
    private int mHeight;
    private int mWidth;
    private LinearGradient linearGradient;
    private LinearGradient sweepGradient;

    private Typeface typeface;
    /**
     * Number of ticks around the dial; animatorValue runs from 0 to this value over one lap.
     */
    private float scaleRange = 24;

    /**
     * Current position in ticks, 0 to scaleRange; onDraw reads it for the lit ticks, the stopwatch
     * arc and the dot angle.
     */
    private float animatorValue = 0;
    /**
     * Set once a stopwatch lap has wrapped, so the stopwatch arc keeps a fixed 90-degree length
     * from then on.
     */
    private boolean hasCircle = false;
    /**
     * Chooses the drawing branch in onDraw and, when false, makes a finished lap restart.
     */
    private boolean isTimerAnimator = true;
    /**
     * Degrees past the top where the timer arc and lit ticks begin; stays 0 until the last second
     * of a lap.
     */
    private float startRange = 0;
    /**
     * Length in degrees of the timer-mode arc.
     */
    private float gradientScale = 0;
    /**
     * Lap length in milliseconds, the divisor in onAnimationUpdate.
     */
    private long animatorDurationTime;
    private ValueAnimator valueAnimator;

    public CircleTimerView(Context context) {
        super(context);
        init();
    }

    public CircleTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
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

    /**
     * Maps the start angle to a tick position so the speed matches a full lap: with 90 degrees and
     * 60000 ms the value runs from 6 to 24 over 45000 ms. A running animator is cancelled first so
     * two animators never update the same fields.
     */
    private void startAnimator(float startAngle, long lapDuration) {
        startAngle %= 360;
        animatorValue = startAngle / 360 * scaleRange;

        // only the remaining part of the circle is animated
        long remainingDuration = lapDuration - ((int) (lapDuration * (startAngle / 360)));
        if (valueAnimator != null) {
            valueAnimator.cancel();
            valueAnimator = null;
        }
        valueAnimator = ValueAnimator.ofFloat(animatorValue, scaleRange).setDuration(remainingDuration);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(this);
        valueAnimator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float value = (float) animator.getAnimatedValue();

        // lastSecondRange is how far the value moves in the last second of a lap: 24 ticks over
        // 60000 ms gives 0.4. animatorDurationTime must be set before any update arrives.
        float lastSecondRange = 1000 * (scaleRange) / animatorDurationTime;
        this.animatorValue = value;
        // In the last second the arc's start advances from 0 to 360 degrees: with 0.4, a value of
        // 23.8 leaves 0.2, giving startRange 180 and gradientScale 357 - 180 = 177; at 24 they
        // reach 360 and 0.
        if ((scaleRange - animatorValue) <= lastSecondRange) {
            startRange = ((lastSecondRange - (scaleRange - animatorValue)) / lastSecondRange) * 360;
            gradientScale = (animatorValue / scaleRange) * 360 - startRange;
        } else {
            startRange = 0;
            gradientScale = (animatorValue / scaleRange) * 360;
        }
        invalidate();
        // A stopwatch starts a new lap from 0 when the value reaches scaleRange; a timer stays at
        // the end.
        if (animatorValue == scaleRange && !isTimerAnimator) {
            repeatAnimator();
        }

        if (animatorUpdateListener != null) {
            // The listener gets the position as degrees, e.g. 6 ticks gives 90.
            animatorUpdateListener.onAnimatorUpdate(animatorValue / scaleRange * 360);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float dotSize = DensityUtil.dip2px(getContext(), 10);
        float mBorderW2 = DensityUtil.dip2px(getContext(), 12);
        float mBorderW = DensityUtil.dip2px(getContext(), 5);
        float mGradientWidth = DensityUtil.dip2px(getContext(), 2);
        float haloSize = DensityUtil.dip2px(getContext(), 18);
        linearGradient = new LinearGradient(mWidth / 2, 0, mWidth / 2, mHeight,
                h.getColor(R.color.color_FCEF5C),
                h.getColor(R.color.color_FCEF5C),
                Shader.TileMode.CLAMP);
        sweepGradient = new LinearGradient(0, 0, mWidth / 2, 0,
                0,
                h.getColor(R.color.color_FCEF5C),
                Shader.TileMode.CLAMP);


        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(h.getColor(R.color.circle_outside_color));
        paint.setStrokeWidth(mBorderW);
        // Background ring, inset from the view edge by both border widths.
        canvas.drawCircle(mWidth / 2, mHeight / 2, (mWidth / 2) - mBorderW2 - mBorderW, paint);


        paint.setStrokeWidth(mGradientWidth);
        Paint gpaint = new Paint();
        gpaint.setAntiAlias(true);
        gpaint.setStyle(Paint.Style.STROKE);
        gpaint.setColor(h.getColor(R.color.color_FCEF5C));
        gpaint.setStrokeWidth(mGradientWidth);
        gpaint.setStrokeCap(Paint.Cap.ROUND);
        // Draws every tick in the ring colour, each rotated about the centre by i/24 of a turn.
        for (int i = 0; i < scaleRange; i++) {
            canvas.save();
            canvas.rotate((i / scaleRange) * 360, mWidth / 2, mHeight / 2);
            canvas.drawLine(mWidth / 2, 1.5F * mBorderW2 + mBorderW,
                    mWidth / 2, 1.5F * mBorderW2 + mBorderW * 2, paint);
            canvas.restore();
        }

        // Repaints ticks from the tail's tick index up to the current position in the highlight
        // paint; at value 6.5 ticks 0 to 6 are lit, and with startRange 180 the first lit tick is
        // 12.
        for (int i = (int) ((startRange / 360) * scaleRange); i < animatorValue; i++) {
            canvas.save();
            canvas.rotate((i / scaleRange) * 360, mWidth / 2, mHeight / 2);
            canvas.drawLine(mWidth / 2, 1.5F * mBorderW2 + mBorderW,
                    mWidth / 2, 1.5F * mBorderW2 + mBorderW * 2, gpaint);
            canvas.restore();
        }

        float mRectPadding = mBorderW2 + mBorderW;

        gpaint.setStrokeWidth(mBorderW);

        float sweepAngle = (animatorValue / scaleRange) * 360;
        RectF rectF = new RectF(mRectPadding, mRectPadding, mWidth - mRectPadding, mHeight - mRectPadding);
        // Timer: the arc starts at the top (270 degrees in Canvas terms) offset by startRange and
        // runs gradientScale degrees; the shader is rotated with the head.
        if (isTimerAnimator) {
            Matrix matrix = new Matrix();
            matrix.setRotate(sweepAngle, mWidth / 2, mHeight / 2);
            linearGradient.setLocalMatrix(matrix);
            gpaint.setShader(linearGradient);
            canvas.drawArc(rectF, 270 + startRange, gradientScale, false, gpaint);
        } else {
            Matrix matrix = new Matrix();
            matrix.setRotate(sweepAngle, mWidth / 2, mHeight / 2);
            sweepGradient.setLocalMatrix(matrix);
            gpaint.setShader(sweepGradient);
            // Stopwatch: the arc shows the 90 degrees behind the head; before the head passes 90
            // on the first lap, it runs from the top to the head.
            if (sweepAngle >= 90 || hasCircle) {
                canvas.drawArc(rectF, 270 + (sweepAngle - 90), 90, false, gpaint);
            } else {
                canvas.drawArc(rectF, 270, sweepAngle, false, gpaint);
            }
        }

        Paint haloPaint = new Paint();
        haloPaint.setColor(h.getColor(R.color.color_FCEF5C_20));
        haloPaint.setStyle(Paint.Style.FILL);
        haloPaint.setStrokeWidth(haloSize);
        Paint dotPaint = new Paint();
        dotPaint.setColor(h.getColor(R.color.color_FCEF5C));
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setStrokeWidth(mGradientWidth);

        // Halo and dot are drawn at the top of the arc's rectangle, then rotated by sweepAngle so
        // they sit at the arc's head.
        canvas.save();
        canvas.rotate(sweepAngle, mWidth / 2, mHeight / 2);
        canvas.drawCircle(mWidth / 2, mRectPadding, haloSize / 2, haloPaint);
        canvas.drawCircle(mWidth / 2, mRectPadding, dotSize / 2, dotPaint);
        canvas.restore();
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Stores the spec sizes onDraw uses for the centre and radii.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    /**
     * Cancels the animation and returns every drawn value to the empty dial; lap duration and mode
     * are kept.
     */
    public void resetAnimator() {
        stopAnimator();
        hasCircle = false;
        animatorValue = 0;
        startRange = 0;
        gradientScale = 0;
        invalidate();
    }

    private AnimatorUpdateListener animatorUpdateListener;

    public void setAnimatorUpdateListener(AnimatorUpdateListener animatorUpdateListener) {
        this.animatorUpdateListener = animatorUpdateListener;
    }

    public interface AnimatorUpdateListener {
        void onAnimatorUpdate(float angle);
    }

    /**
     * Sets the position from an angle without animating, e.g. 450 degrees becomes 90 and 6 ticks;
     * startRange and gradientScale are left as they are, so the timer-mode arc does not follow it.
     */
    public void setScaleRange(float angle) {
        float sweepAngle = (angle % 360) / 360;
        this.animatorValue = sweepAngle * scaleRange;
        invalidate();
    }

    /**
     * The duration is stored before starting because every update divides by it.
     */
    public void startTimerAnimator(float startAngle, long duration) {
        animatorDurationTime = duration;
        isTimerAnimator = true;
        startAnimator(startAngle, duration);
    }

    public void startStopwatchAnimator(float startAngle, long duration) {
        animatorDurationTime = duration;
        isTimerAnimator = false;
        startAnimator(startAngle, duration);
    }

    public void stopAnimator() {
        if (valueAnimator != null) {
            valueAnimator.cancel();
            valueAnimator = null;
        }
    }
}
