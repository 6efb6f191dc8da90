/*
 * Stand-in for the private ad/commerce SDK's entry point (no registry serves it). There is no ad
 * network here: each load answers, on the main thread, with a placeholder ad whose view is a
 * plain View (or the native layout, inflated and left empty), or with an error when there is
 * nothing to load for. Showing an interstitial or a video reports it opened and closed at once.
 */
package c.a.b;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

public class AdManager {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private AdManager() {
    }

    public static void loadBannerAd(Context context, String unitId, BannerAdListener listener) {
        sMainHandler.post(() -> {
            if (listener == null) {
                return;
            }
            String error = checkLoad(context, unitId);
            if (error != null) {
                listener.onAdError(error);
            } else {
                listener.onAdLoaded(new AdResult(context, unitId, listener));
            }
        });
    }

    public static void loadNativeAd(Context context, String unitId, NativeAdListener listener) {
        sMainHandler.post(() -> {
            if (listener == null) {
                return;
            }
            String error = checkLoad(context, unitId);
            if (error != null) {
                listener.onAdError(error);
            } else {
                listener.onAdLoaded(new AdResult(context, unitId, listener));
            }
        });
    }

    public static void loadInterstitialAd(Context context, String unitId,
            InterstitialAdListener listener) {
        sMainHandler.post(() -> {
            if (listener == null) {
                return;
            }
            String error = checkLoad(context, unitId);
            if (error != null) {
                listener.onAdError(error);
            } else {
                listener.onAdLoaded(new AdResult(context, unitId, listener));
            }
        });
    }

    public static void loadVideo(Context context, String unitId, VideoAdListener listener) {
        sMainHandler.post(() -> {
            if (listener == null) {
                return;
            }
            String error = checkLoad(context, unitId);
            if (error != null) {
                listener.onAdError(error);
            } else {
                listener.onAdLoaded(new AdResult(context, unitId, listener));
            }
        });
    }

    /**
     * The placeholder banner: one plain View per ad, the same one on every call.
     */
    public static View getBannerView(c_2 result) {
        AdResult ad = (AdResult) result;
        if (ad.mView == null) {
            ad.mView = new View(ad.mContext);
        }
        return ad.mView;
    }

    /**
     * The placeholder native ad: the config's layout inflated with nothing filled in, or a plain
     * View when no layout is set.
     */
    public static View getNativeView(c_2 result, NativeAdViewConfig config) {
        AdResult ad = (AdResult) result;
        if (ad.mView == null) {
            if (config != null && config.mLayoutViewResId != 0) {
                ad.mView = LayoutInflater.from(ad.mContext).inflate(config.mLayoutViewResId, null);
            } else {
                ad.mView = new View(ad.mContext);
            }
        }
        return ad.mView;
    }

    /**
     * Nothing is drawn: the ad counts as opened, seen and closed by the user.
     */
    public static void showInterstitial(c_2 result) {
        AdResult ad = (AdResult) result;
        if (!ad.isValid() || !(ad.mListener instanceof InterstitialAdListener)) {
            return;
        }
        ad.setShown();
        InterstitialAdListener listener = (InterstitialAdListener) ad.mListener;
        sMainHandler.post(() -> {
            listener.onAdOpened();
            listener.onAdImpression();
            listener.onAdClosed(ad);
        });
    }

    /**
     * Nothing is played: the video counts as opened, seen to the end and closed.
     */
    public static void showVideo(c_2 result) {
        AdResult ad = (AdResult) result;
        if (!ad.isValid() || !(ad.mListener instanceof VideoAdListener)) {
            return;
        }
        ad.setShown();
        VideoAdListener listener = (VideoAdListener) ad.mListener;
        sMainHandler.post(() -> {
            listener.onAdOpened();
            listener.onAdImpression();
            listener.onRewardedVideoCompleted(ad);
            listener.onAdClosed(ad);
        });
    }

    /**
     * Null when a placeholder can be given, else the error message for the listener.
     */
    private static String checkLoad(Context context, String unitId) {
        if (context == null) {
            return "no context";
        }
        if (TextUtils.isEmpty(unitId)) {
            return "no unit id";
        }
        return null;
    }
}
