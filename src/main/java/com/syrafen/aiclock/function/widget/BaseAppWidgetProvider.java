/*
 * Widget provider base that keeps ClockAlarmManager in step with widget lifecycle changes. After
 * the framework's default handling, onEnabled, onDisabled and onUpdate each call
 * updateTurnOnWidget on the shared ClockAlarmManager instance, while onDeleted and onReceive only
 * delegate, so subclasses get this by calling super first.
 */
package com.syrafen.aiclock.function.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.syrafen.aiclock.function.clock.ClockAlarmManager;

public class BaseAppWidgetProvider extends AppWidgetProvider {

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        // Android calls this when the last instance of this provider is removed, so the manager is
        // told after the final widget is gone.
        ClockAlarmManager.getInstance().updateTurnOnWidget();
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        ClockAlarmManager.getInstance().updateTurnOnWidget();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // AppWidgetProvider.onReceive dispatches widget broadcasts to the onUpdate, onEnabled,
        // onDisabled and onDeleted overrides.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        ClockAlarmManager.getInstance().updateTurnOnWidget();
    }
}
