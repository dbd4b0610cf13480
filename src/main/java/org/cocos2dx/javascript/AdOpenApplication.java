package org.cocos2dx.javascript;

import android.app.Application;

/**
 * The app's process: sets the app-open ads going before any activity starts.
 */
public class AdOpenApplication extends Application {
    private AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Kept in a field so the manager stays reachable for the life of the process.
        appOpenManager = new AppOpenManager(this);
    }
}
