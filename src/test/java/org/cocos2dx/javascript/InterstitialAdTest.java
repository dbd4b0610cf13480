/*
 * Checks interstitial ads through AppLovin's static calls after an activity start, with 1 s of
 * looper time per step. A shown ad must close back to the game, which hears only the close event
 * through the engine bridge, and a second load follows. A show is ignored while any full-screen
 * ad, interstitial or rewarded, is showing. A show with no ad ready starts a load instead.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.GameRun.count;
import static org.cocos2dx.javascript.GameRun.heard;
import static org.cocos2dx.javascript.GameRun.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {
    private static final String TAG = "AppLovinMax";

    @Test
    public void shownAdClosesToTheGameAndTheNextLoads() {
        // The game's scripts may ask before the SDK has answered its initialisation.
        assertFalse(AppLovin.isInterAdAvailable());
        GameRun.start();
        run(1000);
        assertTrue(AppLovin.isInterAdAvailable());

        AppLovin.showInterAd();
        run(1000);
        assertEquals(List.of("onInterstitialAdClosed"), heard());
        // Two loads: the one at start and the one asked for after the ad closed.
        assertEquals(2, count(TAG, "Load Inter onAdLoaded: StandIn"));
        assertTrue(AppLovin.isInterAdAvailable());
    }

    @Test
    public void ignoredWhileAFullScreenAdShowsAndLoadsWhenNoneIsReady() {
        GameRun.start();
        run(1000);
        AppLovin.showInterAd();
        AppLovin.showInterAd();
        run(1000);
        // The second show, made before the looper runs, is ignored, so one display is counted.
        assertEquals(1, count(TAG, "Load Inter onAdDisplayed"));

        AppLovin.showRewardAd();
        AppLovin.showInterAd();
        run(1000);
        // The count stays at 1: the interstitial asked for while the rewarded ad shows is ignored.
        assertEquals(1, count(TAG, "Load Inter onAdDisplayed"));

        // Offline, the ad after the shown one fails to load; back online, a show loads instead.
        GameRun.setOnline(false);
        AppLovin.showInterAd();
        run(1000);
        assertFalse(AppLovin.isInterAdAvailable());
        GameRun.setOnline(true);
        AppLovin.showInterAd();
        run(1000);
        // Still two displays: the offline show displayed the ready ad, and the online show only
        // loaded.
        assertEquals(2, count(TAG, "Load Inter onAdDisplayed"));
        assertTrue(AppLovin.isInterAdAvailable());
    }
}
