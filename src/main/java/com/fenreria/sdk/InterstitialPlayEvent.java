/*
 * Analytics event for an interstitial playback. It carries whether the ad was cached plus source,
 * place and sid strings, and Gson serializes them under their @SerializedName keys.
 */
package com.fenreria.sdk;

import com.google.gson.annotations.SerializedName;

public class InterstitialPlayEvent extends AnalyticsEvent {
    @SerializedName("cached")
    private boolean cached;

    @SerializedName("source")
    private String source;

    @SerializedName("place")
    private String place;

    @SerializedName("sid")
    private String sid;

    public InterstitialPlayEvent(boolean cached, String source, String place, String sid) {
        this.cached = cached;
        this.source = source;
        this.place = place;
        this.sid = sid;
    }

    @Override
    public String getCategory() {
        return "adflysdk_interstitial";
    }

    @Override
    public String getAction() {
        return "play";
    }
}
