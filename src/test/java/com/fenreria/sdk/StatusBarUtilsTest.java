/*
 * Checks StatusBarUtils on a Robolectric activity. The status bar height must match the platform's
 * status_bar_height dimension. The light status bar flag on the decor view is set and then
 * cleared, and each call reports true.
 */
package com.fenreria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatusBarUtilsTest {
    @Test
    public void heightIsTheSystemDimensionAndTheLightFlagIsSetAndCleared() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Resources resources = activity.getResources();
        // Looks the dimension up by name in the android package.
        assertEquals(resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android")),
                StatusBarUtils.getStatusBarHeight(activity));

        View decor = activity.getWindow().getDecorView();
        assertTrue(StatusBarUtils.setLightStatusBar(activity, true));
        // Masking with the flag isolates that one bit from the other system UI flags.
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        assertTrue(StatusBarUtils.setLightStatusBar(activity, false));
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
