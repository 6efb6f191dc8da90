/*
 * Reads the system brightness setting and sets a per-window override on the same 0-255 scale.
 */
package com.syrafen.aiclock.utils;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Screen brightness on the 0-255 scale of the system setting.
 */
public class ScreenBrightnessUtil {

    /**
     * Used when the system setting cannot be read.
     */
    private static final int DEFAULT_BRIGHTNESS = 128;

    /**
     * The system-wide brightness, 0-255.
     */
    public static int getScreenBrightness(Context context) {
        // The default is returned when the setting has no value.
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, DEFAULT_BRIGHTNESS);
    }

    /**
     * Sets the brightness of this activity's window only; the system setting is left as it is.
     * brightness is 0-255, e.g. 51 gives 0.2.
     */
    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Divided by 255f to give the window's 0-1 range; 255 gives full brightness.
        lp.screenBrightness = brightness / 255f;
        // The changed attributes take effect only once set back on the window.
        activity.getWindow().setAttributes(lp);
    }
}
