/*
 * Wraps the view's ViewPropertyAnimator and a null-checked cancel; fadeMoveOut and fadeMoveIn are
 * a pair, the second undoing the translation and alpha the first applied.
 */
package com.syrafen.aiclock.utils;

import android.animation.Animator;
import android.view.View;

/**
 * Small view animations.
 */
public class AnimatorUtils {

    /**
     * Stops the animator where it is. A null animator is ignored.
     */
    public static void cancelAnimator(Animator animator) {
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * Slides view down by distance px while fading it out, after delay ms, over duration ms.
     * listener may be null.
     */
    public static void fadeMoveOut(View view, int distance, long duration, long delay, Animator.AnimatorListener listener) {
        // view.animate() returns the view's one shared property animator, so a new call takes over
        // from a running fade, and the listener is set every time so one from an earlier fade is
        // not reused.
        view.animate()
                .translationY(distance)
                .alpha(0f)
                .setDuration(duration)
                .setStartDelay(delay)
                .setListener(listener)
                .start();
    }

    /**
     * The reverse of fadeMoveOut: slides view back up to its place while fading it in. It starts
     * from wherever fadeMoveOut left it (distance px down when that has ended), so distance is not
     * needed here.
     */
    public static void fadeMoveIn(View view, int distance, long duration, long delay, Animator.AnimatorListener listener) {
        // Translation 0 is the position the layout gave the view.
        view.animate()
                .translationY(0)
                .alpha(1f)
                .setDuration(duration)
                .setStartDelay(delay)
                .setListener(listener)
                .start();
    }
}
