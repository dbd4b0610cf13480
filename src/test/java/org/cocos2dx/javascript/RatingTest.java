/*
 * Checks the fallback when the in-app review request fails. setUp makes the review service
 * unbindable for every test, so Rating.requestReviewFlow fails and the app starts a store page
 * instead. GameRun.await keeps idling the main looper until the started intent appears. With
 * activity checks off, the market URI intent is recorded as started. With checks on and only a
 * browser for https registered, the https store page starts instead.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RatingTest {
    private static final String PACKAGE = "merge.stickman.stickwar.merge.master";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // No Play Store on this device: the review request fails.
        shadowOf(app).declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE");
    }

    @Test
    public void failedReviewRequestOpensTheStoreApp() throws InterruptedException {
        AppActivity activity = GameRun.start();
        Rating.requestReviewFlow();
        // The failure arrives from another thread, so a single idle could read the intent too
        // early.
        Intent store = GameRun.await(shadowOf(activity)::getNextStartedActivity);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + PACKAGE, store.getDataString());
    }

    @Test
    public void withoutTheStoreAppTheStorePageOpensInTheBrowser() throws InterruptedException {
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter https = new IntentFilter(Intent.ACTION_VIEW);
        https.addCategory(Intent.CATEGORY_DEFAULT);
        https.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, https);
        // With checks on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, so the market intent cannot be taken.
        shadowOf(app).checkActivities(true);

        AppActivity activity = GameRun.start();
        Rating.requestReviewFlow();
        assertEquals("https://play.google.com/store/apps/details?id=" + PACKAGE,
                GameRun.await(shadowOf(activity)::getNextStartedActivity).getDataString());
    }
}
