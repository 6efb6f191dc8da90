/*
 * Checks the interstitial ad flow. With the ad config property pointing at an on-config, tapping a
 * home tab shows the loading dialog; after 3 s it is closed and a stopwatch_show event has been
 * logged. A second test feeds AdFilterUtils JSON configs directly and checks which unit ids it
 * lets load.
 */
package com.syrafen.aiclock.ad;

import android.app.Dialog;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.syrafen.aiclock.R;
import com.syrafen.aiclock.TestApp;
import com.syrafen.aiclock.function.home.HomeActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** With the remote ad config on, a home page change shows the loading dialog, then the ad. */
@RunWith(RobolectricTestRunner.class)
public class AdPresenterTest {
    @Rule
    public TestRule app = TestApp.rule();

    @After
    public void adsOff() {
        // Cleared after each test so later tests start without this property.
        System.clearProperty("aiclock.ad.config");
    }

    @Test
    public void pageChangeWithAdsOnShowsInterstitial() throws Exception {
        System.setProperty("aiclock.ad.config", "/ad_on.json");
        // Only events from this test can then satisfy the check at the end.
        FirebaseAnalytics.clearLoggedEvents();
        HomeActivity home = TestApp.startHome();
        assertTrue(AdFilterUtils.canLoad(AdConstant.AD_INTERSTITIAL_SWITCH_TAB_UNIT_ID));

        home.findViewById(R.id.view_home_title_tab4_area).performClick();
        TestApp.idle(300);
        Dialog loading = ShadowDialog.getLatestDialog();
        // Checked 300 ms after the tap, while the loading dialog must still be open.
        assertTrue(loading instanceof LoadInterstitialDialog);
        assertTrue(loading.isShowing());
        TestApp.idle(3000);
        assertFalse(loading.isShowing());
        assertTrue(FirebaseAnalytics.getLoggedEvents().stream().anyMatch(e -> e.name.equals("stopwatch_show")));
        assertFalse(home.isFinishing());
    }

    @Test
    public void remoteKeysSwitchEachAd() throws Exception {
        AdFilterUtils.initFilterAd(new JSONObject(
                "{\"service_119\":{\"configs\":[{\"history_banner\":\"1\",\"scan_native\":\"0\"}]}}"));
        // Under this config the add-clock-back unit may load and the switch-tab unit may not.
        assertTrue(AdFilterUtils.canLoad(AdConstant.AD_INTERSTITIAL_ADD_CLOCK_BACK_UNIT_ID));
        assertFalse(AdFilterUtils.canLoad(AdConstant.AD_INTERSTITIAL_SWITCH_TAB_UNIT_ID));

        // a config without the service leaves the switches as they are
        AdFilterUtils.initFilterAd(new JSONObject("{\"service_7\":{}}"));
        assertTrue(AdFilterUtils.canLoad(AdConstant.AD_INTERSTITIAL_ADD_CLOCK_BACK_UNIT_ID));
        // An unknown unit id is refused.
        assertEquals(false, AdFilterUtils.canLoad("unknown"));
    }
}
