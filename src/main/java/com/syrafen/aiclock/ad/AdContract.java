/*
 * Declares the presenter operations for ads. The loaders take an ad unit id plus a key and a
 * listener, while getNativeAd, getBannerAd and the show methods take only a key, so they address
 * an ad loaded earlier under that key.
 */
package com.syrafen.aiclock.ad;

import android.view.View;

public interface AdContract {
    interface Presenter {
        void loadAd(String adUnit, String key, OnAdLoadOrShowListener listener, int adType);

        View getNativeAd(int layoutId, String key, OnAdLoadOrShowListener listener);

        View getBannerAd(String key, OnAdLoadOrShowListener listener);

        void loadNativeAd(String adUnit, String key, OnAdLoadOrShowListener listener);

        void loadBannerAd(String adUnit, String key, OnAdLoadOrShowListener listener);

        void loadInterstitalAd(String adUnit, String key, OnAdLoadOrShowListener listener);

        void loadVideoAd(String adUnit, String key, OnAdLoadOrShowListener listener);

        void showInterstitalAd(String key, OnAdLoadOrShowListener listener);

        void showVideoAd(String key, OnAdLoadOrShowListener listener);
    }
}
