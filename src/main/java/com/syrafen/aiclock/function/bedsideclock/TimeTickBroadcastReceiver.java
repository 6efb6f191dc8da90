package com.syrafen.aiclock.function.bedsideclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes the once-a-minute time tick to the listener. ACTION_TIME_TICK is only delivered to
 * receivers registered at runtime.
 */
public class TimeTickBroadcastReceiver extends BroadcastReceiver {
    private TimeTickListener timeTickListener;

    public TimeTickBroadcastReceiver(TimeTickListener timeTickListener) {
        this.timeTickListener = timeTickListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_TIME_TICK.equals(intent.getAction()) && timeTickListener != null) {
            timeTickListener.onTimeTickUpdate();
        }
    }
}
