/*
 * Guards UI work against an activity that is gone, combining the null, finishing and destroyed
 * checks in one call.
 */
package com.syrafen.aiclock.function.faceold.util;

import android.app.Activity;

/**
 * Activity工具类
 */
public class ActivityUtil {

    /**
     * An activity can still be used until it starts finishing or is destroyed.
     */
    public static boolean isAvailable(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
