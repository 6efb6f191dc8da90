package com.sollavex.astrology.horoscope.signs.global.util;

import android.app.Activity;
import android.content.Context;

/**
 * Activity工具类
 */
public class ActivityUtil {

    /**
     * An Activity is usable until it starts finishing or is destroyed; any other context is
     * usable when present.
     */
    public static boolean isAvailable(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }
}
