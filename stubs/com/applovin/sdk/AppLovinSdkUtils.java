// Stand-in for the AppLovin MAX SDK (ad service, not rebuilt here): unit conversion and sizes.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdkUtils {
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * A size in dp.
     */
    public static class Size {
        /**
         * Height only here; the real Size also has a width.
         */
        private final int height;

        public Size(int height) {
            this.height = height;
        }

        public int getHeight() {
            return height;
        }
    }
}
