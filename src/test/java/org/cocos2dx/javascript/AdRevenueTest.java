/*
 * Starts the game and shows a banner, an interstitial and a rewarded ad, reading the
 * FirebaseAnalytics log. Each impression must log ad_impression and paid_ad_impression. Revenue
 * builds up in the TroasCache preference until it reaches 0.01; then one Daily_Ads_Revenue event
 * carries the sum and the cache drops to 0.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.GameRun.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AdRevenueTest {
    @Test
    public void eachImpressionIsLoggedAndTheSumOnceItReachesACent() {
        AppActivity activity = GameRun.start();
        run(1000);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // The banner's impression: 0.004.
        assertEquals(List.of("ad_impression", "paid_ad_impression"), events("YOUR_BANNER_AD_UNIT_ID"));
        assertEquals(0.004f, prefs.getFloat("TroasCache", 0f), 1e-6);

        AppLovin.showInterAd();
        run(1000);
        assertEquals(List.of("ad_impression", "paid_ad_impression"), events("YOUR_INTERSTITIAL_AD_UNIT_ID"));
        // 0.004 + 0.004 = 0.008 stays below 0.01, so no daily event yet.
        assertEquals(0.008f, prefs.getFloat("TroasCache", 0f), 1e-6);
        assertTrue(events("Daily_Ads_Revenue").isEmpty());

        AppLovin.showRewardAd();
        run(1000);
        List<String> daily = GameRun.logs("FirebaseAnalytics").stream()
                .filter(log -> log.startsWith("Logging event: Daily_Ads_Revenue ")).collect(Collectors.toList());
        assertEquals(1, daily.size());
        assertTrue(daily.get(0), daily.get(0).contains("value=0.012"));
        // The third impression brings 0.012, which is logged. The default of -1 shows the key was
        // written back as 0, not removed.
        assertEquals(0f, prefs.getFloat("TroasCache", -1f), 0);
    }

    /**
     * The names of the analytics events whose parameters name the ad unit (or of the event named).
     */
    private static List<String> events(String adUnitOrName) {
        // A line reads "Logging event: <name> …", so the third token split on spaces is the event
        // name; "ad_unit_name=X," matches the parameter and " X " matches the name.
        return GameRun.logs("FirebaseAnalytics").stream()
                .filter(log -> log.contains("ad_unit_name=" + adUnitOrName + ",") || log.contains(" " + adUnitOrName + " "))
                .map(log -> log.split(" ")[2])
                .collect(Collectors.toList());
    }
}
