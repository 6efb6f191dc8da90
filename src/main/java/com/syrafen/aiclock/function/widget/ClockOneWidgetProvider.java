/*
 * App widget provider for the digital clock that adds logging and statistics on top of the
 * BaseAppWidgetProvider callbacks. Each override calls super first, then logs and reports one
 * event: a delete event when instances are removed and an add event when the first instance is
 * enabled. onUpdate additionally has ClockAlarmManager fill in the date and start its ticking
 * thread.
 */
package com.syrafen.aiclock.function.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import com.syrafen.aiclock.base.log.Loger;
import com.syrafen.aiclock.function.clock.ClockAlarmManager;
import com.syrafen.aiclock.utils.statistics.StatisticsTools;

/**
 * Digital clock widget provider (layout_widget_clock_1). Like the dial widget it reports add and
 * delete events to statistics on top of the base refresh.
 */
public class ClockOneWidgetProvider extends BaseAppWidgetProvider {
    private String TAG = "ClockOneWidgetProvider";

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        Loger.i(TAG, "onDeleted");
        // Reported once per onDeleted call, even when appWidgetIds holds several removed widgets.
        StatisticsTools.uploadData("widget_delete_time");
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Loger.i(TAG, "onEnabled");
        StatisticsTools.uploadData("widget_add_time");
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Loger.i(TAG, "onUpdate");
        // The week, the date and the click target are set only by updateWidgetClock1Date, so a
        // new widget gets them here; the widget thread then keeps the time ticking.
        ClockAlarmManager.getInstance().updateWidgetClock1Date();
        ClockAlarmManager.getInstance().runWidgetThread();
    }
}
