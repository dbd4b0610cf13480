/*
 * Analytics event for an interstitial load, serialized by Gson with the placement id and a nested
 * result. Category and action come from the overridden getters.
 */
package com.fenreria.sdk;

import com.google.gson.annotations.SerializedName;

public class InterstitialLoadEvent extends AnalyticsEvent {
    @SerializedName("wid")
    private String wid;

    @SerializedName("result")
    private LoadResult result;

    public InterstitialLoadEvent(String wid, LoadResult result) {
        this.wid = wid;
        this.result = result;
    }

    @Override
    public String getCategory() {
        return "adflysdk_interstitial";
    }

    @Override
    public String getAction() {
        return "load";
    }

    public static class LoadResult {
        @SerializedName("success")
        private boolean success;

        @SerializedName("error")
        private int error;

        @SerializedName("msg")
        private String msg;

        @SerializedName("duration")
        private float duration;

        /**
         * Leaves every field at its default: false, 0, null, 0.0.
         */
        public LoadResult() {

        }

        public LoadResult(boolean success, int error, String msg, long timeInMill) {
            this.success = success;
            this.error = error;
            this.msg = msg;
            // Divides as double so milliseconds keep their fraction: 1500 becomes 1.5 seconds,
            // where long division would give 1.
            this.duration = (float) ((double) timeInMill / 1000);
        }
    }
}
