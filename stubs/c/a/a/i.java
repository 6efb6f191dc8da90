/*
 * Stand-in for a private helper of the ad/commerce SDK (no registry serves it): runs code on the
 * main thread after a delay.
 */
package c.a.a;

import android.os.Handler;
import android.os.Looper;

public class i {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private i() {
    }

    public static void runOnMainThread(Runnable runnable, long delayMillis) {
        sMainHandler.postDelayed(runnable, delayMillis);
    }
}
