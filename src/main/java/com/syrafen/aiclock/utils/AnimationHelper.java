/*
 * Plays a circular reveal that makes a view appear. The end radius is worked out from the start
 * point so the circle reaches every corner, then the view is made visible and the animator
 * started, and the caller hears back through OnAnimationListener.
 */
package com.syrafen.aiclock.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewAnimationUtils;

/**
 * Circular reveal of a view.
 */
public class AnimationHelper {

    public interface OnAnimationListener {
        /**
         * The view is fully shown.
         */
        void onShowEnd();

        /**
         * The view is fully hidden.
         */
        void onHideEnd();
    }

    /**
     * Shows view with a circle that grows from (x, y), in the view's own coordinates, from
     * startRadius until it covers the farthest corner, in duration ms. The listener's onShowEnd
     * runs when the circle is complete. The view must be attached.
     */
    public static void showViewFromPoint(final View view, int x, int y, int startRadius, int duration,
                                         final OnAnimationListener listener) {
        // Distance to the farther edge on each axis: for a 100x200 view and point (30, 50), dx is
        // 70 and dy is 150, so the radius below is about 165.5.
        int dx = Math.max(x, view.getWidth() - x);
        int dy = Math.max(y, view.getHeight() - y);
        float endRadius = (float) Math.hypot(dx, dy);

        Animator animator = ViewAnimationUtils.createCircularReveal(view, x, y, startRadius, endRadius);
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onShowEnd();
                }
            }
        });
        // Made visible before start, since a view left invisible would run the reveal unseen.
        view.setVisibility(View.VISIBLE);
        animator.start();
    }
}
