/*
 * Stand-in for the private ad/commerce SDK (no registry serves it): native ad load callbacks.
 */
package c.a.b;

public interface NativeAdListener {

    void onAdClicked(AdResult adResult);

    void onAdClosed(AdResult adResult);

    void onAdError(String msg);

    void onAdLoaded(AdResult adResult);
}
