/*
 * Decides for each ad unit id whether an ad may load, using a static map that a remote config JSON
 * fills and failed loads narrow. An id reads as not loadable until initFilterAd has stored true
 * for it, and setCanLoad can only switch ids off.
 */
package com.syrafen.aiclock.ad;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.syrafen.aiclock.ad.AdConstant.AD_INTERSTITIAL_ADD_CLOCK_BACK_UNIT_ID;
import static com.syrafen.aiclock.ad.AdConstant.AD_INTERSTITIAL_NOTIFY_END_UNIT_ID;
import static com.syrafen.aiclock.ad.AdConstant.AD_INTERSTITIAL_SWITCH_TAB_UNIT_ID;

/**
 * 广告过滤工具类
 */
public class AdFilterUtils {
    private static final String TAG = "AdFilterUtils";
    private static final Map<String, Boolean> sValidAdIdMap = new HashMap<>();
    private static final boolean sOnlyLoadOnce = true;

    /**
     * 是否可以加载广告
     * @param adId 广告id
     * @return true/false
     */
    public static boolean canLoad(String adId) {
        // The containsKey check guards the unboxing of get, so an id that was never configured
        // yields false rather than a NullPointerException.
        return sValidAdIdMap.containsKey(adId) && sValidAdIdMap.get(adId);
    }

    /**
     * 初始化广告过滤读取远程的广告策略
     * 当json里面的广告策略关闭时，sValidAdIdMap map里面这个key的值为false
     * @param resultJson
     * @throws JSONException
     */
    public static void initFilterAd(JSONObject resultJson) throws JSONException {
        JSONObject service = resultJson.optJSONObject("service_119");
        if (service == null) {
            return;
        }

        JSONArray configs = service.getJSONArray("configs");
        // Only the first config is read. An empty array or a missing "configs" throws
        // JSONException.
        JSONObject config = configs.getJSONObject(0);

        // optString yields an empty string for an absent field, which maps to false, and only "1"
        // enables a placement. Because the switch-tab and notify-end ids are equal, the
        // scan_native value, written last, decides both.
        sValidAdIdMap.put(AD_INTERSTITIAL_ADD_CLOCK_BACK_UNIT_ID,
                "1".equalsIgnoreCase(config.optString("history_banner")));
        sValidAdIdMap.put(AD_INTERSTITIAL_SWITCH_TAB_UNIT_ID,
                "1".equalsIgnoreCase(config.optString("setting_native")));
        sValidAdIdMap.put(AD_INTERSTITIAL_NOTIFY_END_UNIT_ID,
                "1".equalsIgnoreCase(config.optString("scan_native")));
    }

    public static boolean isNeededAd(String adId) {
        return AD_INTERSTITIAL_ADD_CLOCK_BACK_UNIT_ID.equals(adId)
                ||AD_INTERSTITIAL_SWITCH_TAB_UNIT_ID.equals(adId)
                ||AD_INTERSTITIAL_NOTIFY_END_UNIT_ID.equals(adId);
    }

    public static void setCanLoad(String adId, boolean canLoad) {
        // Only false is recorded. Passing true leaves the map alone, so a disabled id stays off
        // until initFilterAd writes it again.
        if (!canLoad) {
            sValidAdIdMap.put(adId, false); // 置为false，让没有加载上来的广告下次不再加载
        }
    }
}
