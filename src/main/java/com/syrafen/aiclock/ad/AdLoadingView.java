/*
 * An image view that spins as a loading indicator for a time the caller chooses, then stops and
 * reports through an animator listener.
 */
package com.syrafen.aiclock.ad;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

public class AdLoadingView extends AppCompatImageView {
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public AdLoadingView(Context context) {
        super(context);
    }

    public AdLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startLoading(long duration, Animator.AnimatorListener listener) {

        // Values 0 to 12, times 30, give rotations from 0 to 360 degrees in 30-degree steps. Each
        // 500 ms cycle is one full turn that moves in jumps like a clock hand, and at 12 the view
        // is back at 0.
        final ValueAnimator animator = ValueAnimator.ofInt(0, 12);
        animator.setDuration(500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            setRotation(value * 30);
        });
        animator.addListener(listener);
        animator.start();

        // The animation repeats forever, so this delayed cancel is what ends it. After duration ms
        // the listener receives onAnimationCancel and then onAnimationEnd.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animator.cancel();
            }
        }, duration);
    }
}
