package com.fenreria.sdk;

/**
 * An analytics event: its fields are serialised by Gson, reported under a category and an action.
 */
public abstract class AnalyticsEvent {
    /**
     * Shared by a family of events, as adflysdk_interstitial for the interstitial ones.
     */
    public abstract String getCategory();

    /**
     * Tells events of one category apart, e.g. load, show or play.
     */
    public abstract String getAction();
}
