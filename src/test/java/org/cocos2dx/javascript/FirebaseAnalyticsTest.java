/*
 * Checks that an analytics event sent before the activity starts is dropped, and that events sent
 * after it are logged under the FirebaseAnalytics tag, with parameters printed as the Bundle's
 * text. Only the last two lines are compared, so events logged by the start itself do not matter.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.GameRun.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FirebaseAnalyticsTest {
    @Test
    public void eventsAreDroppedBeforeTheStartAndLoggedAfterIt() {
        Firebase.logEvent("before_start");
        // Nothing at all is logged under this tag before the start.
        assertTrue(logs("FirebaseAnalytics").isEmpty());

        GameRun.start();
        Firebase.logEvent("level_start");
        Bundle params = new Bundle();
        params.putInt("level", 3);
        Firebase.logEventWithParam("level_end", params);
        List<String> logged = logs("FirebaseAnalytics");
        assertEquals(List.of("Logging event: level_start", "Logging event: level_end Bundle[{level=3}]"),
                logged.subList(logged.size() - 2, logged.size()));
    }
}
