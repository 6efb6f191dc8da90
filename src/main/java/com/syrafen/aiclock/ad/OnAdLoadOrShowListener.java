/*
 * Callback interface for an ad's load result, error text, impression, close, click and
 * rewarded-video completion.
 */
package com.syrafen.aiclock.ad;

/**
 * @Description 广告加载，展示监听
 */
public interface OnAdLoadOrShowListener {
    void onAdLoaded(AdDecorator decorator);

    void onAdError(String err);

    void onAdImpression();

    void onAdClosed();

    void onAdClicked();

    void onRewardedVideoCompleted();
}
