/*
 * Formatting helpers for clock text: zero-padding a number and turning epoch milliseconds into a
 * day/month/year hour:minute string.
 */
package com.syrafen.aiclock.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatUtils {

    /**
     * 将时间补零，例：个位数，将[0-9]转换[00-09]，二位数，将[10-99]转换[10-99]
     * @param time
     * @return
     */
    public static String formatTime(int time) {
        // Example: 7 gives "07", 42 gives "42", 100 gives "100".
        return time < 10 ? "0" + String.valueOf(time) : String.valueOf(time);
    }

    public static String getSimpleDateByCurrentTime(long timeMillis) {
        // A fresh formatter per call shares no instance between threads; it uses the default
        // locale and time zone, with HH as the 24-hour clock.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        Date date = new Date(timeMillis);
        return format.format(date);
    }
}
