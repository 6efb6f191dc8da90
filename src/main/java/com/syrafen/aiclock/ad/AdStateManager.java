/*
 * Keeps one AdState code per ad key in a lazily created singleton. AdPresenter writes it at each
 * lifecycle step and reads it to block duplicate loads for a key.
 */
package com.syrafen.aiclock.ad;

import android.text.TextUtils;

import java.util.HashMap;

public class AdStateManager {
    private static final String TAG = "AdStateManager";
    private HashMap<String, Integer> mStates;

    private AdStateManager() {
        this.mStates = new HashMap<>();
    }


    private static class Holder {
        private static AdStateManager sInstance = new AdStateManager();
    }

    public static AdStateManager getInstance() {
        return Holder.sInstance;
    }

    /**
     * Empty and unknown keys both read as STATE_INIT, so a key never saved looks the same as one
     * reset by destoryAd.
     */
    public int getState(String key) {
        if (TextUtils.isEmpty(key)){
            return AdState.STATE_INIT;
        }
        if (mStates.containsKey(key)){
            return mStates.get(key);
        }
        return AdState.STATE_INIT;
    }

    /**
     * Empty keys are dropped without storing. Any int is accepted, not only AdState codes.
     */
    public void saveState(String key,int state) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        mStates.put(key, state);
    }
}
