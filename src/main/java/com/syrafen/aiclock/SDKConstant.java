/*
 * Collects the key strings for the third-party SDKs the app configures, one public static constant
 * per service, so setup code can read them by name.
 */
package com.syrafen.aiclock;

public class SDKConstant {
    public static final String APPSFLYER_KEY = "YOUR_APPSFLYER_KEY";
    public static final String HILLSMOBI_KEY = "YOUR_HILLSMOBI_KEY";
    public static final String VUNGLE_KEY = "YOUR_VUNGLE_KEY";
    public static final String TCASH_SDK_KEY = "YOUR_TCASH_SDK_KEY";
    public static final String BAT_KEY = "YOUR_BAT_KEY";
    public static final String IRONSOURCE_KEY = "YOUR_IRONSOURCE_KEY";
    public static final String MOPUB_KEY = "YOUR_MOPUB_KEY";
}
