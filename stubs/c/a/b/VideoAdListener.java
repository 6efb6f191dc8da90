/*
 * Stand-in for the private ad/commerce SDK (no registry serves it): rewarded video load and show
 * callbacks.
 */
package c.a.b;

public interface VideoAdListener {

    void onAdClicked(AdResult adResult);

    void onAdClosed(AdResult adResult);

    void onAdError(String msg);

    void onAdImpression();

    void onAdLoaded(AdResult adResult);

    void onAdOpened();

    void onRewardedVideoCompleted(AdResult adResult);
}
