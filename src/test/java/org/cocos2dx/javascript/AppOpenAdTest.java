/*
 * Follows an app-open ad through one background round trip while online. InitializationProvider is
 * set up first so the process lifecycle observes the activity. The first onStart has no ad and
 * only loads one. After stop and start, the loaded ad shows and is dismissed, and a replacement
 * loads, which gives the eight-entry AppOpenManager log.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.GameRun.logs;
import static org.cocos2dx.javascript.GameRun.run;
import static org.junit.Assert.assertEquals;

import androidx.startup.InitializationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppOpenAdTest {
    @Test
    public void adLoadedOnTheFirstStartShowsOnTheReturnToTheForeground() {
        Robolectric.setupContentProvider(InitializationProvider.class);
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        run(1000);
        assertEquals(List.of("onStart", "Can not show ad.", "onAdLoaded"), logs("AppOpenManager"));

        game.pause().stop();
        run(1000);
        game.start().resume();
        run(1000);
        assertEquals(List.of("onStart", "Can not show ad.", "onAdLoaded",
                "onStart", "Will show ad.", "onAdShowedFullScreenContent", "onAdDismissedFullScreenContent", "onAdLoaded"),
                logs("AppOpenManager"));
    }
}
