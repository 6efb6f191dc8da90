/*
 * Static helpers that read screen metrics, convert dp and sp to pixels, show or hide the soft
 * keyboard, check whether a package is installed, and open links in a browser or the market app.
 * Most methods read resources and system services through the application context from
 * GlobalApplication.get(). The keyboard helpers use the context of the view passed in.
 * gotoGoogleMarket first asks isMarketExist, which goes through isAppExist, and it falls back to
 * openWeb when the market app is absent or fails to start.
 */
package com.sollavex.astrology.horoscope.signs.global.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.sollavex.astrology.horoscope.signs.global.GlobalApplication;
import com.syrafen.aiclock.R;

public class DisplayUtil {

    /**
     * Multiplies by the display density and rounds to the nearest pixel: 15dp at density 1.5 is
     * 22.5, which rounds to 23.
     */
    public static int dp2px(float dp) {
        float scale = GlobalApplication.get().getResources().getDisplayMetrics().density;
        return Math.round(dp * scale);
    }


    /**
     * getRealSize gives the full physical display width, without removing system bars. Returns 0
     * when the window service cannot be obtained.
     */
    public static int getScreenWidth() {
        WindowManager windowManager = (WindowManager) GlobalApplication.get().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return 0;
        }
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        return point.x;
    }

    /**
     * Height counterpart of getScreenWidth: it includes system bars and returns 0 without a window
     * service.
     */
    public static int getScreenHeight() {
        WindowManager windowManager = (WindowManager) GlobalApplication.get().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return 0;
        }
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        return point.y;
    }

    public static int getStatusBarHeight() {
        //获取status_bar_height资源的ID
        Resources resources = Resources.getSystem();
        // getIdentifier returns 0 when the platform has no resource by that name, so only a
        // positive id is read.
        int resourceId = Resources.getSystem().getIdentifier("status_bar_height","dimen","android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * 获取底部虚拟按键的高度
     */
    public static int getNavigationBarHeight() {
        Resources resources = Resources.getSystem();
        // The platform dimension is read whether or not a navigation bar is on screen at the
        // moment. It is 0 only when the resource id is missing.
        int resourceId = Resources.getSystem().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }


    /**
     * 隐藏软键盘
     */
    public static void hideSoftInputPan(View view) {
        if (view == null) {
            return;
        }
        View target = view;
        InputMethodManager manager = (InputMethodManager) target.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // Works through the view's window token, so the view does not need focus. It only has
            // to be attached to the window that owns the keyboard.
            manager.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }

    /**
     * 显示软键盘
     */
    public static void showSoftInputPan(EditText editText) {
        if (editText == null) {
            return;
        }
        // The field takes focus first so that the input method attaches to it. SHOW_FORCED then
        // asks for the keyboard even without an explicit user request.
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Any failure from the package lookup gives false, including the exception thrown for a
     * package that is not installed. An empty or null name also gives false without a lookup.
     */
    public static boolean isAppExist(String pn) {
        if (TextUtils.isEmpty(pn)) {
            return false;
        }

        PackageInfo packageInfo;
        try {
            packageInfo = GlobalApplication.get().getPackageManager()
                    .getPackageInfo(pn, PackageManager.GET_SHARED_LIBRARY_FILES);

        } catch (Exception e) {
            LogUtil.e("MachineUtil", e);
            packageInfo = null;
        }

        return packageInfo != null;
    }


    public static boolean isLandscape() {
        Configuration config = GlobalApplication.get().getResources().getConfiguration();
        return config.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }


    /**
     * applyDimension uses the scaled density, which includes the user's font scale. The cast
     * truncates instead of rounding: 15sp at 1.5 is 22.5, which becomes 22.
     */
    public static int sp2px(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                GlobalApplication.get().getResources().getDisplayMetrics());
    }

    public static void openWeb(String url) {
        // Always goes through the application context, so the NEW_TASK branch in the overload
        // below applies.
        openWeb(GlobalApplication.get(), url);
    }

    public static void openWeb(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (context == null) {
            return;
        }

        // An Activity context that ActivityUtil reports as unavailable is skipped, so nothing
        // starts from it.
        if (context instanceof Activity && !ActivityUtil.isAvailable(context)) {
            return;
        }
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        // A non-Activity context has no task of its own, so the intent must carry
        // FLAG_ACTIVITY_NEW_TASK to start.
        if (!(context instanceof Activity)) {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(it);
    }

    /**
     * pn may be a bare package name, a market detail URI, a browser detail link, or any other
     * http(s) URL. Each form is routed to the market app or to the browser.
     */
    public static void gotoGoogleMarket(Context context, String pn, boolean openWebIfNoGoogleMarket) {
        if (context == null || TextUtils.isEmpty(pn)) {
            return;
        }

        if (!isMarketExist()) {
            if (openWebIfNoGoogleMarket) {
                // A browser handles neither the market scheme nor a bare package name, so both
                // become the browser detail link.
                String browserDetail = context.getResources().getString(R.string.google_market_app_detail_browser_https);
                openWeb(context, pn.contains("://") ? pn.replace(context.getResources()
                        .getString(R.string.google_market_app_detail), browserDetail) : browserDetail + pn);
            }
            return;
        }

        String url = pn;
        try {

            // Input that already starts with the market detail prefix is used unchanged. Any other
            // form is normalised to a package name and then prefixed.
            if (!url.startsWith(context.getResources().getString(R.string.google_market_app_detail))) {
                // 浏览器链接只保留 id= 之后的包名
                if (url.startsWith(context.getResources().getString(R.string.google_market_app_detail_browser_http))) {
                    // Keeps only the text after "id=". For example, a detail link ending in
                    // "?id=com.example.app" becomes "com.example.app". Both the http and https
                    // link forms take this same cut.
                    url = url.substring(url.indexOf("id=") + 3);
                } else if (url.startsWith(context.getResources().getString(R.string.google_market_app_detail_browser_https))) {
                    url = url.substring(url.indexOf("id=") + 3);
                } else if (url.startsWith("http://") || url.startsWith("https://")) {
                    // A web URL that is not a store detail link goes straight to the browser and
                    // never reaches the market.
                    openWeb(context, url);
                    return;
                }

                url = context.getResources().getString(R.string.google_market_app_detail) + url;
            }

            Intent gotoMarket = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url));
            // Tying the intent to the market package stops other apps from taking the URI. If that
            // start fails, the catch opens the browser detail link.
            gotoMarket.setPackage(context.getResources()
                    .getString(R.string.google_market_package));

            // From an Activity, the market opens as a separate document that is left out of
            // history. From any other context it needs a new, cleared task.
            if (context instanceof Activity) {
                gotoMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                gotoMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            } else {
                gotoMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                gotoMarket.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            context.startActivity(gotoMarket);
        } catch (Exception e) {
            LogUtil.e("MachineUtil", e);
            //如果去google market失败了，去浏览器打开
            // A browser does not handle the market scheme, so the market detail URI goes back to
            // the browser detail link.
            openWeb(context, url.replace(context.getResources().getString(R.string.google_market_app_detail),
                    context.getResources().getString(R.string.google_market_app_detail_browser_https)));
        }
    }

    /**
     * Looks up the package named by the google_market_package string resource.
     */
    public static boolean isMarketExist() {
        String pn = GlobalApplication.get().getResources().getString(R.string.google_market_package);
        return isAppExist(pn);
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

}
