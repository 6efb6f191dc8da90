/*
 * Stand-in for the private ad/commerce SDK (no registry serves it): banner load callbacks.
 */
package c.a.b;

public interface BannerAdListener {

    void onAdClicked(AdResult adResult);

    void onAdError(String msg);

    void onAdLoaded(AdResult adResult);
}
