package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.startup.InitializationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * Starts the app as Android would, here under Robolectric, then makes the game's calls once each
 * and prints the app's log. Run: mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws InterruptedException {
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        // The host's part: the manifest's startup provider, and no Play Store on this device.
        shadowOf(app).declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE");
        // Runs the androidx startup initializers, as the manifest provider would, before the
        // activity exists.
        Robolectric.setupContentProvider(InitializationProvider.class);
        // setup() takes the activity through create, start and resume.
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        // Five seconds of looper time, so the posted initialisation and ad loads settle.
        run(5);

        // The game's part, through the engine bridge.
        System.out.println("game: isInterAdAvailable = " + AppLovin.isInterAdAvailable());
        AppLovin.showInterAd();
        run(5);
        System.out.println("game: isRewardAdAvailable = " + AppLovin.isRewardAdAvailable());
        AppLovin.showRewardAd();
        run(5);
        AppLovin.hideAdsBanner();
        Firebase.logEvent("level_start");
        System.out.println("game: getBgConfig = " + Firebase.getBgConfig());
        Rating.requestReviewFlow();
        Intent store = null;
        // Play's review request answers on a thread of its own.
        for (int i = 0; i < 500 && store == null; i++) {
            Thread.sleep(10);
            run(0);
            // The first activity the rating flow started, if any.
            store = shadowOf(AppActivity.inst).getNextStartedActivity();
        }
        System.out.println("game: rating opened " + (store == null ? "nothing" : store.getData()));

        // The player leaves the game and comes back: the app-open ad shows.
        game.pause().stop();
        // Two seconds covers the process lifecycle's delay before it reports the background.
        run(2);
        game.start().resume();
        run(2);
    }

    private static void run(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
