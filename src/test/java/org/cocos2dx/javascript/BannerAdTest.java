/*
 * Checks the banner as a window on the activity's WindowManager. After start and 1 s of looper
 * time, exactly one MaxAdView is attached as an application panel with bottom gravity and a 50 dp
 * height in pixels. Loading it again keeps one view, and hideAdsBanner detaches it. Offline, the
 * load fails, no banner is ever attached and hiding removes nothing.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.GameRun.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.applovin.mediation.ads.MaxAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {
    @Test
    public void bannerIsAPanelAtTheBottomUntilHidden() {
        AppActivity activity = GameRun.start();
        run(1000);
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        List<View> banners = banners(windows);
        assertEquals(1, banners.size());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) banners.get(0).getLayoutParams();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL, params.type);
        assertEquals(Gravity.BOTTOM, params.gravity);
        // The height is 50 dp times the display density, rounded: at density 2.0 that is 100 px.
        assertEquals(Math.round(50 * activity.getResources().getDisplayMetrics().density), params.height);

        // A refresh loads the banner again; it stays the one panel.
        ((MaxAdView) banners.get(0)).loadAd();
        run(1000);
        assertEquals(1, banners(windows).size());

        AppLovin.hideAdsBanner();
        assertTrue(banners(windows).isEmpty());
    }

    @Test
    public void hidingABannerThatNeverLoadedRemovesNothing() {
        // Offline before the start, so the banner's load reports error -1009 instead of loading.
        GameRun.setOnline(false);
        AppActivity activity = GameRun.start();
        run(1000);
        AppLovin.hideAdsBanner();
        assertTrue(banners(Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE))).isEmpty());
    }

    private static List<View> banners(ShadowWindowManagerImpl windows) {
        // Filters by type so that only MaxAdView windows are counted, whatever other views the
        // window manager holds.
        return windows.getViews().stream().filter(view -> view instanceof MaxAdView).collect(Collectors.toList());
    }
}
