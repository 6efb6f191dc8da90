/*
 * Loads, caches and shows ads of four kinds (native, banner, interstitial, video) through
 * AdManager. loadAd runs its filters, then either answers from AdCache when a valid decorator is
 * stored under the key, or marks the key LOADING in AdStateManager and starts a load for the given
 * type. That load's success callback wraps the AdResult in an AdDecorator and caches it. The get
 * and show methods read the same cache and register one listener per key in mAdListenerMap. Close
 * callbacks notify both the load-time and the show-time listener, then call destoryAd, which
 * clears the cache entry, the state and the listener for the key.
 */
package com.syrafen.aiclock.ad;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import c.a.b.AdManager;
import c.a.b.AdResult;
import c.a.b.BannerAdListener;
import c.a.b.InterstitialAdListener;
import c.a.b.NativeAdListener;
import c.a.b.NativeAdViewConfig;
import c.a.b.VideoAdListener;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.base.application.GOApplication;
import com.syrafen.aiclock.base.log.Loger;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class AdPresenter implements AdContract.Presenter {
    private static final String TAG = "AdPresenter";
    /**
     * Show-time listeners, one per key, put here by getBannerAd, getNativeAd, showInterstitalAd
     * and showVideoAd. A later registration for the same key replaces the earlier one. Callbacks
     * notify these in addition to the listener captured by the load call.
     */
    private Map<String, OnAdLoadOrShowListener> mAdListenerMap;
    /**
     * Used only to pick the interstitial dialog timeout.
     */
    private Random mRandom;

    private AdPresenter() {
        this.mRandom = new Random();
        this.mAdListenerMap = new HashMap<>();
    }

    /**
     * The holder class is initialized on the first getInstance call, so the single AdPresenter,
     * with its map and Random, is created lazily and once by the JVM's class initialization.
     */
    private static class Holder {
        private static AdPresenter sInstance = new AdPresenter();
    }

    public static AdPresenter getInstance() {
        return AdPresenter.Holder.sInstance;
    }

    /**
     * Resets a key: it drops the cached ad, sets the state back to STATE_INIT so the LOADING guard
     * in loadAd no longer blocks, and forgets the show-time listener. AD_CLOSE_LIST and the
     * AdFilterUtils flags are left as they are.
     */
    public void destoryAd(String key) {
        Loger.w(TAG, "destoryAd: "+key);
        // Removal happens only when the entry passes getCacheAd's checks; an entry that fails them
        // stays in AdCache.
        if (getCacheAd(key) != null) {
            AdCache.getInstance().remove(key);
        }
        AdStateManager.getInstance().saveState(key, AdState.STATE_INIT);
        if (this.mAdListenerMap.containsKey(key)) {
            mAdListenerMap.remove(key);
        }
    }

    /**
     * Returns the cached banner's view for the key, or null when no valid ad is cached. The
     * listener is stored only on a hit, so a miss leaves any earlier registration in place.
     */
    @Override
    public View getBannerAd(String key, OnAdLoadOrShowListener listener) {
        Loger.d(TAG,"showBanner: "+",key="+key);
        AdDecorator adCache = getCacheAd(key);
        if (adCache != null) {
            if (listener != null) {
                this.mAdListenerMap.put(key, listener);
            }
            View bannerView = AdManager.getBannerView(adCache.getAdResult());
            // The view may still sit in the container it was last shown in. Detaching it lets the
            // caller add it to a new parent, since ViewGroup.addView throws for a child that
            // already has a parent.
            ViewParent parent = bannerView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(bannerView);
            }
            return bannerView;
        }
        return null;
    }

    /**
     * Renders the cached native ad for the key into layoutId through a NativeAdViewConfig, or
     * returns null when no valid ad is cached; the listener is stored only on a hit.
     */
    @Override
    public View getNativeAd(int layoutId, String key, OnAdLoadOrShowListener listener) {
        Loger.d(TAG,"showNativeAd: "+",key="+key);
        AdDecorator decorator = getCacheAd(key);
        if (decorator != null) {
            if (listener != null) {
                this.mAdListenerMap.put(key, listener);
            }

            NativeAdViewConfig nativeAdViewConfig = new NativeAdViewConfig();
            nativeAdViewConfig.setLayoutViewResId(layoutId);
            // This inflated copy is only probed for the known child ids and then dropped. Each id
            // it contains is set on the config, so a layout may leave out any slot; for example, a
            // layout without native_ad_close_action gets no close view id.
            View nativeAdView = LayoutInflater.from(GOApplication.getAppContext()).inflate(
                    layoutId, null);
            if (nativeAdView.findViewById(R.id.native_ad_media_container) != null) {
                nativeAdViewConfig.setAdMediaViewResId(R.id.native_ad_media_container);
            }
            if (nativeAdView.findViewById(R.id.native_ad_icon_container) != null) {
                nativeAdViewConfig.setAdIconViewResId(R.id.native_ad_icon_container);
            }
            if (nativeAdView.findViewById(R.id.native_ad_choice_container) != null) {
                nativeAdViewConfig.setAdChoiceViewResId(R.id.native_ad_choice_container);
            }
            if (nativeAdView.findViewById(R.id.native_ad_media_image) != null) {
                nativeAdViewConfig.setAdMainImageResId(R.id.native_ad_media_image);
            }
            if (nativeAdView.findViewById(R.id.native_ad_choice_image) != null) {
                nativeAdViewConfig.setAdChoiceImageResId(R.id.native_ad_choice_image);
            }
            if (nativeAdView.findViewById(R.id.native_ad_icon_image) != null) {
                nativeAdViewConfig.setAdIconImageResId(R.id.native_ad_icon_image);
            }
            if (nativeAdView.findViewById(R.id.native_ad_title) != null) {
                nativeAdViewConfig.setAdHeadlineViewResId(R.id.native_ad_title);
            }
            if (nativeAdView.findViewById(R.id.native_ad_body) != null) {
                nativeAdViewConfig.setAdBodyViewResId(R.id.native_ad_body);
            }
            if (nativeAdView.findViewById(R.id.native_ad_call_to_action) != null) {
                nativeAdViewConfig.setAdCallToActionViewResId(R.id.native_ad_call_to_action);
            }
            if (nativeAdView.findViewById(R.id.native_ad_close_action) != null) {
                nativeAdViewConfig.setAdCloseViewResId(R.id.native_ad_close_action);
            }
            // The returned view is the one AdManager builds from the config, not nativeAdView
            // above.
            View adView = AdManager.getNativeView(decorator.getAdResult(),nativeAdViewConfig);
            // Detached for the same reason as the banner view in getBannerAd.
            ViewParent parent =  adView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(adView);
            }
            return adView;
        }
        return null;
    }

    /**
     * Returns the decorator only if every check passes: the cache has the key, the entry is an
     * AdDecorator, the decorator reports valid, and its AdResult is non-null and valid. Otherwise
     * it returns null, which every caller in this class treats as no ad.
     */
    private AdDecorator getCacheAd(String key) {
        if (AdCache.getInstance().hasAd(key)) {
            Object adObj = AdCache.getInstance().get(key);
            if (adObj instanceof AdDecorator) {
                AdDecorator decorator = (AdDecorator) adObj;
                if (decorator.isValid() && decorator.getAdResult() != null && decorator.getAdResult().isValid()) {
                    return decorator;
                }
            }
        }
        return null;
    }


    /**
     * True exactly when getCacheAd would hand a usable ad to a get or show call for this key.
     */
    public boolean hasValidAd(String key) {
        return getCacheAd(key) != null;
    }

    /**
     * Checks the guards in order and returns with only a log on the first that fails: empty unitId
     * or key, type out of range, unit not wanted or not allowed now by AdFilterUtils, key in
     * AD_CLOSE_LIST. The listener is called either by a cache hit here or later by the SDK
     * callbacks.
     */
    @Override
    public void loadAd(String unitId, String key,OnAdLoadOrShowListener listener, int type) {
        if (TextUtils.isEmpty(unitId) || TextUtils.isEmpty(key)) {
            Loger.w(TAG, "unitId or key is empty");
            return;
        }

        // type: 1 native, 2 banner, 3 interstitial, 4 video
        if (type > AdLoadType.TYPE_VIDEO || type < AdLoadType.TYPE_NATIVE) {
            Loger.w(TAG, "广告请求类型错误");
            return;
        }

        // The filters are keyed by unitId, while the close list, cache and state below are keyed
        // by key, so several keys may share one unit id.
        if (!AdFilterUtils.isNeededAd(unitId)) {
            Loger.w(TAG, "不是需要的广告id");
            return;
        }

        if (!AdFilterUtils.canLoad(unitId)) {
            Loger.w(TAG, "策略控制不请求广告");
            return;
        }

        // loadNativeAd adds a key here when an ad is closed without a prior click. This check runs
        // before the cache lookup, so such a key gets nothing back even if an ad is still cached.
        if (AdConstant.AD_CLOSE_LIST.contains(key)){
            Loger.w(TAG, "unitId=" + unitId + " ,key=" + key+" 广告已经被主动关闭，这个生命周期不再请求");
            return;
        }

        // A cache hit answers synchronously: the state becomes LOADED and the listener gets the
        // cached decorator, with no new request.
        AdDecorator cacheAd = getCacheAd(key);
        if (cacheAd != null) {
            Loger.w(TAG,"广告已有缓存，不请求：unitId=" + unitId + " ,key=" + key);
            AdStateManager.getInstance().saveState(key, AdState.STATE_LOADED);
            if (listener != null) {
                listener.onAdLoaded(cacheAd);
            }
            return;
        }

        Loger.d(TAG, "try to request, state "+AdStateManager.getInstance().getState(key));
        // Stops a second request for a key while one is in flight. Any other state, including
        // LOAD_FAILED, CLICKED or CLOSED, lets a new request through.
        if (AdStateManager.getInstance().getState(key) == AdState.STATE_LOADING){
            Loger.w(TAG, "unitId=" + unitId + " ,key=" + key + "广告已经在请求，稍候");
            return;
        }

        Loger.w(TAG, "unitId=" + unitId + " ,key=" + key + "广告开始请求");
        // Set before dispatch, so a repeat loadAd during the request is rejected above. The
        // success and error callbacks later replace it with LOADED or LOAD_FAILED.
        AdStateManager.getInstance().saveState(key, AdState.STATE_LOADING);

        switch (type){
            case AdLoadType.TYPE_BANNER:
                loadBannerAd(unitId, key, listener);
                break;
            case AdLoadType.TYPE_INTERSTITIAL:
                loadInterstitalAd(unitId, key, listener);
                break;
            case AdLoadType.TYPE_NATIVE:
                loadNativeAd(unitId, key, listener);
                break;
            case AdLoadType.TYPE_VIDEO:
                loadVideoAd(unitId, key, listener);
                break;
            default:
        }

    }

    /**
     * The callbacks capture unitId, key and the load-time listener. The show-time listener is
     * looked up in mAdListenerMap when each callback fires, so it is whichever one was registered
     * last.
     */
    @Override
    public void loadBannerAd(String unitId, String key, OnAdLoadOrShowListener listener) {
        AdManager.loadBannerAd(GOApplication.getAppContext(), unitId, new BannerAdListener() {
            // This listener has no close event, so a click also sends onAdClosed to the show-time
            // listener and destroys the key. The state ends at INIT rather than CLICKED, and the
            // load-time listener hears only the click.
            @Override
            public void onAdClicked(AdResult adResult) {
                Loger.d(TAG, "Banner onAdClicked" + ":unitId=" + unitId + " ,key=" + key);
                // 广告被点击
                AdStateManager.getInstance().saveState(key, AdState.STATE_CLICKED);

                if (listener != null) {
                    listener.onAdClicked();
                }
                OnAdLoadOrShowListener l = mAdListenerMap.get(key);
                if (l != null) {
                    l.onAdClicked();
                }

                if (l != null) {
                    l.onAdClosed();
                }
                AdPresenter.this.destoryAd(key);

            }

            // Only the load-time listener hears load errors. LOAD_FAILED lets a later loadAd
            // retry, because only LOADING blocks a request.
            @Override
            public void onAdError(String s) {
                Loger.d(TAG, "Banner onAdError: " + s + " unitId=" + unitId + " ,key=" + key);
                AdStateManager.getInstance().saveState(key, AdState.STATE_LOAD_FAILED);

                if (listener != null) {
                    listener.onAdError(s);
                }
            }

            // Records the load time and type, caches the decorator under key, and only then
            // notifies the listener, so a listener that calls getBannerAd at once finds the ad.
            @Override
            public void onAdLoaded(AdResult adResult) {
                Loger.d(TAG, "Banner onAdLoaded" + ":unitId=" + unitId + " ,key=" + key);
                AdStateManager.getInstance().saveState(key, AdState.STATE_LOADED);

                AdDecorator adCache = new AdDecorator();
                adCache.setLoadedTime(System.currentTimeMillis());
                adCache.setType(AdLoadType.TYPE_BANNER);
                adCache.setAdResult(adResult);
                AdPresenter.this.putAd(key, adCache);
                if (listener != null) {
                    listener.onAdLoaded(adCache);
                }
            }
        });
    }

    /**
     * Same shape as loadBannerAd, except that a click does not destroy the ad; only onAdClosed
     * does.
     */
    @Override
    public void loadInterstitalAd(String unitId, String key, OnAdLoadOrShowListener listener) {
        AdManager.loadInterstitialAd(GOApplication.getAppContext(), unitId, new InterstitialAdListener() {
            @Override
            public void onAdClicked(AdResult adResult) {
                Loger.d(TAG, "Interstital onAdClicked:"+"unitId=" + unitId + " ,key=" + key);
                AdStateManager.getInstance().saveState(key, AdState.STATE_CLICKED);

                if (listener != null) {
                    listener.onAdClicked();
                }
                OnAdLoadOrShowListener l = mAdListenerMap.get(key);
                if (l != null) {
                    l.onAdClicked();
                }
            }

            // Both listeners hear the close, then the key is cleared. setCanLoad(unitId, false)
            // sets the flag that loadAd reads through canLoad, so later loads for this unit id
            // stop at that guard while it stays false.
            @Override
            public void onAdClosed(AdResult adResult) {
                Loger.d(TAG, "Interstital onAdClosed:"+"unitId=" + unitId + " ,key=" + key);
                AdStateManager.getInstance().saveState(key, AdState.STATE_CLOSED);

                if (listener != null) {
                    listener.onAdClosed();
                }
                OnAdLoadOrShowListener l = mAdListenerMap.get(key);
                if (l != null) {
                    l.onAdClosed();
                }
                AdPresenter.this.destoryAd(key);

                AdFilterUtils.setCanLoad(unitId,false);

            }

            @Override
            public void onAdError(String s) {
                Loger.d(TAG, "Interstital onAdError: " + s + " unitId=" + unitId + " ,key=" + key);
                AdStateManager.getInstance().saveState(key, AdState.STATE_LOAD_FAILED);

                if (listener != null) {
                    listener.onAdError(s);
                }
            }

            // Impression, left-application and opened events are only logged. No state or listener
            // is updated, so this class never saves STATE_SHOWING or STATE_OPENED.
            @Override
            public void onAdImpression() {
                    Loger.d(TAG, "Interstital onAdImpression:"+"unitId=" + unitId + " ,key=" + key);
            }

            @Override
            public void onAdLeftApplication() {
                Loger.d(TAG, "Interstital onAdLeftApplication:"+"unitId=" + unitId + " ,key=" + key);

            }

            @Override
            public void onAdLoaded(AdResult adResult) {
                Loger.d(TAG, "Interstital onAdLoaded:"+"unitId=" + unitId + " ,key=" + key);
                AdStateManager.getInstance().saveState(key, AdState.STATE_LOADED);

                AdDecorator adCache = new AdDecorator();
                adCache.setLoadedTime(System.currentTimeMillis());
                adCache.setType(AdLoadType.TYPE_INTERSTITIAL);
                adCache.setAdResult(adResult);
                AdPresenter.this.putAd(key, adCache);
                if (listener != null) {
                    listener.onAdLoaded(adCache);
                }
            }

            @Override
            public void onAdOpened() {
                Loger.d(TAG, "Interstital onAdOpened:"+"unitId=" + unitId + " ,key=" + key);
            }
        });
    }

    /**
     * Each load creates its own listener object, so isCloseByClick belongs to one request. It
     * separates a close that follows a click from a close with no click before it.
     */
    @Override
    public void loadNativeAd(String unitId, String key, OnAdLoadOrShowListener listener) {
        AdManager.loadNativeAd(GOApplication.getAppContext(), unitId, new NativeAdListener() {
            // Set on click and never reset, so any close after a click in this request counts as
            // click-driven.
            private boolean isCloseByClick;

            @Override
            public void onAdClicked(AdResult adResult) {
                Loger.d(TAG, "onAdClicked" + ":unitId=" + unitId + " ,key=" + key);
                isCloseByClick = true;
                AdStateManager.getInstance().saveState(key, AdState.STATE_CLICKED);

                // 广告被点击
                if (listener != null) {
                    listener.onAdClicked();
                }
                OnAdLoadOrShowListener l = mAdListenerMap.get(key);
                if (l != null) {
                    l.onAdClicked();
                }
            }

            @Override
            public void onAdClosed(AdResult adResult) {
                Loger.d(TAG, "onAdClosed" +":unitId=" + unitId + " ,key=" + key);
                AdStateManager.getInstance().saveState(key, AdState.STATE_CLOSED);
                // A close with no earlier click puts the key in AD_CLOSE_LIST, which loadAd checks
                // before requesting. A close after a click adds nothing.
                if (!isCloseByClick){
                    Loger.d(TAG,"点击了关闭按钮，广告不再加载  unitId=" + unitId + " ,key=" + key);
                    AdConstant.AD_CLOSE_LIST.add(key);
                }


                if (listener != null) {
                    listener.onAdClosed();
                }
                OnAdLoadOrShowListener l = mAdListenerMap.get(key);
                if (l != null) {
                    l.onAdClosed();
                }
                // Listeners are notified first and the key is cleared after, so they can still see
                // the cached entry during the callback.
                AdPresenter.this.destoryAd(key);
            }

            @Override
            public void onAdError(String s) {
                Loger.d(TAG, "Native onAdError: " + s + " unitId=" + unitId + " ,key=" + key);
                AdStateManager.getInstance().saveState(key, AdState.STATE_LOAD_FAILED);

                if (listener != null) {
                    listener.onAdError(s);
                }
            }

            @Override
            public void onAdLoaded(AdResult adResult) {
                Loger.d(TAG, "onAdLoaded" +":unitId=" + unitId + " ,key=" + key);
                AdStateManager.getInstance().saveState(key, AdState.STATE_LOADED);

                // 加载完毕，缓存
                AdDecorator adCache = new AdDecorator();
                adCache.setLoadedTime(System.currentTimeMillis());
                adCache.setType(AdLoadType.TYPE_NATIVE);
                adCache.setAdResult(adResult);
                AdPresenter.this.putAd(key, adCache);
                if (listener != null) {
                    listener.onAdLoaded(adCache);
                }
            }
        });
    }

    /**
     * Video callbacks follow the interstitial ones but leave canLoad alone. They also forward
     * impressions and reward completion.
     */
    @Override
    public void loadVideoAd(String unitId, String key, OnAdLoadOrShowListener listener) {
        AdManager.loadVideo(GOApplication.getAppContext(), unitId, new VideoAdListener() {
            @Override
            public void onAdClicked(AdResult adResult) {
                Loger.d(TAG, "Video onAdClicked" + ":unitId=" + unitId + " ,key=" + key);
                AdStateManager.getInstance().saveState(key, AdState.STATE_CLICKED);

                if (listener != null) {
                    listener.onAdClicked();
                }
                OnAdLoadOrShowListener l = mAdListenerMap.get(key);
                if (l != null) {
                    l.onAdClicked();
                }
            }

            @Override
            public void onAdClosed(AdResult adResult) {
                Loger.d(TAG, "Video onAdClosed" + ":unitId=" + unitId + " ,key=" + key);
                AdStateManager.getInstance().saveState(key, AdState.STATE_CLOSED);

                if (listener != null) {
                    listener.onAdClosed();
                }
                OnAdLoadOrShowListener l = mAdListenerMap.get(key);
                if (l != null) {
                    l.onAdClosed();
                }
                AdPresenter.this.destoryAd(key);
            }

            @Override
            public void onAdError(String s) {
                Loger.d(TAG, "Video onAdError: " + s + " unitId=" + unitId + " ,key=" + key);
                AdStateManager.getInstance().saveState(key, AdState.STATE_LOAD_FAILED);

                if (listener != null) {
                    listener.onAdError(s);
                }
            }

            // Only the show-time listener hears impressions; the load-time listener is not told.
            @Override
            public void onAdImpression() {
                Loger.d(TAG, "Video onAdImpression" + ":unitId=" + unitId + " ,key=" + key);

                OnAdLoadOrShowListener l = mAdListenerMap.get(key);
                if (l != null) {
                    // 广告触发
                    l.onAdImpression();
                }
            }

            @Override
            public void onAdLoaded(AdResult adResult) {
                Loger.d(TAG, "Video onAdLoaded" + ":unitId=" + unitId + " ,key=" + key);
                AdStateManager.getInstance().saveState(key, AdState.STATE_LOADED);

                // 加载完毕，缓存
                AdDecorator adCache = new AdDecorator();
                adCache.setLoadedTime(System.currentTimeMillis());
                adCache.setType(AdLoadType.TYPE_VIDEO);
                adCache.setAdResult(adResult);
                AdPresenter.this.putAd(key, adCache);
                if (listener != null) {
                    listener.onAdLoaded(adCache);
                }
            }

            @Override
            public void onAdOpened() {
                Loger.d(TAG, "Video onAdOpened" + ":unitId=" + unitId + " ,key=" + key);

            }

            // Sets STATE_REWARDED and notifies both listeners. The ad stays cached until
            // onAdClosed calls destoryAd.
            @Override
            public void onRewardedVideoCompleted(AdResult adResult) {
                Loger.d(TAG, "Video onRewardedVideoCompleted" + ":unitId=" + unitId + " ,key=" + key);
                AdStateManager.getInstance().saveState(key, AdState.STATE_REWARDED);

                // 视频播放完毕，发放奖励
                if (listener != null) {
                    listener.onRewardedVideoCompleted();
                }
                OnAdLoadOrShowListener l = mAdListenerMap.get(key);
                if (l != null) {
                    l.onRewardedVideoCompleted();
                }
            }
        });
    }

    /**
     * An empty key or a null object is ignored without a log. The state for the key is not changed
     * here; the load callbacks set it themselves.
     */
    public void putAd(String key, Object adObj) {
        if (!TextUtils.isEmpty(key) && adObj != null) {
            AdCache.getInstance().put(key, adObj);
        }
    }

    /**
     * Does nothing when no valid ad is cached. Otherwise it registers the listener and shows a
     * LoadInterstitialDialog on the current activity, and AdManager.showInterstitial runs only
     * when that dialog is dismissed. With no current activity the listener is still registered,
     * but nothing is shown.
     */
    @Override
    public void showInterstitalAd(String key,OnAdLoadOrShowListener listener) {
        Loger.d(TAG,"showInterstitalAd: "+",key="+key);
        AdDecorator adCache = getCacheAd(key);
        if (adCache != null) {
            if (listener != null) {
                this.mAdListenerMap.put(key, listener);
            }
            Activity activity = GOApplication.getAppStateManager().getCurrentActivity();
            if (activity != null) {
                LoadInterstitialDialog dialog = new LoadInterstitialDialog(activity);
                // nextInt(1000) yields 0 to 999, so the timeout falls between 1500 and 2499; a
                // draw of 734 gives 2234.
                dialog.setTimeOut(this.mRandom.nextInt(1000) +1500);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // adCache was captured before the dialog opened, so this decorator's
                        // result is shown even if the cache entry for key changed while the dialog
                        // was up.
                        AdManager.showInterstitial(adCache.getAdResult());
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Shows right away, with no dialog; it does nothing when no valid ad is cached.
     */
    @Override
    public void showVideoAd(String key, OnAdLoadOrShowListener listener) {
        Loger.d(TAG,"showVideoAd: "+",key="+key);
        AdDecorator adCache = getCacheAd(key);
        if (adCache != null) {
            if (listener != null) {
                this.mAdListenerMap.put(key, listener);
            }
            AdManager.showVideo(adCache.getAdResult());
        }
    }

}
