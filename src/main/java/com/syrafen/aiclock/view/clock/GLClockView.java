/*
 * Draws an animated mechanical clock face from layered bitmaps onto a plain Android View. init
 * decodes each image into a drawable sized to its own pixels. onSizeChanged records the view and
 * panel sizes and a fit-to-view scale. onDraw centers the panel and paints gears, panel, dot,
 * hands and cover in that order. resume reads the current time and starts a one-second repeating
 * animator whose repeats advance the second, minute and hour fields; while it runs, onDraw keeps
 * requesting redraws, which also turns the gears. pause stops that loop, and the setters swap the
 * bitmap of any image layer.
 */
package com.syrafen.aiclock.view.clock;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.aimar.gl.core.a.i;
import com.syrafen.aiclock.R;
import com.syrafen.aiclock.utils.ValueAnimatorUtil;

import d.a.a.c.d_2;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.TimeZone;

public class GLClockView extends View {
    public static final String TAG = "GLClock";

    private int mWidth;
    private int mHeight;
    /**
     * Caller-set zoom from setScale, 1 by default; onDraw multiplies it with the fit scale below.
     */
    private float mScaleX;
    private float mScaleY;
    /**
     * Fit scale from onSizeChanged: 1 when the view is larger than the panel on that axis,
     * otherwise view size divided by panel size.
     */
    private float mOriginScaleX;
    private float mOriginScaleY;

    private BitmapDrawable mClockPanel;
    /**
     * Panel pixel size cached in onSizeChanged; every in-clock position is a fraction of these.
     */
    private int mClockWidth;
    private int mClockHeight;
    private BitmapDrawable mMinutePointer;
    private BitmapDrawable mHourPointer;
    private BitmapDrawable mSecondPointer;
    private BitmapDrawable mGear2;
    private BitmapDrawable mGear0;
    private BitmapDrawable mGear1;
    private BitmapDrawable mAxis;
    private BitmapDrawable mCover;
    private BitmapDrawable mDot;
    private ColorDrawable mGearBg;

    /**
     * Time shown on the hands; mHours runs 0 to 11, as Calendar.HOUR gives it and as the tick
     * wraps it at 12.
     */
    private int mHours;
    private int mMinutes;
    private int mSeconds;
    /**
     * Gear rotation in degrees, advanced on each drawBackGear call, so once per frame.
     */
    private float mGearAngle = 0;

    private i mText;

    /**
     * Length of one animator cycle in milliseconds; each repeat advances the clock by one second.
     */
    private static final long sDuration = 1000;
    private ValueAnimator mTickAnimator;

    public GLClockView(Context context, AttributeSet set) {
        super(context, set);

        init();
    }

    /**
     * Paints the dark backing square, four spinning gear images and the axis in panel coordinates,
     * because drawClock has already moved the origin to the panel's top-left. Returns without
     * drawing if the backing or any gear is missing.
     */
    private void drawBackGear(Canvas canvas) {
        if(mGearBg == null || mGear0 == null || mGear1 == null || mGear2 == null) {
            return;
        }

        // Adds 0.15 degrees per frame; once the angle reaches 360, that frame subtracts 360
        // instead, so a value of 360.1 becomes 0.1 and the float stays small.
        float add = 0.15f;
        if(mGearAngle >= 360.0f) {
            mGearAngle -= 360.0f;
        } else {
            mGearAngle += add;
        }

        int height, width;

        height = mGearBg.getBounds().height();
        width = mGearBg.getBounds().width();
        canvas.save();
        // Centered horizontally, with its top edge at 53.7% of the panel height.
        canvas.translate((mClockWidth - width) * 0.5f, mClockHeight * 0.537f);
        mGearBg.draw(canvas);
        canvas.restore();

        height = mGear2.getBounds().height();
        width = mGear2.getBounds().width();
        canvas.save();
        // Move to the gear's center (its spot plus half its size), rotate, then shift back by half
        // the size, so the bitmap spins about its own center rather than its corner.
        canvas.translate(mClockWidth * 0.295f + width * 0.5f, mClockHeight * 0.726f + height * 0.5f);
        canvas.rotate(mGearAngle);
        canvas.translate(-width * 0.5f, -height * 0.5f);
        mGear2.draw(canvas);
        canvas.restore();

        // The same mGear2 bitmap is drawn a second time, turning the other way, at another spot.
        canvas.save();
        // width and height still hold mGear2's size from above, which this placement relies on.
        canvas.translate(mClockWidth * 0.349f + width * 0.5f, mClockHeight * 0.8f + height * 0.5f);
        canvas.rotate(-mGearAngle);
        canvas.translate(-width * 0.5f, -height * 0.5f);
        mGear2.draw(canvas);
        canvas.restore();

        height = mGear0.getBounds().height();
        width = mGear0.getBounds().width();
        canvas.save();
        canvas.translate(mClockWidth * 0.487f + width * 0.5f, mClockHeight * 0.519f + height * 0.5f);
        canvas.rotate(mGearAngle);
        canvas.translate(-width * 0.5f, -height * 0.5f);
        mGear0.draw(canvas);
        canvas.restore();

        height = mGear1.getBounds().height();
        width = mGear1.getBounds().width();
        canvas.save();
        // Only half the height is added here, not half the width, so this gear's center sits
        // exactly on the panel's vertical center line.
        canvas.translate(mClockWidth * 0.5f, mClockHeight * 0.584f + height * 0.5f);
        canvas.rotate(-mGearAngle);
        canvas.translate(-width * 0.5f, -height * 0.5f);
        mGear1.draw(canvas);
        canvas.restore();

        height = mAxis.getBounds().height();
        width = mAxis.getBounds().width();
        canvas.save();
        // Axis is centered horizontally, with its top at 61.9% of the panel height.
        canvas.translate((mClockWidth - width) * 0.5f, mClockHeight * 0.619f);
        mAxis.draw(canvas);
        canvas.restore();

    }

    /**
     * Moves the origin so the panel is centered in the view, then draws back to front: gears
     * behind the panel, then panel and dot, then hands and cover on top. It reads mWidth and
     * mHeight, so it only lands correctly after onSizeChanged.
     */
    private void drawClock(Canvas canvas) {
        int height = mClockPanel.getBounds().height();
        int width = mClockPanel.getBounds().width();

        canvas.save();
        canvas.translate((mWidth - width) * 0.5f, (mHeight - height) * 0.5f);
        drawBackGear(canvas);
        drawClockPanel(canvas);
        drawPointer(canvas);
        canvas.restore();
    }

    /**
     * Draws the panel at the clock origin and the dot centered on it; skips both if either is
     * missing.
     */
    private void drawClockPanel(Canvas canvas) {
        if(mClockPanel == null || mDot == null) {
            return;
        }
        mClockPanel.draw(canvas);

        int width = mDot.getBounds().width();
        int height = mDot.getBounds().height();
        canvas.save();
        canvas.translate((mClockWidth - width) * 0.5f, (mClockHeight - height) * 0.5f);
        mDot.draw(canvas);
        canvas.restore();
    }

    /**
     * Draws the three hands and the cover, or nothing if any of the four is missing. Each rotation
     * is clockwise in degrees around the pivot set by the first translate.
     */
    private void drawPointer(Canvas canvas) {
        if(mHourPointer == null || mMinutePointer == null || mSecondPointer == null || mCover == null) {
            return;
        }

        int height, width;

        width = mHourPointer.getBounds().width();
        height = mHourPointer.getBounds().height();
        canvas.save();
        canvas.translate(mClockWidth * 0.5f, mClockHeight * 0.5f);
        // The hour bitmap extends right from the pivot, so -90 turns it to twelve; 30 per hour
        // plus 0.5 per minute, e.g. 3:30 gives -90 + 90 + 15 = 15 degrees.
        canvas.rotate(-90.0f + mHours * 30.0f + mMinutes * 0.5f);
        canvas.translate(0, -height * 0.5f);
        mHourPointer.draw(canvas);
        canvas.restore();

        height = mMinutePointer.getBounds().height();
        width = mMinutePointer.getBounds().width();
        canvas.save();
        canvas.translate(mClockWidth * 0.5f, mClockHeight * 0.5f);
        // The minute bitmap is shifted so it ends at the pivot and points left at rest, so +90
        // turns it to twelve; 6 per minute plus 0.1 per second, e.g. minute 15 at second 0 gives
        // 180, pointing right.
        canvas.rotate(90.0f + mMinutes * 6.0f + mSeconds * 0.1f);
        canvas.translate(-width, -height * 0.5f);
        mMinutePointer.draw(canvas);
        canvas.restore();

        width = mSecondPointer.getBounds().width();
        height = mSecondPointer.getBounds().height();
        canvas.save();
        // The second hand turns on its own pivot below the center, at 69.1% of the panel height
        // plus half the hand's height.
        canvas.translate(mClockWidth * 0.5f, mClockHeight * 0.691f + height * 0.5f);
        canvas.rotate(-90.0f + mSeconds * 6.0f);
        // The pivot falls 36.15% of the way along the bitmap, so the shorter part of the hand
        // trails behind it.
        canvas.translate(-width * 0.3615f, -height * 0.5f);
        mSecondPointer.draw(canvas);
        canvas.restore();

        height = mCover.getBounds().height();
        width = mCover.getBounds().width();
        canvas.save();
        // Cover goes last, centered on the panel, so it lies over the hands.
        canvas.translate((mClockWidth - width) * 0.5f, (mClockHeight - height) * 0.5f);
        mCover.draw(canvas);
        canvas.restore();
    }

    /**
     * Decodes a raw resource as decodeStream does, unscaled, and closes the stream afterwards.
     */
    @SuppressLint("ResourceType")
    static Bitmap decodeRaw(Resources resources, int id) {
        InputStream in = resources.openRawResource(id);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // The bitmap is decoded already.
            }
        }
    }

    @SuppressLint("ResourceType")
    private void init() {
        Log.i(TAG, "onSceneInit");

        d_2.resetDensity(getContext());

        mScaleX = 1.0f;
        mScaleY = 1.0f;

        Resources resources = getContext().getResources();
        Bitmap bitmap;

        bitmap = decodeRaw(resources, R.mipmap.clock_panel);
        mClockPanel = new BitmapDrawable(resources, bitmap);
        mClockPanel.setBounds(0,0, bitmap.getWidth(), bitmap.getHeight());

        bitmap = decodeRaw(resources, R.mipmap.clock_hour_pointer);
        mHourPointer = new BitmapDrawable(resources, bitmap);
        mHourPointer.setBounds(0,0,bitmap.getWidth(), bitmap.getHeight());

        bitmap = decodeRaw(resources, R.mipmap.clock_minute_pointer);
        mMinutePointer = new BitmapDrawable(resources, bitmap);
        mMinutePointer.setBounds(0,0,bitmap.getWidth(), bitmap.getHeight());

        bitmap = decodeRaw(resources, R.mipmap.clock_second_pointer);
        mSecondPointer = new BitmapDrawable(resources, bitmap);
        mSecondPointer.setBounds(0,0,bitmap.getWidth(), bitmap.getHeight());

        bitmap = decodeRaw(resources, R.mipmap.clock_gear_2);
        mGear2 = new BitmapDrawable(resources, bitmap);
        mGear2.setBounds(0,0,bitmap.getWidth(), bitmap.getHeight());

        bitmap = decodeRaw(resources, R.mipmap.clock_gear_0);
        mGear0 = new BitmapDrawable(resources, bitmap);
        mGear0.setBounds(0,0,bitmap.getWidth(), bitmap.getHeight());

        bitmap = decodeRaw(resources, R.mipmap.clock_gear_1);
        mGear1 = new BitmapDrawable(resources, bitmap);
        mGear1.setBounds(0,0,bitmap.getWidth(), bitmap.getHeight());

        bitmap = decodeRaw(resources, R.mipmap.clock_axis);
        mAxis = new BitmapDrawable(resources, bitmap);
        mAxis.setBounds(0,0, bitmap.getWidth(), bitmap.getHeight());

        bitmap = decodeRaw(resources, R.mipmap.clock_dot);
        mDot = new BitmapDrawable(resources, bitmap);
        mDot.setBounds(0,0,bitmap.getWidth(), bitmap.getHeight());

        bitmap = decodeRaw(resources, R.mipmap.clock_cover);
        mCover = new BitmapDrawable(resources, bitmap);
        mCover.setBounds(0,0,bitmap.getWidth(), bitmap.getHeight());

        mGearBg = new ColorDrawable(0xff333333);
        // Background square is twice the axis bitmap size. It depends on mAxis, so mAxis must be
        // set first.
        mGearBg.setBounds(0,0, mAxis.getBounds().width() * 2, mAxis.getBounds().height() * 2);

        mText = new i(200,60);
        mText.getPaint().setTextSize(30.0f);
        mText.getPaint().setColor(0xffff00ff);
        mText.setText("OpenGLES 2.0 Engine");
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        // Scales around the view center by user zoom times fit scale, e.g. a 540-wide view, a
        // 1080-wide panel and setScale(1, 1) give 0.5.
        canvas.scale(mScaleX * mOriginScaleX, mScaleY * mOriginScaleY, mWidth * 0.5f, mHeight * 0.5f);
        drawClock(canvas);
        canvas.restore();

        // Requests another frame while the tick runs, which keeps the draw loop going and the
        // gears turning; the loop stops once pause cancels the animator.
        if (mTickAnimator != null && mTickAnimator.isRunning()) {
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Log.i(TAG, "onSceneSizeChanged");
        mWidth = w;
        mHeight = h;

        // Cached only here, so a panel set later through setClockPanelBitmap affects layout from
        // the next size change on.
        mClockWidth = mClockPanel.getBounds().width();
        mClockHeight = mClockPanel.getBounds().height();

        // Shrinks to fit but never enlarges; equal sizes also give 1, since the ratio is then 1.
        mOriginScaleX = (mWidth > mClockWidth ? 1.0f : (float) mWidth / (float) mClockWidth);
        mOriginScaleY = (mHeight > mClockHeight ? 1.0f : (float) mHeight / (float) mClockHeight);
    }

    public void pause() {
        Log.i(TAG, "onPause");

        // With the animator cancelled and dropped, onDraw no longer invalidates itself.
        if(mTickAnimator != null) {
            mTickAnimator.cancel();
            mTickAnimator = null;
        }
    }

    public void resume() {
        Log.i(TAG, "onResume");

        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getDefault());

        // HOUR is the 12-hour field, 0 to 11, matching the 30-degree-per-hour hand.
        mHours   = c.get(Calendar.HOUR);
        mMinutes = c.get(Calendar.MINUTE);
        mSeconds = c.get(Calendar.SECOND);

        // set a tick
        if (mTickAnimator != null) {
            // Cancels any earlier animator, so calling resume twice does not leave two ticking.
            mTickAnimator.cancel();
            mTickAnimator = null;
        }
        mTickAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(sDuration);
        mTickAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mTickAnimator.setInterpolator(new LinearInterpolator());
        mTickAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            // Runs once per completed one-second cycle, so the clock counts repeats rather than
            // rereading the time. Carries happen before resets: from 11:59:59, seconds become 60,
            // minutes gain 1 to reach 60, hours gain 1 to reach 12, then all three reset to 0.
            @Override
            public void onAnimationRepeat(Animator animation) {
                mSeconds++;
                mMinutes += mSeconds / 60;
                mHours += mMinutes / 60;

                if(mSeconds >= 60) {
                    mSeconds = 0;
                }

                if(mMinutes >= 60) {
                    mMinutes = 0;
                }

                if(mHours >= 12) {
                    mHours = 0;
                }
            }
        });
        ValueAnimatorUtil.resetDurationScale();
        mTickAnimator.start();

        // Starts the first frame; onDraw then keeps invalidating while the animator runs.
        invalidate();
    }

    /**
     * Takes effect on the next draw; no redraw is requested here.
     */
    public void setScale(float x, float y) {
        mScaleX = x;
        mScaleY = y;
    }

    /**
     * Each setter replaces one layer with a new drawable whose bounds are the new bitmap's size;
     * it shows on the next frame.
     */
    public void setClockPanelBitmap(Bitmap bitmap) {
        mClockPanel = new BitmapDrawable(getResources(), bitmap);
        mClockPanel.setBounds(0,0, bitmap.getWidth(), bitmap.getHeight());
    }

    public void setClockHourPointerBitmap(Bitmap bitmap) {
        mHourPointer = new BitmapDrawable(getResources(), bitmap);
        mHourPointer.setBounds(0,0,bitmap.getWidth(), bitmap.getHeight());
    }

    public void setClockMinutePointerBitmap(Bitmap bitmap) {
        mMinutePointer = new BitmapDrawable(getResources(), bitmap);
        mMinutePointer.setBounds(0,0,bitmap.getWidth(), bitmap.getHeight());
    }

    public void setClockSecondPointerBitmap(Bitmap bitmap) {
        mSecondPointer = new BitmapDrawable(getResources(), bitmap);
        mSecondPointer.setBounds(0,0,bitmap.getWidth(), bitmap.getHeight());
    }

    public void setClockGear0Bitmap(Bitmap bitmap) {
        mGear0 = new BitmapDrawable(getResources(), bitmap);
        mGear0.setBounds(0,0,bitmap.getWidth(), bitmap.getHeight());
    }

    public void setClockGear1Bitmap(Bitmap bitmap) {
        mGear1 = new BitmapDrawable(getResources(), bitmap);
        mGear1.setBounds(0,0,bitmap.getWidth(), bitmap.getHeight());
    }

    public void setClockGear2Bitmap(Bitmap bitmap) {
        mGear2 = new BitmapDrawable(getResources(), bitmap);
        mGear2.setBounds(0,0,bitmap.getWidth(), bitmap.getHeight());
    }

    public void setClockAxisBitmap(Bitmap bitmap) {
        mAxis = new BitmapDrawable(getResources(), bitmap);
        mAxis.setBounds(0,0, bitmap.getWidth(), bitmap.getHeight());

        // Rebuilds the backing square so it stays twice the new axis size.
        mGearBg = new ColorDrawable(0xff333333);
        mGearBg.setBounds(0,0, mAxis.getBounds().width() * 2, mAxis.getBounds().height() * 2);
    }

    public void setClockCoverBitmap(Bitmap bitmap) {
        mCover = new BitmapDrawable(getResources(), bitmap);
        mCover.setBounds(0,0,bitmap.getWidth(), bitmap.getHeight());
    }

    public void setClockDotBitmap(Bitmap bitmap) {
        mDot = new BitmapDrawable(getResources(), bitmap);
        mDot.setBounds(0,0,bitmap.getWidth(), bitmap.getHeight());
    }
}
