package com.syrafen.aiclock.base.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes string values in the package's default preference file.
 */
public class PreferencesManager {

    private final SharedPreferences mSharedPreferences;

    private PreferencesManager(SharedPreferences sharedPreferences) {
        mSharedPreferences = sharedPreferences;
    }

    public static PreferencesManager getDefaultSharedPreference(Context context) {
        return new PreferencesManager(PreferenceManager.getDefaultSharedPreferences(context));
    }

    public String getString(String key, String defValue) {
        return mSharedPreferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        mSharedPreferences.edit().putString(key, value).apply();
    }
}
