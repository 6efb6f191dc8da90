/*
 * Converts dp to whole pixels, e.g. 45 dp at density 1.5: 67.5 + 0.5 truncates to 68.
 */
package com.syrafen.aiclock.view.wheel;

import android.content.Context;

public class WheelUtils {
	/**
	 * dp to px for the screen density, rounded to the nearest pixel.
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
