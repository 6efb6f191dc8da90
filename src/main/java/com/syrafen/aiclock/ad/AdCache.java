/*
 * Keeps loaded ad results in one process-wide map keyed by string, reached through a lazily
 * created singleton. Every read and write takes the same private lock, so callers on different
 * threads see a consistent map. get returns null when nothing is stored under the key.
 */
package com.syrafen.aiclock.ad;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class AdCache {
    private static volatile AdCache sAdCache;
    private Object mLock = new Object();
    private Map<String, Object> mAdCache = new HashMap<>();

    /**
     * Double-checked locking: the volatile field lets the first null check skip the lock once the
     * instance exists.
     */
    public static AdCache getInstance() {
        if (sAdCache == null) {
            synchronized (AdCache.class) {
                if (sAdCache == null) {
                    sAdCache = new AdCache();
                }
            }
        }
        return sAdCache;
    }


    public Object get(@NonNull String key) {
        synchronized (mLock) {
            if (mAdCache.containsKey(key)) {
                return mAdCache.get(key);
            }
            return null;
        }
    }

    public boolean hasAd(@NonNull String key) {
        synchronized (mLock) {
            return mAdCache.containsKey(key);
        }
    }

    public void put(@NonNull String key, @NonNull Object adResult) {
        synchronized (mLock) {
            // A later put for the same key replaces the earlier result.
            mAdCache.put(key, adResult);
        }
    }

    public Object remove(@NonNull String key) {
        synchronized (mLock) {
            return mAdCache.remove(key);
        }
    }
}
