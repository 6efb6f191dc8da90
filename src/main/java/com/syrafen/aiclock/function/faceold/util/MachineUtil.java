/*
 * Device and display helpers. DENSITY and DISPLAYMETRICS are read once from the application
 * context when the class loads, so dp2px and sp2px use those values from then on. The screen-size
 * methods ask the given context's WindowManager on each call. The keyboard helpers find the
 * InputMethodManager through the EditText's own context.
 */
package com.syrafen.aiclock.function.faceold.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.syrafen.aiclock.base.application.GOApplication;

/**
 * <p>设备相关的参数获取</p>
 */
public class MachineUtil {

    /**
     * GOApplication.getAppContext() must already return a context when this class is first used,
     * because the fields below read its resources during class initialization.
     */
    private static Context sContext = GOApplication.getAppContext();
    public final static float DENSITY =
            sContext.getResources().getDisplayMetrics().density;
    public final static DisplayMetrics DISPLAYMETRICS =
            sContext.getResources().getDisplayMetrics();

    /**
     * 将dp转换为px
     * @param dpValue dp值
     * @return px值
     */
    public static int dp2px(float dpValue) {
        // Rounds to the nearest pixel. For example, 10dp at density 2.75 is 27.5, which becomes
        // 28.
        return Math.round(dpValue * DENSITY);
    }

    /**
     * 获取屏幕的高度
     * @param context 上下文
     * @return 手机屏幕的高度
     */
    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        if (null == windowManager) {
            // 0 means no window service was available, not a real screen size.
            return 0;
        }

        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        // Fills point with the default display's size in pixels; y is the height and x is the
        // width in the current orientation.
        display.getSize(point);
        return point.y;
    }

    /**
     * 获取屏幕的宽度
     * @param context 上下文
     * @return 屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        if (null == windowManager) {
            return 0;
        }

        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return point.x;
    }

    /**
     * 获取状态栏的高度
     * @return 状态栏的高度
     */
    public static int getStatusBarHeight() {
        // status bar height

        int statusHeight = 0;
        // Uses the framework's system resources and looks the dimension up by name, so the value
        // comes from the platform, not the app.
        Resources resources = Resources.getSystem();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        //获取status_bar_height资源的ID
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusHeight = resources.getDimensionPixelSize(resourceId);
        }

        return statusHeight;
    }

    /**
     * 判断是否横屏
     */
    public static boolean isLandscape(Context context) {
        // Reads the context's current configuration, so the answer follows rotation at the time of
        // the call.
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 获取设备的型号
     * @return 机器的型号
     */
    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 弹出键盘
     */
    public static void showSoftInputPan(EditText editText) {
        if(editText == null) {
            return;
        }

        // The field takes focus first so the keyboard that opens is bound to this EditText.
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, for example through
            // hideSoftInputPan.
            inputManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * 隐藏键盘
     */
    public static void hideSoftInputPan(EditText editText) {
        if(editText == null) {
            return;
        }

        InputMethodManager inputMethodManager =
                (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        if(inputMethodManager != null) {
            // Hides by the EditText's window token with flags 0, so it does not require that this
            // field opened the keyboard.
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }

    }

    /**
     * 将sp转换为px
     * @param spValue sp值
     * @return px值
     */
    public static int sp2px(float spValue) {
        // The cast truncates instead of rounding. For example, 14sp with a scaled density of 3.45
        // is 48.3 and returns 48.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue,
                DISPLAYMETRICS);
    }

}
