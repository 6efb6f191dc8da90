/*
 * Holds the fixed analytics event names, grouped by screen: home alarm list, bedside mode, alarm
 * editing, reminder popup, navigation, schedule, rating and feedback guides, widgets, stopwatch
 * and timer. Each constant is a plain string that a caller passes as the operate id, and
 * StatisticsTools.uploadData sends that id to Firebase Analytics as the event name. Nothing here
 * is computed or checked. The string values, not the Java names, are what appear in reports.
 */
package com.syrafen.aiclock.utils.statistics;

public class StatisticsConstants {

    //首页闹钟操作
    public static final String CLOCK_CLICK_ADD = "clock_click_add";
    public static final String CLOCK_CLICK_OPEN = "clock_click_open";
    public static final String CLOCK_CLICK_CLOSE = "clock_click_close";
    /**
     * Values keep their mixed case exactly as written. Firebase event names are case-sensitive, so
     * changing the case of a value starts a new event instead of renaming the old one.
     */
    public static final String CLOCK_CLICK_NIGHTSTAND = "clock_click_Nightstand";
    public static final String CLOCK_CLICK_SET_THEME = "clock_click_Set_theme";
    public static final String CLOCK_CLICK_REMINDER = "clock_click_reminder";
    public static final String CLOCK_CLICK_CHANGE = "clock_click_change";


    //床头柜界面操作
    public static final String BEDSIDE_LIGHT_OPEN = "Bedside_light_open";
    public static final String BEDSIDE_LIGHT_CLOSE= "Bedside_light_close";
    public static final String BEDSIDE_WIFI_OPEN = "Bedside_wifi_open";
    public static final String BEDSIDE_WIFI_CLOSE = "Bedside_wifi_close";
    public static final String BEDSIDE_SHOW = "Bedside_show";
    public static final String BEDSIDE_NET = "Bedside_net";
    public static final String BEDSIDE_CLICK_CLOSE = "Bedside_click_close";

    //编辑闹钟操作
    public static final String SCENE_SHOW = "scene_show";
    public static final String SCENE_CLICK_TAB= "scene_click_tab";
    /**
     * The Java name and its value are two separate contracts. Code compiles against the name and
     * reports group by the value, so editing one without the other either breaks callers or splits
     * the event history.
     */
    public static final String SENCE_CLICK = "sence_click";

    public static final String SET_SHOW = "set_show";
    public static final String SET_CLICK_THEMES = "set_click_themes";
    public static final String SET_TIME_CHANGE = "set_time_change";
    public static final String SET_DURATION_CHANGE = "set_duration_change";
    public static final String OLD_ENTRANCE_CLICK = "old_entrance_click";

    public static final String SAVE_OLDCLOCK = "save_oldclock";
    public static final String SAVE_NEWCLOCK = "save_newclock";
    public static final String SET_THEMES_CHANGE = "set_themes_change";

    //提醒弹窗
    public static final String CLOCK_SHOW = "clock_show";
    public static final String SETCLOCK_CLICK_RING = "setclock_click_ring";
    public static final String SETCLOCK_SHOW = "setclock_show";


    //导航
    public static final String SIDEBAR_CLICK_BEDSIDE = "Sidebar_click_Bedside";
    public static final String SIDEBAR_CLICK_SET = "Sidebar_click_set";
    /**
     * Changing any value here changes the reported event name as well. Earlier data stays under
     * the old name.
     */
    public static final String CLCIK_EVENT = "clcik_event";
    public static final String SIDEBAR_CLICK_NEW_GUIDELINES = "Sidebar_click_New_guidelines";
    public static final String CLOCK_THEMES = "clock_themes";
    public static final String CLOCK_SIDEBAR_SHOW = "clock_Sidebar_show";

    //日程
    public static final String EVENT_SHOW ="event_show";
    public static final String EVENT_ADD_CLICK ="event_add_click";
    public static final String EVENT_ITEM_CLICK ="event_item_click";
    public static final String EVENT_SAVE_CLICK ="event_save_click";
    public static final String EVENT_DELETE_CLICK ="event_delete_click";

    //指引
    public static final String GUIDE_5STAR_SHOW ="guide_5star_show";
    public static final String GUIDE_5STAR_CANCEL ="guide_5star_cancel";
    public static final String GUIDE_5STAR_RATE ="guide_5star_rate";
    public static final String GUIDE_RATE ="guide_rate";
    public static final String GUIDE_CLOSE ="guide_close";
    public static final String GUIDE_SHOW ="guide_show";
    //反馈指引
    public static final String GUIDE_FEEDBACK_SHOW ="guide_feedback_show";
    public static final String GUIDE_FEEDBACK_FEEDBACK ="guide_feedback_feedback";
    public static final String GUIDE_FEEDBACK_CLOSE ="guide_feedback_close";

    //=======widget===========
    public static final String WIDGET_ADD_TIME  = "widget_add_time";
    public static final String WIDGET_ADD_DIAL = "widget_add_dial";

    public static final String WIDGET_DELETE_TIME = "widget_delete_time";
    public static final String WIDGET_DELETE_DIAL = "widget_delete_dial";

    public static final String SETCLICL_CLOCK_DELETE = "setclicl_clock_delete";

    //=======stopwatch===========
    public static final String STOPWATCH_SHOW = "stopwatch_show";
    public static final String STOPWATCH_CLICK_START = "stopwatch_click_start";
    public static final String STOPWATCH_CLICK_STOP = "stopwatch_click_stop";
    public static final String STOPWATCH_CLICK_RESET = "stopwatch_click_reset";
    public static final String STOPWATCH_CLICK_LAP = "stopwatch_click_lap";

    //=======timer===========
    public static final String TIMER_SHOW = "timer_show";
    public static final String TIMER_CLICK_START_TIME = "timer_click_start_time";
    public static final String TIMER_CLICK_START = "timer_click_start";
    public static final String TIMER_CLICK_STOP = "timer_click_stop";
    public static final String TIMER_CLICK_RESET = "timer_click_reset";

    //闹钟提醒弹窗数据为空
    public static final String KEY_ALARM_POP_DATA_NULL = "key_alarm_pop_data_null";

}
