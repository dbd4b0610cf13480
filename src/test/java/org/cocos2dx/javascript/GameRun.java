package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

/**
 * What the app's tests share: the start as Android runs it, device time, the network, and what
 * the game and the log heard.
 */
class GameRun {
    static AppActivity start() {
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /**
     * Advances the main looper's clock, running every task that falls due within the given time.
     */
    static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper until the answer of work on other threads is there, 5 s at most.
     */
    static <T> T await(Supplier<T> answer) throws InterruptedException {
        // Gives null if no answer came within 500 rounds of 10 ms.
        T result = null;
        for (int i = 0; i < 500 && result == null; i++) {
            // The sleep lets the other thread progress. The idle then runs what it posted to the
            // main looper.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            result = answer.get();
        }
        return result;
    }

    static void setOnline(boolean online) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline means no active network at all (null), not a disconnected one.
        shadowOf(connectivity).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * The events the game heard through the engine bridge, in order.
     */
    static List<String> heard() {
        // A logged script such as cc.NativeEventHandler.eventReceiver('onInterstitialAdClosed')
        // becomes onInterstitialAdClosed.
        return logs("Cocos2dxJsBridge").stream()
                .map(script -> script.replace("cc.NativeEventHandler.eventReceiver('", "").replace("')", ""))
                .collect(Collectors.toList());
    }

    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    static long count(String tag, String message) {
        return logs(tag).stream().filter(message::equals).count();
    }
}
