/*
 * Stand-in for a private thread helper (no registry serves it): runs code on the main thread
 * after a delay, and takes back what has not run yet.
 */
package d.i.a.b;

import android.os.Handler;
import android.os.Looper;

public class d_2 {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private d_2() {
    }

    public static void runOnMainThread(Runnable runnable, long delayMillis) {
        sMainHandler.postDelayed(runnable, delayMillis);
    }

    public static void cancel(Runnable runnable) {
        sMainHandler.removeCallbacks(runnable);
    }
}
