// Stand-in for the AppLovin MAX SDK (ad service, not rebuilt here): one ad as its callbacks hand it on.
package com.applovin.mediation;

public class MaxAd {
    /**
     * What each impression of a stand-in ad pays, in USD.
     */
    public static final double REVENUE = 0.004;

    private final String adUnitId;
    private final MaxAdFormat format;

    public MaxAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    /**
     * Fixed here. The SDK reports the serving network.
     */
    public String getNetworkName() {
        return "StandIn";
    }

    public double getRevenue() {
        return REVENUE;
    }

    public String getPlacement() {
        return "default";
    }

    public String getNetworkPlacement() {
        return adUnitId;
    }
}
