/*
 * Integer codes for the four ad formats: native, banner, interstitial and video.
 */
package com.syrafen.aiclock.ad;

public class AdLoadType {

    public static final int TYPE_NATIVE = 1;
    public static final int TYPE_BANNER = 2;
    public static final int TYPE_INTERSTITIAL = 3;
    public static final int TYPE_VIDEO = 4;
}
