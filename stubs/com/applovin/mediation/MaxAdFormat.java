// Stand-in for the AppLovin MAX SDK (ad service, not rebuilt here): the formats, with the adaptive banner size.
package com.applovin.mediation;

import android.content.Context;

import com.applovin.sdk.AppLovinSdkUtils;

public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER");
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("INTER");
    public static final MaxAdFormat REWARDED = new MaxAdFormat("REWARDED");

    private final String displayName;

    private MaxAdFormat(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * A banner 50 dp high on any screen.
     */
    public AppLovinSdkUtils.Size getAdaptiveSize(Context context) {
        // Fixed here. The SDK sizes adaptive banners by screen width.
        return new AppLovinSdkUtils.Size(50);
    }
}
