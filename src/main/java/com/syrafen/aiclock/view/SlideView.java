/*
 * ConstraintLayout that takes every touch from its children and notifies a listener when the
 * finger lifts after a leftward swipe. ACTION_DOWN stores the start point, a VelocityTracker
 * gathers the movement, and ACTION_UP compares displacement and speed against thresholds. The
 * tracker is recycled on up or cancel and obtained again when the next event arrives.
 */
package com.syrafen.aiclock.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.syrafen.aiclock.base.log.Loger;

/**
 * 滑动View
 */

public class SlideView extends ConstraintLayout {
    private static final String TAG = "SlideView";
    private float mDownX, mDownY;
    private VelocityTracker mVelocityTracker;
    private OnSlideTriggerListener mListener;

    public interface OnSlideTriggerListener {
        /**
         * 触发滑动
         */
        void onSlideTrigger();
    }

    public SlideView(Context context) {
        super(context);
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Intercepting every event means child views never receive touches, so their own click
        // handlers do not fire.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                float upX = event.getX();
                float upY = event.getY();
                float deltaX = upX - mDownX;
                float deltaY = upY - mDownY;
                mVelocityTracker.addMovement(event);
                // Passing 1000 gives the velocity in pixels per second.
                mVelocityTracker.computeCurrentVelocity(1000);
                float xVelocity = mVelocityTracker.getXVelocity();
                Loger.d(TAG, xVelocity + " " + Math.abs(deltaX));

                // The swipe must go left and be mostly horizontal (|dx| > 1.5 * |dy|), then be
                // either fast (over 300 px/s) or long (over 150px). For example, dx = -200 and dy
                // = 100 passes both checks even when slow. All thresholds are raw pixels, not dp.
                if (deltaX < 0 && Math.abs(deltaX) > Math.abs(deltaY * 1.5)) {
                    if (Math.abs(xVelocity) > 300 || Math.abs(deltaX) > 150) {
                        if (mListener != null) {
                            mListener.onSlideTrigger();
                        }
                    }
                }
                if (mVelocityTracker != null) {
                    mVelocityTracker.clear();
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                if (mVelocityTracker != null) {
                    mVelocityTracker.clear();
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;
        }
        // Returning true for ACTION_DOWN is what keeps the later move and up events coming to this
        // view.
        return true;
    }

    public void setOnSlideTriggerListener(OnSlideTriggerListener listener) {
        mListener = listener;
    }
}
