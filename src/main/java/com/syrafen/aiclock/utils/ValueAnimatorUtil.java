/*
 * Forces animator timing back to real time by writing ValueAnimator's private static scale field.
 */
package com.syrafen.aiclock.utils;

import android.animation.ValueAnimator;

import java.lang.reflect.Field;

/**
 * ValueAnimator helpers.
 */
public class ValueAnimatorUtil {

    /**
     * Sets ValueAnimator's global duration scale back to 1. With "animator duration scale" off in
     * the developer options the scale is 0, and every animator ends at once, which would stop the
     * clock's tick animator. The field is hidden, so it is reached by reflection; if that fails the
     * scale is left unchanged.
     */
    public static void resetDurationScale() {
        try {
            Field field = ValueAnimator.class.getDeclaredField("sDurationScale");
            field.setAccessible(true);
            // The field is static, so no instance is passed.
            field.setFloat(null, 1f);
        } catch (Throwable e) {
            // Throwable is caught, so access refused by the runtime only prints a trace.
            e.printStackTrace();
        }
    }
}
