/*
 * Runs the app-open ad flow with no active network. InitializationProvider is set up so the
 * process lifecycle follows the activity. The activity starts, goes to the background and returns,
 * with 1 s of looper time after each step. Each foreground start logs that no ad can show and then
 * a failed load, so that pair appears twice and nothing is ever displayed.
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

/**
 * Apart from AppOpenAdTest: the process lifecycle follows only the first test's app in a JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class AppOpenAdOfflineTest {
    @Test
    public void failedLoadShowsNothing() {
        // Offline is set before the setup so that the very first load already fails.
        GameRun.setOnline(false);
        Robolectric.setupContentProvider(InitializationProvider.class);
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        run(1000);
        game.pause().stop();
        run(1000);
        game.start().resume();
        run(1000);
        String failed = "onAdFailedToLoad No network connection";
        assertEquals(List.of("onStart", "Can not show ad.", failed, "onStart", "Can not show ad.", failed),
                logs("AppOpenManager"));
    }
}
