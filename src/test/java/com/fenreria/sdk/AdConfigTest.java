/*
 * Checks AdConfig as parsed from a JSON file that is written and read through JsonFileStore. The
 * ad unit id lists answer membership for each ad kind, and the interstitial and reward settings
 * for each style come back. Styles that are missing, unknown or hold a value of the wrong kind
 * yield the defaults null, -1 and true.
 */
package com.fenreria.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {
    /**
     * The "bare" style holds close_icon_show_time as the string "soon" so the wrong-kind case is
     * covered; no native list is given at all.
     */
    private static final String CONFIG = "{\"uid\":\"u1\",\"interstitial_skip_time\":5,"
            + "\"styleWids\":{\"interstitialWids\":[\"i1\",\"i2\"],\"rewardedVideoWids\":[\"r1\"],\"bannerWids\":[\"b1\"]},"
            + "\"feature_config\":{"
            + "\"interstitial\":{\"general\":{\"neg_feedback\":{\"total_show_times\":10,\"close_times_threshold\":3}},"
            + "\"styles\":{\"full\":{\"click_areas\":[\"cta\",\"icon\"],\"close_icon_show_time\":5,"
            + "\"last_overlay_ad\":{\"play_area_clickable\":false,\"position\":\"bottom\"}},"
            + "\"bare\":{\"close_icon_show_time\":\"soon\"}}},"
            + "\"reward_video\":{\"styles\":{\"full\":{\"close_icon_show_time\":30}}}}}";

    /**
     * Each test writes and parses the file afresh, so neither depends on what the other left
     * behind.
     */
    private AdConfig read() {
        Context context = RuntimeEnvironment.getApplication();
        JsonFileStore.writeFile(context, CONFIG, "ad_config.json");
        return JsonFileStore.readObject(context, "ad_config.json", AdConfig.class);
    }

    @Test
    public void serverConfigAnswersWidsStylesAndThresholds() {
        AdConfig config = read();
        assertEquals("u1", config.getUid());
        assertEquals(5, config.getInterstitialSkipTime());
        AdConfig.StyleWids wids = config.getStyleWids();
        assertTrue(wids.isInterstitialWid("i2"));
        // Membership is per list: r1 is a rewarded id, so the interstitial check is false.
        assertFalse(wids.isInterstitialWid("r1"));
        assertTrue(wids.isRewardedVideoWid("r1"));
        assertTrue(wids.isBannerWid("b1"));
        // With no native list in the JSON the check is false rather than an error.
        assertFalse(wids.isNativeWid("i1"));
        assertArrayEquals(new String[] {"i1", "i2"}, wids.getInterstitialWids());

        AdConfig.FeatureConfig.AdStyleConfig interstitial = config.getFeatureConfig().getInterstitial();
        assertArrayEquals(new String[] {"cta", "icon"}, interstitial.getClickAreas("full"));
        assertEquals(5, interstitial.getCloseIconShowTime("full"));
        // Set to false explicitly here; a style without the key gives true.
        assertFalse(interstitial.isPlayAreaClickable("full"));
        assertEquals("bottom", interstitial.getOverlayPosition("full"));
        assertEquals(30, config.getFeatureConfig().getRewardVideo().getCloseIconShowTime("full"));
        assertEquals(10, interstitial.getGeneral().getNegFeedback().getTotalShowTimes());
        assertEquals(3, interstitial.getGeneral().getNegFeedback().getCloseTimesThreshold());
    }

    @Test
    public void missingStylesUnknownStylesAndMissingKeysGiveTheDefaults() {
        AdConfig.FeatureConfig.AdStyleConfig interstitial = read().getFeatureConfig().getInterstitial();
        for (String style : new String[] {"bare", "unknown"}) {
            assertNull(interstitial.getClickAreas(style));
            // For "bare" the string "soon" gives -1, the same as a missing key or style.
            assertEquals(-1, interstitial.getCloseIconShowTime(style));
            assertTrue(interstitial.isPlayAreaClickable(style));
            assertNull(interstitial.getOverlayPosition(style));
        }
        // A style config built with no styles at all must give the same defaults without throwing.
        AdConfig.FeatureConfig.AdStyleConfig noStyles = new AdConfig.FeatureConfig.AdStyleConfig();
        assertNull(noStyles.getClickAreas("full"));
        assertEquals(-1, noStyles.getCloseIconShowTime("full"));
        assertTrue(noStyles.isPlayAreaClickable("full"));
        assertNull(noStyles.getOverlayPosition("full"));
    }
}
