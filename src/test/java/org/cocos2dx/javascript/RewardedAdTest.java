/*
 * Checks rewarded ads through AppLovin's static calls. An ad ready after start and 1 s of looper
 * time gives the game the reward event, then the close event, when shown, and a second load
 * follows. The second test goes offline after that show, so the reload fails. It then asks the SDK
 * instance to show directly, and with nothing loaded the game hears a display failure.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.GameRun.count;
import static org.cocos2dx.javascript.GameRun.heard;
import static org.cocos2dx.javascript.GameRun.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.applovin.mediation.ads.MaxRewardedAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardedAdTest {
    @Test
    public void shownAdRewardsTheGameThenCloses() {
        // The game's scripts may ask before the SDK has answered its initialisation.
        assertFalse(AppLovin.isRewardAdAvailable());
        GameRun.start();
        run(1000);
        assertTrue(AppLovin.isRewardAdAvailable());

        AppLovin.showRewardAd();
        run(1000);
        assertEquals(List.of("onUserEarnedReward", "onRewardedAdClosed"), heard());
        // Two loads: the one at start and the one after the close.
        assertEquals(2, count("AppLovinMax", "Load Rewarded onAdLoaded: StandIn"));
    }

    @Test
    public void displayFailureTellsTheGame() {
        AppActivity activity = GameRun.start();
        run(1000);
        // Offline from here, so the reload after this show fails and no ad is ready for the direct
        // show below.
        GameRun.setOnline(false);
        AppLovin.showRewardAd();
        run(1000);

        // The SDK is asked to show with no ad ready, and reports the failure.
        MaxRewardedAd.getInstance("YOUR_REWARDED_AD_UNIT_ID", activity).showAd();
        run(1000);
        assertEquals(List.of("onUserEarnedReward", "onRewardedAdClosed", "onFailedToShowReward"), heard());
    }
}
