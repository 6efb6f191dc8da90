/*
 * Stand-in for the legacy Firebase Remote Config, FirebaseRemoteConfig (the registry does not
 * serve Firebase). There is no config server here: fetch succeeds with no values, so after
 * activateFetched every getString answers its default, the empty string.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class a_2 {

    private static a_2 sInstance;

    private c_2 mSettings = new c_2.a_2().build();
    private Map<String, String> mFetched;
    private final Map<String, String> mActive = new HashMap<>();

    private a_2() {
    }

    public static synchronized a_2 getInstance() {
        if (sInstance == null) {
            sInstance = new a_2();
        }
        return sInstance;
    }

    /**
     * The settings are kept but never read here, unlike Firebase Remote Config, where developer
     * mode lifts the throttling of fetch.
     */
    public void setConfigSettings(c_2 settings) {
        mSettings = settings;
    }

    /**
     * Fetches the values; they take effect only after activateFetched. The returned task is
     * already complete, so its listeners run on the main thread soon after they are added.
     */
    public Task<Void> fetch() {
        synchronized (this) {
            // No server: the fetched set is empty.
            mFetched = Collections.emptyMap();
        }
        return Tasks.forResult(null);
    }

    /**
     * Makes the last fetched values the active ones.
     *
     * @return false when there was nothing fetched to activate
     */
    public synchronized boolean activateFetched() {
        if (mFetched == null) {
            return false;
        }
        mActive.clear();
        mActive.putAll(mFetched);
        mFetched = null;
        return true;
    }

    /**
     * The active value of the key, or "" when it has none.
     */
    public synchronized String getString(String key) {
        String value = mActive.get(key);
        return value == null ? "" : value;
    }
}
