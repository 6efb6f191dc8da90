/*
 * Stand-in for the private ad/commerce SDK (no registry serves it): interstitial load and show
 * callbacks.
 */
package c.a.b;

public interface InterstitialAdListener {

    void onAdClicked(AdResult adResult);

    void onAdClosed(AdResult adResult);

    void onAdError(String msg);

    void onAdImpression();

    void onAdLeftApplication();

    void onAdLoaded(AdResult adResult);

    void onAdOpened();
}
