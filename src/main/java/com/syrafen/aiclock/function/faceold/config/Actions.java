/*
 * String constants for three action identifiers: authentication, closing every activity except the
 * main one, and opening the permission request page.
 */
package com.syrafen.aiclock.function.faceold.config;

public class Actions {
    public static final String ACTION_AUTHENTIC = "com.alarmclock.music.themes.timers.action.ACTION_AUTHENTIC";
    /** 通用的关闭所有Activity Action */
    public static final String ACTION_CLOSE_ALL_ACTIVITYS_EXCEPT_MAIN = "action_close_all_activitys_except_main";

    /** 请求权限页面 */
    public static final String ACTION_PAGE_REQUEST_PERMISSIONS = "com.alarmclock.music.themes.timers.action.PAGE_REQUEST_PERMISSIONS";

}
