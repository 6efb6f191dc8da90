package com.sollavex.astrology.horoscope.signs.global.util;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable tr) {
        Log.e(tag, String.valueOf(tr), tr);
    }
}
