/*
 * Brings the game's activity up. On create it stores itself as the static handle that getContext
 * returns, starts AppLovin and Firebase and asks for the remote config, sets up the reminder
 * channel and calendar notification, and marks the first launch. It also has the ad loading
 * checked again each time a default network becomes available, and each resume stamps the time as
 * the last play time.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: sets every part going once it is created.
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * Null until the first onCreate runs.
     */
    public static AppActivity inst;
    /**
     * Set when the review flow or a rewarded ad takes the screen from the game.
     */
    private static boolean isShowIAP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inst = this;

        AppLovin.initAppLovin(this);
        Firebase.initializeFirebase();
        Firebase.getRemoteConfig();

        NotificationMng.getInst().createNotificationChannel(this);
        NotificationMng.getInst().createCalendarNotify(this);

        // getDataInt gives 0 for an absent key, so only the first launch stores the flag and the
        // first start time; later launches read 1 and skip this.
        if (Utils.getInst().getDataInt(this, Define.NEW_USER) == 0) {
            Utils.getInst().saveDataInt(this, Define.NEW_USER, 1);
            Utils.getInst().saveDataLong(this, Define.FIRST_TIME_START_GAME, System.currentTimeMillis());
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        connectivityManager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                AppLovin.checkLoadAdAgainWhenNetworkEnable();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.getInst().saveDataLong(this, Define.LAST_TIME_PLAY_GAME, System.currentTimeMillis());
    }

    public static Context getContext() {
        return inst;
    }

    public static void setIsShowIAP() {
        isShowIAP = true;
    }
}
