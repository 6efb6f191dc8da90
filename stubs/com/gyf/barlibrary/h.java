/*
 * Only init acts; titleBar and destroy do nothing here, unlike ImmersionBar, which pads the title
 * bar by the status bar's height and releases its state on destroy.
 */
package com.gyf.barlibrary;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for ImmersionBar (com.gyf.barlibrary, obfuscated here as h), which no registry serves.
 * Only the calls BasicActivity makes: it paints the status bar with the chosen colour and lets
 * the activity's content fit the system windows.
 */
public class h {
    private final Activity mActivity;
    private int mStatusBarColor;
    private boolean mFitsSystemWindows;

    private h(Activity activity) {
        mActivity = activity;
    }

    public static h with(Activity activity) {
        return new h(activity);
    }

    /**
     * The title bar stays where the layout puts it, since the content fits the system windows.
     */
    public h titleBar(View view, boolean statusBarFlag) {
        return this;
    }

    public h fitsSystemWindows(boolean fits) {
        mFitsSystemWindows = fits;
        return this;
    }

    public h statusBarColor(@ColorRes int colorRes) {
        mStatusBarColor = ContextCompat.getColor(mActivity, colorRes);
        return this;
    }

    public h statusBarColorInt(int color) {
        mStatusBarColor = color;
        return this;
    }

    public void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mActivity.getWindow().setStatusBarColor(mStatusBarColor);
        }
        ViewGroup content = mActivity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(mFitsSystemWindows);
        }
    }

    public void destroy() {
    }
}
