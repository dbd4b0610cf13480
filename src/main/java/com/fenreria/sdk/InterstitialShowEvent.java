/*
 * Analytics event for an interstitial show, serialized by Gson with the placement id and a nested
 * result. Category and action come from the overridden getters.
 */
package com.fenreria.sdk;

import com.google.gson.annotations.SerializedName;

public class InterstitialShowEvent extends AnalyticsEvent {
    @SerializedName("wid")
    private String wid;

    @SerializedName("result")
    private ShowResult result;

    public InterstitialShowEvent(String wid, ShowResult result) {
        this.wid = wid;
        this.result = result;
    }

    @Override
    public String getCategory() {
        return "adflysdk_interstitial";
    }

    @Override
    public String getAction() {
        return "show";
    }

    public static class ShowResult {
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
        public ShowResult() {

        }

        public ShowResult(boolean success, int error, String msg, long timeInMill) {
            this.success = success;
            this.error = error;
            this.msg = msg;
            // Divides as double so milliseconds keep their fraction: 250 becomes 0.25 seconds,
            // where long division would give 0.
            this.duration = (float) ((double) timeInMill / 1000);
        }
    }
}
