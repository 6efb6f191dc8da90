/*
 * Draws a square clock face with the current hour and minute, plus a gradient arc and a ring of
 * tick marks that sweep round once per animation cycle. startTimerAnimator reads the current time
 * and passes the current second to startAnimator. startAnimator runs a linear ValueAnimator from
 * that second up to 60 over the rest of the cycle. Each update in onAnimationUpdate turns the
 * value into an arc start and sweep, stores them in fields and invalidates, so onDraw only reads
 * that shared state. When the value reaches 60 the cycle restarts and reads the clock again, and
 * onMeasure must run before onDraw because it creates the gradient that onDraw applies.
 */
package com.syrafen.aiclock.view.clock;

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
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.syrafen.aiclock.utils.DensityUtil;
import com.syrafen.aiclock.utils.TimeFormatUtils;

import java.util.Calendar;

public class NewClockView extends AppCompatTextView implements ValueAnimator.AnimatorUpdateListener {

    private Paint outsidePaint;  // outside edge circle paint
    private Paint gradientPaint;
    private Paint blackPaint; // inside edge circle paint
    private Paint scalePaint; // progress scale
    private Paint insidePaint;  // inside circle color paint
    private Paint mHourPaint;  // time text paint
    private int mWidth;
    private int mHeight;
    private Typeface typeface;
    /**
     * Start angle in degrees, added to the 12 o'clock position. It stays 0 until the last second
     * of a cycle, then grows to 360 so the arc's tail catches up with its head.
     */
    private float startRange = 0;  // animator start range
    /**
     * Upper bound of the animated value, so one cycle runs from 0 to 60, one unit per second with
     * the default duration.
     */
    private float endRange = 60;  // animator end range
    private float animatorValue = 0;   // current animator value

    private float dp1;
    private float dp3;
    private float dp10;
    private float dp20;
    private float textSize;

    private ValueAnimator valueAnimator;

    private int mHours;    //  clock for hours
    private int mMinutes;  //  clock for minutes

    private float scaleRange = 24;  //  number of scale marks around the dial
    private RectF gradientOval;
    private LinearGradient linearGradient;
    /**
     * Sweep of the arc in degrees. It is also used to rotate the linear gradient, so the colours
     * turn with the arc.
     */
    private float gradientScale;
    private Matrix gradientMatrix;  // matrix

    private SweepGradient mSweepGradient;
    /**
     * Length in milliseconds of a full 0 to 60 cycle. Each startTimerAnimator(long) call replaces
     * it, and the automatic restart reuses it.
     */
    private long animatorDurationTime = 60 * 1000;

    public NewClockView(Context context) {
        super(context);

        init();
    }

    public NewClockView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public NewClockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }


    /**
     * Centers the text horizontally and puts its baseline below the vertical middle by a third of
     * the side margin. For example, width 600 and text width 240 give offsetX 180 and a baseline
     * at 300 + 60 = 360.
     */
    private void drawTimeText(Canvas canvas) {
        String text = TimeFormatUtils.formatTime(mHours) + ":" + TimeFormatUtils.formatTime(mMinutes);
        float textWidth = mHourPaint.measureText(text);
        float offsetX = (mWidth - textWidth) / 2;
        canvas.drawText(text, offsetX, (mHeight / 2 + offsetX / 3), mHourPaint);
    }

    /**
     * 初始化
     */
    private void init() {

        // All paints and fixed sizes are built once here; onMeasure and onDraw only change
        // shaders, colours and geometry.
        typeface = Typeface.createFromAsset(getContext().getAssets(), "font/BebasNeue.otf");

        dp1 = DensityUtil.dip2px(getContext(), 1);
        dp3 = DensityUtil.dip2px(getContext(), 3);
        dp10 = DensityUtil.dip2px(getContext(), 10);
        dp20 = DensityUtil.dip2px(getContext(), 20);
        textSize = DensityUtil.dip2px(getContext(), 60);

        outsidePaint = new Paint();
        outsidePaint.setStyle(Paint.Style.STROKE);
        outsidePaint.setStrokeWidth(dp10);
        outsidePaint.setAntiAlias(true);   //  Flag for using anti-aliasing
        outsidePaint.setColor(Color.parseColor("#181856"));

        gradientPaint = new Paint();
        gradientPaint.setStyle(Paint.Style.STROKE);
        gradientPaint.setStrokeWidth(dp10);
        gradientPaint.setStrokeCap(Paint.Cap.ROUND);
        gradientPaint.setAntiAlias(true);
        gradientMatrix = new Matrix();
        gradientOval = new RectF();

        blackPaint = new Paint();
        blackPaint.setStyle(Paint.Style.STROKE);
        blackPaint.setStrokeWidth(dp20);
        blackPaint.setAntiAlias(true);   //  Flag for using anti-aliasing
        blackPaint.setColor(Color.parseColor("#16162d"));

        scalePaint = new Paint();
        scalePaint.setAntiAlias(true);
        scalePaint.setColor(Color.parseColor("#212146"));
        scalePaint.setStrokeWidth(dp1 + dp1);
        scalePaint.setStrokeCap(Paint.Cap.ROUND);

        insidePaint = new Paint();
        insidePaint.setStyle(Paint.Style.FILL);
        insidePaint.setAntiAlias(true);   //  Flag for using anti-aliasing
        insidePaint.setColor(Color.parseColor("#252547"));

        mHourPaint = new Paint();
        mHourPaint.setAntiAlias(true);   //  Flag for using anti-aliasing
        mHourPaint.setColor(Color.parseColor("#ffffff"));
        mHourPaint.setTextSize(textSize);  //  要在创建 paint 之后，否则会无效果
        mHourPaint.setTypeface(typeface);

    }

    /**
     * start animation
     */
    private void startAnimator(float progress, long duration) {
        // With progress 15 and duration 60000, startValue is 15 and remainDuration is 60000 -
        // 15000 = 45000, so the animator covers 15 to 60 at the same rate a full cycle would. The
        // modulo keeps a progress of 60 or more inside a single cycle.
        float startValue = progress % endRange;
        long remainDuration = duration - (int) (startValue / endRange * duration);
        // Cancelling the old animator first stops two animators from writing the shared angle
        // fields and both triggering a restart.
        if (valueAnimator != null) {
            valueAnimator.cancel();
            valueAnimator = null;
        }
        valueAnimator = ValueAnimator.ofFloat(startValue, endRange).setDuration(remainDuration);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(this);
        valueAnimator.start();
    }

    /**
     * color gradient
     */
    public int getGradient(float progress, int startColor, int endColor) {
        // Interpolates each ARGB channel linearly between the two colours. Progress is capped at 1
        // but not raised to 0; for example, a red channel going from 0 to 200 at progress 0.5
        // gives 100.
        progress = progress > 1 ? 1 : progress;

        int startA = Color.alpha(startColor);
        int startRed = Color.red(startColor);
        int startBlue = Color.blue(startColor);
        int startGreen = Color.green(startColor);


        int endA = Color.alpha(endColor);
        int endRed = Color.red(endColor);
        int endBlue = Color.blue(endColor);
        int endGreen = Color.green(endColor);

        int currentA = (int) (startA + (endA - startA) * progress);
        int currentR = (int) (startRed + (endRed - startRed) * progress);
        int currentG = (int) (startGreen + (endGreen - startGreen) * progress);
        int currentB = (int) (startBlue + (endBlue - startBlue) * progress);

        return Color.argb(currentA, currentR, currentG, currentB);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        // preRange is how far the value moves in one second of real time: 1000 * 60 / 60000 = 1
        // with the default duration, or 2 for a 30000 ms cycle.
        float preRange = 1000.f * endRange / animatorDurationTime;
        animatorValue = value;
        float surplusValue = endRange - animatorValue;
        // In the final preRange of a cycle the start angle runs from 0 to 360 while the sweep
        // shrinks. At value 59.5 with preRange 1, startRange = 0.5 * 360 = 180 and gradientScale =
        // 357 - 180 = 177; at 60 the arc has no length left.
        if (surplusValue <= preRange) {
            //  Gradient control
            startRange = (preRange - surplusValue) / preRange * 360f;
            gradientScale = animatorValue / endRange * 360f - startRange;
        } else {
            startRange = 0;
            gradientScale = animatorValue / endRange * 360f;

        }
        invalidate();
        // The restart reads the clock again, so each new cycle matches the hour, minute and
        // starting second to the device time.
        if (animatorValue >= endRange) {
            startTimerAnimator();
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //  outside gray round
        canvas.drawCircle(mWidth / 2, mHeight / 2, (mWidth - dp10) / 2f, outsidePaint);
        //  outside gradient round
        {
            // The oval is inset by half the stroke width so the 10dp arc stroke stays inside the
            // view bounds.
            gradientOval.left = dp10 / 2;
            gradientOval.top = dp10 / 2;
            gradientOval.right = mWidth - dp10 / 2;
            gradientOval.bottom = mHeight - dp10 / 2;

            gradientMatrix.setRotate(gradientScale, mWidth / 2, mHeight / 2);
            linearGradient.setLocalMatrix(gradientMatrix);
            gradientPaint.setShader(linearGradient);

            // Canvas angles run clockwise from 3 o'clock, so adding 270 starts the arc at 12
            // o'clock.
            canvas.drawArc(gradientOval, startRange + 270, gradientScale, false, gradientPaint);
        }
        //  inside black round
        canvas.drawCircle(mWidth / 2, mHeight / 2, (mWidth - dp20) / 2f - dp10, blackPaint);

        {
            // draws out scales
            scalePaint.setColor(Color.parseColor("#212146"));
            // Draws 24 marks, one every 15 degrees. Each is a short vertical line near the top,
            // rotated about the centre, and save/restore keeps the rotations from adding up.
            for (int i = 0; i < scaleRange; i++) {
                // save
                canvas.save();
                // rotate degree
                canvas.rotate((float) i / scaleRange * 360f, mWidth / 2, mHeight / 2);
                canvas.drawLine(mWidth / 2, dp20, mWidth / 2, dp20 + dp3, scalePaint);
                // restore
                canvas.restore();
            }
            scalePaint.setColor(Color.parseColor("#6E31FE"));
            // Highlights the marks between the arc's start and its current end. At value 30 with
            // startRange 0, marks 0 to 11 light up, the right half of the dial. In the last second
            // the first index rises with startRange, so the lit marks drain away from the start.
            for (int i = (int) ((startRange / 360) * (scaleRange)); i < (animatorValue / endRange) * scaleRange; i++) {
                // save
                canvas.save();
                // rotate degree
                canvas.rotate((float) i / scaleRange * 360f, mWidth / 2, mHeight / 2);
                canvas.drawLine(mWidth / 2, dp20, mWidth / 2, dp20 + dp3, scalePaint);
                // restore
                canvas.restore();
            }
        }
        // inside round  background
        canvas.drawCircle(mWidth / 2, mHeight / 2, mWidth / 2 - dp10 - dp20, insidePaint);

        //  draw time
        drawTimeText(canvas);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Only the width spec is used, and the height is forced to match it, so the view is always
        // square.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        mWidth = widthSize;
        mHeight = mWidth;
        setMeasuredDimension(mWidth, mHeight);

        //  初始化 linearGradient
        linearGradient =
            new LinearGradient(mWidth / 2, 0,
                mWidth / 2, mHeight,
                Color.parseColor("#702FFE"),
                Color.parseColor("#25bfff"),
                Shader.TileMode.CLAMP);

        // 初始化 sweepGradient
        mSweepGradient = new SweepGradient(mWidth / 2, mHeight / 2,
            new int[]{Color.parseColor("#25bfff"), Color.parseColor("#702FFE")}, null);
        // Rotating by -90 about the centre moves the sweep gradient's starting angle from 3
        // o'clock to 12 o'clock.
        Matrix matrix = new Matrix();
        matrix.setRotate(-90, mWidth / 2, mHeight / 2);
        mSweepGradient.setLocalMatrix(matrix);

    }


    /**
     * start animator
     */
    public void startTimerAnimator() {
        // Reuses the last stored cycle length: 60000 ms unless startTimerAnimator(long) set
        // another.
        this.startTimerAnimator(animatorDurationTime);
    }


    /**
     * stop animator
     */
    public void stopTimerAnimator() {
        // Once the animator is cancelled no further updates arrive, so the automatic restart in
        // onAnimationUpdate does not fire either.
        if (valueAnimator != null) {
            valueAnimator.cancel();
            valueAnimator = null;
        }
    }

    /**
     * start auto animator for One Cycle
     */
    public void startTimerAnimator(long animatorDurationTime) {
        // The hour is read on the 24-hour scale, and the current second becomes the start value. A
        // call at 12:05:40 stores hour 12 and minute 5 and starts the arc at 40 of 60.
        Calendar calendar = Calendar.getInstance();
        mHours = calendar.get(Calendar.HOUR_OF_DAY);
        mMinutes = calendar.get(Calendar.MINUTE);
        float seconds = calendar.get(Calendar.SECOND);
        this.animatorDurationTime = animatorDurationTime;

        startAnimator(seconds, animatorDurationTime);
    }

}
