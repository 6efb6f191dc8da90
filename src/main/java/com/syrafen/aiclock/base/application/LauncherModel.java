package com.syrafen.aiclock.base.application;

import android.content.Context;

import com.syrafen.aiclock.base.preferences.SharedPreferencesManager;

/**
 * Holds the app-wide preferences. Created by GOApplication.onCreate through init.
 */
public class LauncherModel {

    private static LauncherModel sInstance;

    private final SharedPreferencesManager mSharedPreferencesManager;

    private LauncherModel(Context context) {
        mSharedPreferencesManager = new SharedPreferencesManager(context);
    }

    public static void init(Context context) {
        sInstance = new LauncherModel(context);
    }

    public static LauncherModel getInstance() {
        return sInstance;
    }

    public SharedPreferencesManager getSharedPreferencesManager() {
        return mSharedPreferencesManager;
    }
}
