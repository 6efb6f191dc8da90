/*
 * Provider for the circular dial clock widget. Each callback first runs the base class handling,
 * which refreshes ClockAlarmManager's widget state, and then logs under TAG; enabling and deleting
 * also upload statistics events, and each update also starts the manager's widget thread.
 */
package com.syrafen.aiclock.function.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

import com.syrafen.aiclock.base.log.Loger;
import com.syrafen.aiclock.function.clock.ClockAlarmManager;
import com.syrafen.aiclock.utils.statistics.StatisticsTools;

public class ClockCircleWidgetProvider extends BaseAppWidgetProvider {
    private String TAG = "ClockCircleWidgetProvider";
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        Loger.i(TAG,"onDeleted");
        // One deletion callback may carry several widget IDs, so one event can stand for more than
        // one removed widget.
        StatisticsTools.uploadData("widget_delete_dial");
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        Loger.i(TAG,"onDisabled");
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Loger.i(TAG,"onEnabled");
        // onEnabled fires only when the first instance of this provider is added, so later dial
        // widgets record no add event.
        StatisticsTools.uploadData("widget_add_dial");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        Loger.i(TAG,"onReceive");
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Loger.i(TAG,"onUpdate");
        ClockAlarmManager.getInstance().runWidgetThread();
    }
}
