/*
 * Shows toasts whose view is a padded TextView with a fixed background and white text. Every
 * public overload funnels into showToast. The resource-id overloads first resolve the text in
 * showToastWithResId. An optional ToastConfig replaces the duration and also sets gravity and
 * offsets.
 */
package com.sollavex.astrology.horoscope.signs.global.util;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.TextView;
import android.widget.Toast;

import com.syrafen.aiclock.R;

/**
 * Toast工具类
 */

public class ToastUtil {


    public static void showShort(Context cxt, CharSequence message) {
        showShort(cxt, message, null);
    }


    public static void showLong(Context cxt, CharSequence message) {
        showLong(cxt, message, null);
    }

    public static void showShort(Context cxt, CharSequence message, ToastConfig config) {
        showToast(cxt, message, Toast.LENGTH_SHORT, config);
    }

    private static void showToastWithResId(Context cxt, @StringRes int stringId, int durationIn, ToastConfig config) {
        // The null check must come before getResources, which would otherwise fail on a null
        // context.
        if (cxt == null) {
            return;
        }
        showToast(cxt, cxt.getResources().getText(stringId), durationIn, config);
    }
    public static void showShort(Context cxt, @StringRes int stringId) {
        showToastWithResId(cxt, stringId, Toast.LENGTH_SHORT, null);
    }

    public static void showLong(Context cxt, @StringRes int stringId) {
        showToastWithResId(cxt, stringId, Toast.LENGTH_LONG, null);
    }



    public static void showShort(Context cxt, @StringRes int stringId, ToastConfig config) {
        showToastWithResId(cxt, stringId, Toast.LENGTH_SHORT, config);
    }

    public static void showLong(Context cxt, @StringRes int stringId, ToastConfig config) {
        showToastWithResId(cxt, stringId, Toast.LENGTH_LONG, config);
    }

    public static void showLong(Context cxt, CharSequence message, ToastConfig config) {
        showToast(cxt, message, Toast.LENGTH_LONG, config);
    }

    private static void showToast( Context cxt, CharSequence message, int duration, ToastConfig config) {

        if (cxt == null) {
            return;
        }

        // A finishing or destroyed Activity gets no toast, and the call returns silently.
        if (cxt instanceof Activity) {
            Activity activity = (Activity) cxt;
            if (activity.isFinishing()) {
                return;
            }
            if (activity.isDestroyed()) {
                return;
            }
        }

        TextView view = new TextView(cxt);
        // With a single argument, setTextSize uses sp, so the 15 follows the user's font scale.
        // The padding is 15dp on every side.
        view.setTextSize(15);
        view.setPadding(DisplayUtil.dp2px(15), DisplayUtil.dp2px(15),
                DisplayUtil.dp2px(15), DisplayUtil.dp2px(15));
        view.setBackgroundResource(R.drawable.bg_shape_toast);
        view.setTextColor(cxt.getResources().getColor(R.color.white));
        view.setText(message);
        // The toast is built with a custom view instead of Toast.makeText, so the style comes from
        // the TextView above.
        Toast toast = new Toast(cxt);

        toast.setDuration(duration);
        toast.setView(view);

        // When a config is given, its duration overrides the one passed in. A showShort call with
        // a config therefore shows for the config's duration. Gravity and offsets change only in
        // this case.
        if (config != null) {
            toast.setDuration(config.getDuration());
            toast.setGravity(config.getGravity(), config.getXOffset(), config.getYOffset());
        }

        toast.show();

    }
}
