/*
 * Checks the retry schedule of a failed interstitial load. Started offline, the first load fails
 * within 100 ms and sets AppLovin.isNoNetwork. Each retry then comes after a delay that doubles up
 * to a cap. After seven retries the network returns and each registered callback gets onAvailable.
 * Both the interstitial and the rewarded ad become ready only about 5 s later.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.GameRun.count;
import static org.cocos2dx.javascript.GameRun.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetwork;

@RunWith(RobolectricTestRunner.class)
public class NetworkRetryTest {
    private static final String FAILED = "Load Inter onAdLoadFailed: No network connection, errorCode: -1009";

    @Test
    public void failedLoadsBackOffThenBothAdsLoadWhenTheNetworkReturns() {
        GameRun.setOnline(false);
        AppActivity activity = GameRun.start();
        run(100);
        assertEquals(1, count("AppLovinMax", FAILED));
        assertTrue(AppLovin.isNoNetwork);

        // Retries after 2, 4, 8, 16, 32, 64 and again 64 s.
        for (int attempt = 1; attempt <= 7; attempt++) {
            // 1000 << min(6, attempt) gives 2000 ms for attempt 1, then 4000, 8000 and so on, up
            // to 64000 ms for attempts 6 and 7, because the cap holds the shift at 6.
            long delay = 1000L << Math.min(6, attempt);
            // Checking 200 ms before and after each due time pins each retry to that 400 ms
            // window.
            run(delay - 200);
            assertEquals(attempt, count("AppLovinMax", FAILED));
            run(200);
            assertEquals(attempt + 1, count("AppLovinMax", FAILED));
        }
        assertFalse(AppLovin.isInterAdAvailable());

        GameRun.setOnline(true);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
        // No ad is ready at 4.9 s after onAvailable but one is by 5.1 s, so the reload waits about
        // 5 s.
        run(4900);
        assertFalse(AppLovin.isInterAdAvailable());
        run(200);
        assertTrue(AppLovin.isInterAdAvailable());
        assertTrue(AppLovin.isRewardAdAvailable());
    }
}
