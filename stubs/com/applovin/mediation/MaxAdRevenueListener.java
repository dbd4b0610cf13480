// Stand-in for the AppLovin MAX SDK (ad service, not rebuilt here): the paid-impression callback.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
