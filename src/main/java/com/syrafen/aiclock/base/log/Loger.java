package com.syrafen.aiclock.base.log;

import android.util.Log;

/**
 * Static log helpers over android.util.Log. Several messages given in one call are joined with
 * a space.
 */
public class Loger {

    private static final String DEFAULT_TAG = "Loger";

    private static String join(String... msgs) {
        if (msgs == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < msgs.length; i++) {
            if (i > 0) {
                builder.append(' ');
            }
            builder.append(msgs[i]);
        }
        return builder.toString();
    }

    public static void v(String msg) {
        Log.v(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void v(String tag, String... msgs) {
        Log.v(tag, join(msgs));
    }

    public static void d(String tag, String... msgs) {
        Log.d(tag, join(msgs));
    }

    public static void d(String tag, Throwable tr) {
        Log.d(tag, String.valueOf(tr), tr);
    }

    public static void i(String tag, String... msgs) {
        Log.i(tag, join(msgs));
    }

    public static void w(String tag, String... msgs) {
        Log.w(tag, join(msgs));
    }

    public static void e(String tag, String... msgs) {
        Log.e(tag, join(msgs));
    }

    public static void e(String tag, Throwable tr) {
        Log.e(tag, String.valueOf(tr), tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
