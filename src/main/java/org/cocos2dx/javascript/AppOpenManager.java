/*
 * Shows a Google Mobile Ads app-open ad each time the app as a whole comes to the foreground. The
 * constructor registers this object for activity callbacks, which track the activity most recently
 * started or resumed. It also registers it as an observer of the process lifecycle, whose ON_START
 * calls showAdIfAvailable. That method shows the held ad on currentActivity or else starts loadAd;
 * a shown or failed ad is dropped and another one loaded, so at most one ad is held. The loading
 * and showing flags are static and shared by every instance, while the ad itself belongs to the
 * instance.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.exoplayer2.util.Log;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private static final String TAG = "AppOpenManager";

    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final AdOpenApplication application;
    private Activity currentActivity;

    /**
     * Because these flags are static, a second AppOpenManager sees the same values; isShowingAd
     * blocks a new show while one is on screen.
     */
    private static boolean isShowingAd = false;
    private static boolean isLoadingAd = false;


    public AppOpenManager(AdOpenApplication application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        // ProcessLifecycleOwner sends ON_START when the app's first activity starts, not on every
        // switch between activities.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public void showAdIfAvailable() {
        if (!isShowingAd && isAdAvailable()) {
            Log.d(TAG, "Will show ad.");
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // The dismissed ad is used only once: clearing it makes isAdAvailable
                            // false, so loadAd really requests a new one.
                            appOpenAd = null;
                            isShowingAd = false;
                            loadAd();
                            Log.d(TAG, "onAdDismissedFullScreenContent");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // The failed ad is dropped and a fresh one loaded for the next ON_START.
                            appOpenAd = null;
                            Log.d(TAG, "onAdFailedToShowFullScreenContent " + adError.getMessage());
                            loadAd();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                            Log.d(TAG, "onAdShowedFullScreenContent");
                        }
                    };

            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            // The ad is shown on currentActivity, the activity last reported as started or
            // resumed.
            appOpenAd.show(currentActivity);

        } else {
            Log.d(TAG, "Can not show ad.");
            // If an ad is on screen, loadAd returns at once because that ad is still held;
            // otherwise it requests one.
            loadAd();
        }
    }

    public void loadAd() {
        // Do not load ad if there is an unused ad or one is already loading.
        if (isAdAvailable()) {
            return;
        }

        if (isLoadingAd) {
            return;
        }

        // Set before the asynchronous load; both callback paths clear it, so after a failed load
        // the next ON_START can try again.
        isLoadingAd = true;

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        storeLoadedAd(ad);
                    }

                    public void storeLoadedAd(AppOpenAd ad) {
                        appOpenAd = ad;
                        isLoadingAd = false;
                        Log.d(TAG, "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        isLoadingAd = false;
                        Log.d(TAG, "onAdFailedToLoad " + loadAdError.getMessage());
                    }
                };
        AdRequest request = buildAdRequest();
        // Loads against the application context in portrait orientation, and the result arrives in
        // loadCallback.
        AppOpenAd.load(application, "YOUR_APP_OPEN_AD_UNIT_ID", request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    private AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    public boolean isAdAvailable() {
        // Checks only that an ad is held; a loaded ad is kept until it is shown, with no check on
        // its age.
        return appOpenAd != null;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Started and resumed both update currentActivity and destroyed clears it, so a show
        // targets the activity that most recently came forward.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        currentActivity = null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        Log.d(TAG, "onStart");
        showAdIfAvailable();
    }
}
