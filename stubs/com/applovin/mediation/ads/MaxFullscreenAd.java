// Stand-in for the AppLovin MAX SDK (ad service, not rebuilt here): what the interstitial and the rewarded
// ad share. A load succeeds while the device has an active network and fails with -1009 when it has
// none; a shown ad reports displayed, revenue paid, then hidden. Callbacks arrive on the main looper.
package com.applovin.mediation.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

abstract class MaxFullscreenAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final MaxAdFormat format;
    private final Context context;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd readyAd;

    MaxFullscreenAd(String adUnitId, MaxAdFormat format, Context context) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.context = context;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public boolean isReady() {
        return readyAd != null;
    }

    public void loadAd() {
        handler.post(() -> {
            if (listener == null) {
                return; // destroyed while loading: the load is cancelled
            }
            NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // Any connected network gives a loaded ad here; the real SDK requests one from its
            // servers and can still get no fill.
            if (network != null && network.isConnected()) {
                readyAd = new MaxAd(adUnitId, format);
                listener.onAdLoaded(readyAd);
            } else {
                listener.onAdLoadFailed(adUnitId, new MaxError(-1009, "No network connection"));
            }
        });
    }

    public void showAd() {
        final MaxAd ad = readyAd;
        readyAd = null;
        final MaxAdListener shownTo = listener;
        handler.post(() -> {
            if (ad == null) {
                shownTo.onAdDisplayFailed(new MaxAd(adUnitId, format), new MaxError(-24, "No ad is ready to show"));
                return;
            }
            shownTo.onAdDisplayed(ad);
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
            onShown(ad, shownTo);
            shownTo.onAdHidden(ad);
        });
    }

    public void destroy() {
        listener = null;
        revenueListener = null;
    }

    /**
     * What a format adds between the paid impression and the hide.
     */
    void onShown(MaxAd ad, MaxAdListener listener) {
    }
}
