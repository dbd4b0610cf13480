/*
 * Checks that the load, show and play interstitial events share one category and each has its own
 * action, and that Gson serialises each one to exactly the expected JSON.
 */
package com.fenreria.sdk;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

public class InterstitialEventsTest {
    @Test
    public void eventsNameTheirActionAndSerialiseDurationsInSeconds() {
        Gson gson = new Gson();
        // A duration of 1500 comes out as 1.5 in the JSON, and 250 as 0.25, so durations are
        // divided by 1000.
        AnalyticsEvent load = new InterstitialLoadEvent("w1", new InterstitialLoadEvent.LoadResult(false, 3, "timeout", 1500));
        AnalyticsEvent show = new InterstitialShowEvent("w1", new InterstitialShowEvent.ShowResult(true, 0, "ok", 250));
        AnalyticsEvent play = new InterstitialPlayEvent(true, "cdn", "home", "s1");

        assertEquals("adflysdk_interstitial/load", load.getCategory() + "/" + load.getAction());
        assertEquals("adflysdk_interstitial/show", show.getCategory() + "/" + show.getAction());
        assertEquals("adflysdk_interstitial/play", play.getCategory() + "/" + play.getAction());
        assertEquals("{\"wid\":\"w1\",\"result\":{\"success\":false,\"error\":3,\"msg\":\"timeout\",\"duration\":1.5}}", gson.toJson(load));
        assertEquals("{\"wid\":\"w1\",\"result\":{\"success\":true,\"error\":0,\"msg\":\"ok\",\"duration\":0.25}}", gson.toJson(show));
        // The play event has no result object, only its four flat fields.
        assertEquals("{\"cached\":true,\"source\":\"cdn\",\"place\":\"home\",\"sid\":\"s1\"}", gson.toJson(play));
    }
}
