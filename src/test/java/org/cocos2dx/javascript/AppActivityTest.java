/*
 * Checks that one setup of AppActivity starts each part of the app. After 5 s of main-looper time,
 * AppLovin has logged its init once and both full-screen ads are ready. The notification channel
 * exists, the next alarm targets NotificationBroadcast at hour 21, and the remote background
 * config reads its default. The test then overwrites the saved first-start time and builds a
 * second activity, which must leave that value alone.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void startSetsEveryPartGoing() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(AppActivity.class).setup();
        // Five seconds of device time let the posted SDK callbacks and ad loads run before
        // anything is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertEquals(1, ShadowLog.getLogsForTag("AppLovinMax").stream().filter(log -> log.msg.equals("Init AppLovin Success")).count());
        assertTrue(AppLovin.isInterAdAvailable());
        assertTrue(AppLovin.isRewardAdAvailable());
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(Define.NOTIFY_CHANNEL_ID));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        assertEquals(NotificationBroadcast.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        // The hour is read in the default time zone, since Calendar.getInstance uses it.
        assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
        assertEquals("bg_default", Firebase.getBgConfig());

        // The first-start time is saved on the first start only.
        assertTrue(Utils.getInst().getDataLong(app, Define.FIRST_TIME_START_GAME) > 0);
        // 1234 is a marker far below any current time, so a second start that wrote the
        // first-start time again would fail the check below.
        Utils.getInst().saveDataLong(app, Define.FIRST_TIME_START_GAME, 1234);
        Robolectric.buildActivity(AppActivity.class).setup();
        assertEquals(1234, Utils.getInst().getDataLong(app, Define.FIRST_TIME_START_GAME));
    }
}
