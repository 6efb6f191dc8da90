/*
 * Defines the ad unit ids for the interstitial placements plus a shared mutable list; the
 * switch-tab and notify-end placements use the same id string.
 */
package com.syrafen.aiclock.ad;

import java.util.ArrayList;
import java.util.List;

public class AdConstant {
    public static final String AD_INTERSTITIAL_SWITCH_TAB_UNIT_ID = "17101_13855";
    public static final String AD_INTERSTITIAL_NOTIFY_END_UNIT_ID = "17101_13855";
    public static final String AD_INTERSTITIAL_ADD_CLOCK_BACK_UNIT_ID = "17101_96843";
    public static final List<String> AD_CLOSE_LIST = new ArrayList<>();
}
