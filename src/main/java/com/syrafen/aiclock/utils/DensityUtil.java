/*
 * Converts dp and sp to whole pixels with the metrics of the given context, and reads the current
 * screen width.
 */
package com.syrafen.aiclock.utils;

import android.content.Context;

/**
 * dp / sp to px conversion and the screen size.
 */
public class DensityUtil {

    /**
     * Rounded to the nearest pixel: 10 dp at density 2.75 gives 28 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Uses the scaled density, so the user's font size setting counts.
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Same rounding as dip2px: 14 sp at a scaled density of 3 gives 42 px.
        return (int) (spValue * fontScale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        // Width in the current orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
