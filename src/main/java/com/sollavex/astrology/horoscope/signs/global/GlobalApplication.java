package com.sollavex.astrology.horoscope.signs.global;

import android.content.Context;

import com.syrafen.aiclock.base.application.GOApplication;

/**
 * Gives the helpers of this package the application context, which GOApplication holds.
 */
public class GlobalApplication {

    public static Context get() {
        return GOApplication.getAppContext();
    }
}
