/*
 * Fixed durations in milliseconds, each built by multiplication from SECOND = 1000, plus two plain
 * numbers whose unit the code does not give.
 */
package com.syrafen.aiclock.utils.time;

public class TimeConstant {
    public static final long ALARM_INTERVAL_DEFAULT = 10;
    public static final long WRONG = -1;
    /**
     * 毫秒
     */
    public static final long SECOND = 1000;
    /**
     * 毫秒
     */
    public static final long MINUTE = 60 * SECOND;
    public static final long MINUTE10 = 10 * MINUTE;
    /**
     * 毫秒
     */
    public static final long HOUR = 60 * MINUTE;
    /**
     * 毫秒
     */
    public static final long DAY = 24 * HOUR;
    /**
     * DAY is 86,400,000 ms, so these values fit easily in a long.
     */
    public static final long DAY2 = 2 * DAY;
    public static final long DAY3 = 3 * DAY;
    /**
     * 毫秒
     */
    public static final long WEEK = 7 * DAY;
    /**
     * 6 * 3,600,000 = 21,600,000 ms.
     */
    public static final long HOUR_6 = 6*HOUR;
}
