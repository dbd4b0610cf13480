/*
 * Static wrapper over Firebase Analytics and Remote Config. initializeFirebase must run first,
 * because both logging methods return without logging until it has set the analytics instance.
 * getRemoteConfig configures Remote Config and stores the current "background" string in bgConfig
 * at once. It then fetches and activates new values, and overwrites bgConfig only when that
 * succeeds; getBgConfig returns whichever value was stored last.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import merge.stickman.stickwar.merge.master.R;

public class Firebase {
    private static final String TAG = "Firebase";
    private static FirebaseAnalytics mFirebaseAnalytics;
    private static FirebaseRemoteConfig mFirebaseRemoteConfig;
    private static String bgConfig = "";

    public static void initializeFirebase() {
        FirebaseApp.initializeApp(AppActivity.inst);
        initFirebaseAnalytics();
    }

    private static void initFirebaseAnalytics() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(AppActivity.getContext());
    }

    public static void logEvent(String eventName) {
        if (mFirebaseAnalytics == null)
            return;
        mFirebaseAnalytics.logEvent(eventName, null);
    }

    public static void logEventWithParam(String eventName, Bundle params) {
        if (mFirebaseAnalytics == null)
            return;
        mFirebaseAnalytics.logEvent(eventName, params);
    }

    public static void getRemoteConfig() {
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // Fetched values are reused for 60 seconds, so a fetch within that interval returns the
        // cached values.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(60).build();
        remoteConfig.setConfigSettingsAsync(configSettings);

        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        // Read before the fetch, so bgConfig holds a value even if the fetch fails or has not
        // finished yet.
        setBgConfig(remoteConfig.getString("background"));

        // The listener is tied to AppActivity.inst, so it is removed when that activity stops, and
        // a result that arrives later is not applied.
        remoteConfig.fetchAndActivate().addOnCompleteListener(AppActivity.inst, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                if (task.isSuccessful()) {
                    setBgConfig(remoteConfig.getString("background"));
                    Log.i(TAG, "Fetch background: " + getBgConfig());
                } else {
                    Log.i(TAG, "Fetch failed: " + task.getException().getMessage());
                }
            }
        });
    }

    public static void setBgConfig(String config) {
        bgConfig = config;
    }

    public static String getBgConfig() {
        return bgConfig;
    }
}
