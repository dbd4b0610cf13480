/*
 * Holds the ad configuration that Gson fills from JSON. Each field is bound to its key by
 * @SerializedName, and nested types cover logging settings, per-format placement id lists and
 * per-format feature settings. Nothing here parses or validates, so a key missing from the JSON
 * leaves a null reference or a zero number. The per-style lookups on AdStyleConfig dig into a
 * free-form styles object and fall back to fixed defaults when a style or sub-key is absent.
 * StyleWids answers whether a given placement id belongs to a format.
 */
package com.fenreria.sdk;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class AdConfig {

    @SerializedName("easyLogInfo")
    private EasyLogInfo easyLogInfo;

    @SerializedName("uid")
    private String uid;

    @SerializedName("publisherName")
    private String publisherName;

    /**
     * Kept as a raw JsonElement rather than a typed field, so it accepts any JSON shape (object,
     * array or primitive) and leaves interpretation to the caller.
     */
    @SerializedName("publisher_flag")
    private JsonElement publisherFlag;

    /**
     * Plain int, so it stays 0 when the key is absent.
     */
    @SerializedName("interstitial_skip_time")
    private int interstitialSkipTime;

    @SerializedName("styleWids")
    private StyleWids styleWids;

    @SerializedName("feature_config")
    private FeatureConfig featureConfig;

    @SerializedName("apiHost")
    private String apiHost;

    public EasyLogInfo getEasyLogInfo() {
        return easyLogInfo;
    }

    public String getUid() {
        return uid;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public JsonElement getPublisherFlag() {
        return publisherFlag;
    }

    public int getInterstitialSkipTime() {
        return interstitialSkipTime;
    }

    public StyleWids getStyleWids() {
        return styleWids;
    }

    public FeatureConfig getFeatureConfig() {
        return featureConfig;
    }

    public String getApiHost() {
        return apiHost;
    }

    /**
     * Scheme, host and path strings plus key and secret strings, exposed exactly as read; nothing
     * here combines them.
     */
    public static class EasyLogInfo {
        @SerializedName("scheme")
        private String scheme;

        @SerializedName("host")
        private String host;

        @SerializedName("path")
        private String path;

        @SerializedName("key")
        private String key;

        @SerializedName("secret")
        private String secret;

        public String getScheme() {
            return scheme;
        }

        public String getHost() {
            return host;
        }

        public String getPath() {
            return path;
        }

        public String getKey() {
            return key;
        }

        public String getSecret() {
            return secret;
        }
    }

    /**
     * Per-format feature settings; only interstitial and reward video have getters, each returning
     * an AdStyleConfig.
     */
    public static class FeatureConfig {
        @SerializedName("splash_ad")
        private SplashConfig splashAd;

        @SerializedName("interstitial")
        private AdStyleConfig interstitial;

        @SerializedName("reward_video")
        private AdStyleConfig rewardVideo;

        public AdStyleConfig getRewardVideo() {
            return rewardVideo;
        }

        public AdStyleConfig getInterstitial() {
            return interstitial;
        }

        public static class SplashConfig {
            @SerializedName("skip_ad_interval")
            private int skipAdInterval;
        }

        /**
         * Settings for one ad format: a typed general block plus a styles object keyed by style
         * name, whose entries are read on demand by the lookup methods below.
         */
        public static class AdStyleConfig {
            @SerializedName("general")
            private GeneralConfig general;

            @SerializedName("styles")
            private JsonObject styles;

            public JsonObject getStyles() {
                return styles;
            }

            /**
             * Returns the click_areas array of the named style via JsonUtils. The result is null
             * when styles is absent, the style name is missing, or its entry is not a JSON object
             * (for example a plain string).
             */
            public String[] getClickAreas(String style) {
                if (styles == null) {
                    return null;
                }
                JsonElement styleObj = styles.get(style);
                if (styleObj != null && styleObj.isJsonObject()) {
                    return JsonUtils.getStringArray(styleObj.getAsJsonObject(), "click_areas");
                }
                return null;
            }

            /**
             * Same lookup path as getClickAreas, but for close_icon_show_time. It passes -1 as the
             * JsonUtils fallback and also returns -1 for a missing or non-object style, so callers
             * see -1 for any unconfigured case.
             */
            public int getCloseIconShowTime(String style) {
                if (styles == null) {
                    return -1;
                }
                JsonElement styleObj = styles.get(style);
                if (styleObj != null && styleObj.isJsonObject()) {
                    return JsonUtils.getInt(styleObj.getAsJsonObject(), "close_icon_show_time", -1);
                }
                return -1;
            }

            public GeneralConfig getGeneral() {
                return general;
            }

            /**
             * Defaults to true at each level: no styles, unknown style, non-object style, or
             * missing last_overlay_ad. True is also the fallback passed to JsonUtils for a missing
             * play_area_clickable flag.
             */
            public boolean isPlayAreaClickable(String style) {
                if (styles == null) {
                    return true;
                }
                JsonElement styleObj = styles.get(style);
                if (styleObj != null && styleObj.isJsonObject()) {
                    JsonObject lastOverlayAd = JsonUtils.getJsonObject(styleObj.getAsJsonObject(), "last_overlay_ad");
                    if (lastOverlayAd == null) {
                        return true;
                    }
                    return JsonUtils.getBoolean(lastOverlayAd, "play_area_clickable", true);
                }
                return true;
            }

            /**
             * Reads position from the style's last_overlay_ad object, returning null whenever
             * styles, the style entry, or that sub-object is absent.
             */
            public String getOverlayPosition(String style) {
                if (styles == null) {
                    return null;
                }
                JsonElement styleObj = styles.get(style);
                if (styleObj != null && styleObj.isJsonObject()) {
                    JsonObject lastOverlayAd = JsonUtils.getJsonObject(styleObj.getAsJsonObject(), "last_overlay_ad");
                    if (lastOverlayAd == null) {
                        return null;
                    }
                    return JsonUtils.getString(lastOverlayAd, "position", null);
                }
                return null;
            }

            public static class GeneralConfig {
                @SerializedName("neg_feedback")
                private NegFeedbackConfig negFeedback;

                public NegFeedbackConfig getNegFeedback() {
                    return negFeedback;
                }

                /**
                 * Two counters for negative-feedback display; both read 0 when absent from the
                 * JSON.
                 */
                public static class NegFeedbackConfig {
                    @SerializedName("total_show_times")
                    private int totalShowTimes;

                    @SerializedName("close_times_threshold")
                    private int closeTimesThreshold;

                    public int getCloseTimesThreshold() {
                        return closeTimesThreshold;
                    }

                    public int getTotalShowTimes() {
                        return totalShowTimes;
                    }
                }
            }
        }
    }

    /**
     * Placement id lists per ad format. The is*Wid checks do an exact match against one list, and
     * the getters return the deserialized array itself, possibly null.
     */
    public static class StyleWids {
        /**
         * Linear scan with TextUtils.equals, which treats two nulls as equal, so a null wid
         * matches a null entry. A null array, as when the key is absent, gives false.
         */
        private static boolean containsWid(String[] wids, String wid) {
            if (wids == null) {
                return false;
            }
            for (String s : wids) {
                if (TextUtils.equals(s, wid)) {
                    return true;
                }
            }
            return false;
        }

        @SerializedName("splashWids")
        private String[] splashWids;

        @SerializedName("rewardedVideoWids")
        private String[] rewardedVideoWids;

        public boolean isRewardedVideoWid(String wid) {
            return containsWid(rewardedVideoWids, wid);
        }

        @SerializedName("floatIconWids")
        private String[] floatIconWids;

        @SerializedName("interstitialWids")
        private String[] interstitialWids;

        public String[] getFloatIconWids() {
            return floatIconWids;
        }

        public boolean isInterstitialWid(String wid) {
            return containsWid(interstitialWids, wid);
        }

        @SerializedName("popupBannerWids")
        private String[] popupBannerWids;

        public String[] getPopupBannerWids() {
            return popupBannerWids;
        }

        @SerializedName("nativeWids")
        private String[] nativeWids;

        public boolean isNativeWid(String wid) {
            return containsWid(nativeWids, wid);
        }

        @SerializedName("landingPageWids")
        private String[] landingPageWids;

        public String[] getLandingPageWids() {
            return landingPageWids;
        }

        @SerializedName("bannerWids")
        private String[] bannerWids;

        public boolean isBannerWid(String wid) {
            return containsWid(bannerWids, wid);
        }

        public String[] getRewardedVideoWids() {
            return rewardedVideoWids;
        }

        public String[] getInterstitialWids() {
            return interstitialWids;
        }

        public String[] getNativeWids() {
            return nativeWids;
        }

        public String[] getBannerWids() {
            return bannerWids;
        }

        public String[] getSplashWids() {
            return splashWids;
        }
    }
}
