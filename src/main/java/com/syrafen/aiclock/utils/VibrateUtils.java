/*
 * Static wrappers around the system Vibrator, fetched from the application context on every call:
 * a single buzz, a pattern, an endless pattern and cancel.
 */
package com.syrafen.aiclock.utils;

import android.app.Service;
import android.os.Vibrator;

import com.syrafen.aiclock.base.application.GOApplication;

public class VibrateUtils {

    public static void vibrate(long milliseconds) {
        Vibrator vib = (Vibrator) GOApplication.getAppContext().getSystemService(Service.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
    }

    public static void vibrate(long[] pattern, int repeate) {
        Vibrator vib = (Vibrator) GOApplication.getAppContext().getSystemService(Service.VIBRATOR_SERVICE);
        // Pattern entries alternate off and on durations in milliseconds, starting with off;
        // repeate is the index to loop from, or -1 to play once.
        vib.vibrate(pattern, repeate);
    }

    public static void vibrateCancel() {
        Vibrator vib = (Vibrator) GOApplication.getAppContext().getSystemService(Service.VIBRATOR_SERVICE);
        vib.cancel();
    }

    public static void vibrateRepeatedly() {
        Vibrator vib = (Vibrator) GOApplication.getAppContext().getSystemService(Service.VIBRATOR_SERVICE);
        // Waits 400 ms, vibrates 200 ms and loops from index 0 until vibrateCancel is called.
        vib.vibrate(new long[]{400, 200}, 0);
    }
}
