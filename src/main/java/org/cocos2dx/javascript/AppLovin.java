/*
 * Wraps the AppLovin MAX SDK for a Cocos2d-x game. initAppLovin stores the activity and starts the
 * SDK, and the SDK's init callback then loads an interstitial, a rewarded ad and a bottom banner.
 * All state is static, so there is one set of ads per process, and initAppLovin must run before
 * any other call because every load uses the stored activity. The game-facing methods either show
 * a ready ad or start a load. SDK listener callbacks update the loading and showing flags, retry
 * failed loads with exponential backoff, and report closes and rewards to JavaScript through
 * handleCallNativeToGame. Every paid impression goes to logEventAdRevenue, which logs Firebase
 * events and keeps a running revenue total in SharedPreferences.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.preference.PreferenceManager;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;

import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AppLovin {
    private static final String TAG = "AppLovinMax";

    /**
     * Set once by initAppLovin and used as the Context for the SDK, the ad objects, the
     * WindowManager and the SDK configuration lookup.
     */
    private static Cocos2dxActivity activity;

    /**
     * Keeps loadInterAd from starting a second load; it is cleared on every listener path that
     * ends a load or a show.
     */
    static private boolean isLoadingInterAd; // Inter ad is loading
    static private boolean isLoadingRewardedAd; // Rewarded ad is loading

    static private MaxInterstitialAd interstitialAd;
    /**
     * Counts consecutive interstitial load failures, sets the backoff exponent, and goes back to
     * zero on the next successful load.
     */
    static private int retryAttemptInter;

    static private MaxRewardedAd rewardedAd;
    static private int retryAttemptRewarded;

    static private MaxAdView adView;

    /**
     * Public so other classes can read it; showInterAd refuses to show while it is set.
     */
    public static boolean isShowingRewardedAd; // Rewarded ad is showing

    public static boolean isShowingInterAd;

    /**
     * Shared by both full-screen ad types: it is set when either load fails with code -1000 or
     * -1009 and cleared when either loads, and checkLoadAdAgainWhenNetworkEnable reloads only
     * while it is set.
     */
    public static boolean isNoNetwork;

    /**
     * Ad unit IDs passed to the SDK when each ad object is created.
     */
    static private String INTERSTITIAL_AD_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    static private String REWARDED_AD_ID = "YOUR_REWARDED_AD_UNIT_ID";
    static private String BANNER_AD_ID = "YOUR_BANNER_AD_UNIT_ID";

    static public void initAppLovin(Cocos2dxActivity activity) {
        AppLovin.activity = activity;
        initSdk();
    }

    private static void initSdk() {
        // The mediation provider is set on the shared SDK instance before initialization starts.
        AppLovinSdk.getInstance(activity).setMediationProvider("max");
        AppLovinSdk.initializeSdk(activity, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                Log.i(TAG, "Init AppLovin Success");
                // Ads are requested only after initialization succeeds; until then interstitialAd
                // and rewardedAd stay null and both availability checks return false.
                loadInterAd();
                loadRewardedAd();
                loadAndShowAdsBanner();
            }
        });
    }

    private static void handleCallNativeToGame(String eventName) {
        // Cocos2d-x evaluates JavaScript on the GL thread, so the call is posted there from the
        // SDK callback thread instead of running directly.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Builds a call such as cc.NativeEventHandler.eventReceiver('onUserEarnedReward');
                // the name is wrapped in single quotes, and every caller in this class passes a
                // fixed literal.
                Cocos2dxJavascriptJavaBridge.evalString("cc.NativeEventHandler.eventReceiver('" + eventName + "')");
            }
        });
    }

    /**
     * Clears both flags, because a finished load, a closed ad and a failed show all leave the
     * interstitial neither loading nor on screen.
     */
    private static void resetInter() {
        isLoadingInterAd = false;
        isShowingInterAd = false;
    }

    private static void loadInterAd() {
        // Makes this a no-op while a load is in flight, so repeated calls from showInterAd,
        // onAdHidden and the network check do not stack requests.
        if (isLoadingInterAd) return;
        isLoadingInterAd = true;
        // A new MaxInterstitialAd replaces the previous one on every load, so isInterAdAvailable
        // reflects only the latest instance. The previous one is destroyed unless it is on screen,
        // as a network-return reload can come during a show.
        if (interstitialAd != null && !isShowingInterAd) {
            interstitialAd.destroy();
        }
        interstitialAd = new MaxInterstitialAd(INTERSTITIAL_AD_ID, activity);
        // The listener is attached before loadAd so the load's own callbacks reach it.
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                Log.i(TAG, "Load Inter onAdLoaded: " + ad.getNetworkName());
                // resetInter also clears isShowingInterAd here; a freshly loaded ad is not on
                // screen yet.
                resetInter();
                isNoNetwork = false;
                retryAttemptInter = 0;
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                Log.i(TAG, "Load Inter onAdDisplayed");
                // Confirms the flag that showInterAd already set before calling showAd.
                isShowingInterAd = true;
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                Log.i(TAG, "Load Inter onAdHidden");
                // The game is told about the close first, and then the next interstitial is
                // requested right away so one is ready for the following show.
                handleCallNativeToGame("onInterstitialAdClosed");
                resetInter();
                loadInterAd();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                Log.i(TAG, "Load Inter onAdClicked");
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                Log.i(TAG, "Load Inter onAdLoadFailed: " + error.getMessage() + ", errorCode: " + error.getCode());
                // Only these two codes mark the device as offline; other failures still retry but
                // leave isNoNetwork unchanged.
                if (error.getCode() == -1000 || error.getCode() == -1009) {
                    isNoNetwork = true;
                }
                resetInter();
                retryAttemptInter++;

                // Backoff doubles with each consecutive failure and stops growing at 2^6: attempt
                // 1 waits 2 s, attempt 3 waits 8 s, and attempt 6 and later wait 64 s.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttemptInter)));
                // new Handler() binds to the calling thread's looper, so the retry runs on the
                // thread that delivered this callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadInterAd();
                    }
                }, delayMillis);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                Log.i(TAG, "Load Inter onAdDisplayFailed: " + error.getMessage());
                // A failed show sends no close event to the game; the flags are reset and a new ad
                // is requested.
                resetInter();
                loadInterAd();
            }
        });
        interstitialAd.loadAd();
        // Each paid impression of this instance is reported through logEventAdRevenue.
        interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(final MaxAd ad) {
                logEventAdRevenue(ad);
            }
        });
    }

    // Check inter ad is loaded and ready to show
    public static boolean isInterAdAvailable() {
        // interstitialAd is created only in loadInterAd, after the SDK has finished initialising.
        return interstitialAd != null && interstitialAd.isReady();
    }

    public static void showInterAd() {
        // Only one full-screen ad is shown at a time: the call is ignored while an interstitial or
        // a rewarded ad is showing.
        if (isShowingInterAd || isShowingRewardedAd) {
            return;
        }
        if (isInterAdAvailable()) {
            // Set before showAd so that a second call arriving before onAdDisplayed stops at the
            // guard above.
            isShowingInterAd = true;
            interstitialAd.showAd();
        } else {
            // When no ad is ready, nothing reaches the game and a load starts instead, which does
            // nothing if one is already in flight.
            loadInterAd();
        }
    }

    private static void resetRewarded() {
        isShowingRewardedAd = false;
        isLoadingRewardedAd = false;
    }

    private static void loadRewardedAd() {
        if (isLoadingRewardedAd) return;
        isLoadingRewardedAd = true;
        // Obtained through getInstance rather than constructed, and unlike the interstitial, the
        // previous object is never destroyed here.
        rewardedAd = MaxRewardedAd.getInstance(REWARDED_AD_ID, activity);
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onRewardedVideoStarted(MaxAd ad) {
                Log.i(TAG, "Load Rewarded onRewardedVideoStarted");
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {
                Log.i(TAG, "Load Rewarded onRewardedVideoCompleted");
            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                // The reward event goes to the game as soon as the SDK grants it, separately from
                // the later onRewardedAdClosed.
                handleCallNativeToGame("onUserEarnedReward");
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                Log.i(TAG, "Load Rewarded onAdLoaded: " + ad.getNetworkName());
                resetRewarded();
                isNoNetwork = false;
                retryAttemptRewarded = 0;
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                Log.i(TAG, "Load Rewarded onAdDisplayed");
                isShowingRewardedAd = true;
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                Log.i(TAG, "Load Rewarded onAdHidden");
                handleCallNativeToGame("onRewardedAdClosed");
                resetRewarded();
                loadRewardedAd();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                Log.i(TAG, "Load Rewarded onAdClicked");
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                Log.i(TAG, "Load Rewarded onAdLoadFailed: " + error.getMessage() + ", errorCode: " + error.getCode());
                if (error.getCode() == -1000 || error.getCode() == -1009) {
                    isNoNetwork = true;
                }
                resetRewarded();
                retryAttemptRewarded++;

                // Uses the same backoff as the interstitial but counts failures separately: 2, 4,
                // 8 and so on up to 64 seconds.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttemptRewarded)));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadRewardedAd();
                    }
                }, delayMillis);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                Log.i(TAG, "Load Rewarded onAdDisplayFailed: " + error.getMessage() + ", errorCode: " + error.getCode());
                resetRewarded();
                // Unlike an interstitial show failure, a failed rewarded show is reported to the
                // game as onFailedToShowReward.
                handleCallNativeToGame("onFailedToShowReward");
                loadRewardedAd();
                AppActivity.setIsShowIAP();
            }
        });
        rewardedAd.loadAd();
        rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(final MaxAd ad) {
                logEventAdRevenue(ad);
            }
        });
    }

    // Check Reward ad is loaded and ready to show
    public static boolean isRewardAdAvailable() {
        // rewardedAd stays null until the SDK init callback has run loadRewardedAd.
        return rewardedAd != null && rewardedAd.isReady();
    }

    public static void showRewardAd() {
        if (isRewardAdAvailable()) {
            // Set before showAd so showInterAd refuses to open over the rewarded ad.
            isShowingRewardedAd = true;
            rewardedAd.showAd();
        } else {
            loadRewardedAd();
        }
    }

    private static void loadAndShowAdsBanner() {
        // Called once from the SDK init callback; the view is created here but goes on screen only
        // when a load succeeds.
        adView = new MaxAdView(BANNER_AD_ID, activity);
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {
                Log.i(TAG, "Load Banner onAdExpanded");
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
                Log.i(TAG, "Load Banner onAdCollapsed");
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                Log.i(TAG, "Load Banner onAdLoaded: " + ad.getNetworkName());
                // The adaptive height comes in dp and is converted to pixels for the layout; for
                // example, 50 dp on a screen of density 2 becomes 100 px.
                int heightDp = MaxAdFormat.BANNER.getAdaptiveSize(activity).getHeight();
                int heightPx = AppLovinSdkUtils.dpToPx(activity, heightDp);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx);

                adView.setLayoutParams(params);
                adView.setExtraParameter("adaptive_banner", "true");

                // The banner goes into its own panel window rather than the game's view tree: full
                // screen width, pinned to the bottom, and not focusable, so the game window keeps
                // input focus.
                WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
                windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
                windowParams.height = heightPx;
                windowParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
                windowParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                windowParams.gravity = Gravity.BOTTOM;

                WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                // A refresh loads again; the view is added only once.
                if (adView.getParent() == null) {
                    windowManager.addView(adView, windowParams);
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                Log.i(TAG, "Load Banner onAdDisplayed");
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                Log.i(TAG, "Load Banner onAdHidden");
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                Log.i(TAG, "Load Banner onAdClicked");
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // Banner load failures are only logged; nothing here retries the load or changes
                // the ad flags.
                Log.i(TAG, "Load Banner onAdLoadFailed: " + error.getMessage() + ", errorCode: " + error.getCode());
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                Log.i(TAG, "Load Banner onAdDisplayFailed: " + error.getMessage());
            }
        });

        adView.loadAd();
        adView.setBackgroundColor(Color.WHITE);
        adView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(final MaxAd ad) {
                logEventAdRevenue(ad);
            }
        });
    }

    /**
     * The banner is removed from the window only if it was added, that is, if it has loaded.
     */
    public static void hideAdsBanner() {
        // Needs the adView created by loadAndShowAdsBanner, so it works only after SDK
        // initialization; once destroyed, the banner is not created again in this class.
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (adView.getParent() != null) {
            windowManager.removeView(adView);
        }

        // Auto-refresh is stopped first because a refresh that loads after removeView would find
        // no parent and add the view again in onAdLoaded.
        adView.stopAutoRefresh();
        adView.setVisibility(View.GONE);
        adView.destroy();
    }

    private static void logEventAdRevenue(MaxAd ad) {
        // Each paid impression is reported to Firebase twice, as ad_impression and as
        // paid_ad_impression, and is then added to a running total.
        double revenue = ad.getRevenue();
        final Bundle params = new Bundle();
        params.putString("ad_platform", "appLovin");
        params.putString("ad_source", ad.getNetworkName());
        params.putString("ad_format", ad.getFormat().getDisplayName());
        params.putString("ad_unit_name", ad.getAdUnitId());
        params.putDouble("value", revenue);
        params.putString("currency", "USD");
        Firebase.logEventWithParam("ad_impression", params);
        Log.i(TAG, "onAdRevenuePaid: " + params.toString());

        logEventPaidAdImpressionMax(ad);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppActivity.getContext());
        SharedPreferences.Editor editor = prefs.edit();
        // TroasCache carries revenue below 0.01 across impressions and app restarts, and the
        // double revenue is narrowed to float when added. Once the sum reaches 0.01 it is logged
        // as Daily_Ads_Revenue and reset. Example: a stored 0.004 plus 0.007 gives 0.011, which is
        // logged and zeroed, while 0.004 plus 0.003 is stored as 0.007.
        float troasCache = prefs.getFloat("TroasCache", 0f);
        troasCache += revenue;
        if (troasCache >= 0.01) {
            logTroasFirebaseAdRevenueEvent(troasCache);
            editor.putFloat("TroasCache", 0f);
        } else {
            editor.putFloat("TroasCache", troasCache);
        }
        // commit writes synchronously on this callback's thread.
        editor.commit();
    }

    private static void logEventPaidAdImpressionMax(MaxAd ad) {
        double revenue = ad.getRevenue();
        // The country code comes from the SDK configuration, which exists here because every paid
        // impression follows initialization.
        String countryCode = AppLovinSdk.getInstance(activity).getConfiguration().getCountryCode();
        String networkName = ad.getNetworkName();
        String adUnitId = ad.getAdUnitId();
        MaxAdFormat format = ad.getFormat();
        String placement = ad.getPlacement();
        String networkPlacement = ad.getNetworkPlacement();

        final Bundle params = new Bundle();
        params.putString("ad_platform", "Max");
        params.putString("countryCode", countryCode);
        params.putString("networkName", networkName);
        params.putString("ad_unit_name", adUnitId);
        params.putString("ad_format", format.getDisplayName());
        params.putString("currency", "USD");
        params.putString("placement", placement);
        params.putString("networkPlacement", networkPlacement);
        params.putDouble("value", revenue);
        Firebase.logEventWithParam("paid_ad_impression", params);
        Log.i(TAG, "onAdRevenuePaid: " + params.toString());
    }

    private static void logTroasFirebaseAdRevenueEvent(float valueTroas) {
        final Bundle params = new Bundle();
        params.putDouble("value", valueTroas);
        params.putString("currency", "USD");
        Firebase.logEventWithParam("Daily_Ads_Revenue", params);
        Log.i(TAG, "logTroasFirebaseAdRevenueEvent: " + params.toString());
    }

    public static void checkLoadAdAgainWhenNetworkEnable() {
        // Does something only after a load has failed with one of the network codes. It then posts
        // both reloads on the main looper after 5 seconds, and each load skips itself if one is
        // already in flight.
        if (isNoNetwork) {
            // Retry loading the ads after a short delay
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "checkLoadAdAgainWhenNetworkEnable");
                    loadInterAd();
                    loadRewardedAd();
                }
            }, 5000);
        }
    }
}
