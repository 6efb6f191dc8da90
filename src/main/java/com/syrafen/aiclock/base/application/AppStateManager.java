/*
 * Tracks whether the app is in the foreground and which activity was last resumed, using lifecycle
 * callbacks the constructor registers on the Application. Resume and pause move a counter up and
 * down under a write lock. When a stop finds the counter at zero, the app is treated as moved to
 * the back. mFront records the front and back transitions for logging, while isFront() answers
 * from the counter alone.
 */
package com.syrafen.aiclock.base.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.syrafen.aiclock.base.log.Loger;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AppStateManager {

    private static final String TAG = "AppStateManager";
    /**
     * Makes moveToFront() run only on the change from back to front, not on every resume.
     */
    private final AtomicBoolean mFront = new AtomicBoolean(false);
    private int mPageOpenedCount;
    private Activity mCurrentActivity;
    /**
     * Static, so all instances share one lock even though each instance has its own counter.
     */
    private static final ReadWriteLock rwLock = new ReentrantReadWriteLock();
    private static final Lock wLock = rwLock.writeLock();

    private void moveToBack() {
        Loger.d(TAG, "move to back");
    }

    private void moveToFront() {
        Loger.d(TAG, "move to front");
    }

    // flag: 1 = page resumed, 2 = page paused, 0 = read only
    private int updatePageOpenedCount(int flag) {
        // Flag 0 still takes the write lock, so plain reads are serialized with the updates.
        wLock.lock();

        if (flag == 1) {
            mPageOpenedCount++;
        } else if (flag == 2) {
            mPageOpenedCount--;
        }

        // Clamps at zero so an extra pause, for example one without a counted resume, cannot push
        // the count negative.
        if (mPageOpenedCount < 0) {
            mPageOpenedCount = 0;
        }

        try {
            return mPageOpenedCount;
        } finally {
            wLock.unlock();
        }
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public AppStateManager(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                updatePageOpenedCount(1);
                if (mFront.get() == false) {
                    mFront.set(true);
                    moveToFront();
                }

                if (mCurrentActivity != activity) {
                    mCurrentActivity = activity;
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                updatePageOpenedCount(2);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Example: A pauses (count 0), B resumes (count 1), then A stops; the count is 1,
                // so the app stays in front. Only a stop while no activity is resumed moves it to
                // the back.
                if (updatePageOpenedCount(0) == 0) {
                    mFront.set(false);
                    moveToBack();
                }

                // Cleared only when the stopped activity is still the current one, so a late stop
                // of the previous activity does not wipe the newly resumed one.
                if (mCurrentActivity == activity) {
                    mCurrentActivity = null;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public boolean isFront() {
        // True only between a resume and its pause; in the gap between the last pause and the stop
        // it already returns false while mFront is still true.
        return updatePageOpenedCount(0) > 0;
    }
}
