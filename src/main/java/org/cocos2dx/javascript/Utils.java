package org.cocos2dx.javascript;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.preference.PreferenceManager;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Saved values in the app's default preferences, and the day and foreground checks of the
 * reminder.
 */
public class Utils {
    private static Utils inst = null;

    public static Utils getInst() {
        if (inst == null) {
            inst = new Utils();
        }
        return inst;
    }

    private SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public long getDataLong(Context context, String key) {
        // 0 when the key was never stored, the same as a stored 0.
        return getPrefs(context).getLong(key, 0);
    }

    public void saveDataLong(Context context, String key, long value) {
        getPrefs(context).edit().putLong(key, value).apply();
    }

    public int getDataInt(Context context, String key) {
        // 0 when unset, which the first-start check relies on.
        return getPrefs(context).getInt(key, 0);
    }

    public void saveDataInt(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).apply();
    }

    /**
     * True when the time falls on a calendar day before today.
     */
    public boolean checkIsNewDay(long time) {
        Calendar today = Calendar.getInstance();
        // Midnight starting today, in the device's time zone. For example, 23:59 yesterday is a
        // new day and 00:00 today is not.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return time < today.getTimeInMillis();
    }

    /**
     * True while an activity of the app is started, as the process lifecycle tells.
     */
    public boolean isAppRunning(Context context) {
        // STARTED, not RESUMED, so a partly covered activity still counts. The process state
        // reports the background only after a short delay.
        return ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    public long convertMilliTimeToDay(long milliTime) {
        // Whole days, rounded down: 36 hours gives 1.
        return TimeUnit.MILLISECONDS.toDays(milliTime);
    }
}
