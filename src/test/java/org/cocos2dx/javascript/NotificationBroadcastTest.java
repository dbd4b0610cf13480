/*
 * Checks the daily reminders posted by NotificationBroadcast. Each test sets the default time zone
 * so that now has a chosen local hour, and seeds the first-start time, last-play time and day
 * counters through Utils. It then fires the alarm that NotificationMng scheduled or calls the
 * receiver directly. The first test follows a posted reminder, the re-armed alarm and the tap
 * through NotificationOpen to AppActivity. The second lists days on which nothing is posted. The
 * default time zone is restored after each test.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.GameRun.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import androidx.startup.InitializationProvider;

import merge.stickman.stickwar.merge.master.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class NotificationBroadcastTest {
    /**
     * DAY / 24 is one hour and DAY / 2 twelve hours in the tests below.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    /**
     * Captured when the test instance is built, before any test changes the default, so tearDown
     * can restore it.
     */
    private final TimeZone timeZone = TimeZone.getDefault();
    private Application app;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        notifications = shadowOf(app.getSystemService(NotificationManager.class));
        // The reminders are posted to this channel, and the first test checks their channel id.
        NotificationMng.getInst().createNotificationChannel(app);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(timeZone);
    }

    @Test
    public void alarmPostsTheDaysReminderThatOpensTheGame() {
        // 22:00 local time; the second test shows that 20:00 posts nothing.
        setLocalHour(22);
        save(Define.FIRST_TIME_START_GAME, System.currentTimeMillis() - 10 * DAY);
        save(Define.LAST_TIME_PLAY_GAME, System.currentTimeMillis() - 2 * DAY);
        Utils.getInst().saveDataInt(app, Define.COUNT_DAY_PLAY_GAME, 7);
        // With these values the first reminder is found under id 8 and the next under id 9.
        Utils.getInst().saveDataInt(app, Define.COUNT_NOTIFY_ID, 9);
        NotificationMng.getInst().createCalendarNotify(app);

        // Fires the alarm createCalendarNotify scheduled, so the receiver runs as the system would
        // run it.
        fireAlarm();
        Notification reminder = notifications.getNotification(8);
        assertEquals(Define.NOTIFY_CHANNEL_ID, reminder.getChannelId());
        assertEquals("Practice your brain", reminder.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Chill out, relax and have an open mind", reminder.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.icon_small, reminder.getSmallIcon().getResId());
        assertNotNull(reminder.getLargeIcon());
        assertEquals(Notification.PRIORITY_HIGH, reminder.priority);
        assertTrue((reminder.flags & Notification.FLAG_AUTO_CANCEL) != 0);

        // The receiver re-armed the alarm: the next day's message wraps round to the first.
        fireAlarm();
        assertEquals("Merge & Fight!", notifications.getNotification(9).extras.getString(Notification.EXTRA_TITLE));

        // A tap opens NotificationOpen, which opens the game.
        Intent tap = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(NotificationOpen.class.getName(), tap.getComponent().getClassName());
        NotificationOpen open = Robolectric.buildActivity(NotificationOpen.class, tap).setup().get();
        assertEquals(AppActivity.class.getName(), shadowOf(open).getNextStartedActivity().getComponent().getClassName());
        // NotificationOpen finishes once it has started the game.
        assertTrue(open.isFinishing());
    }

    @Test
    public void staysSilentOnTheDaysItsRulesSkip() {
        setLocalHour(22);
        // Only one hour since the first start: nothing is posted.
        save(Define.FIRST_TIME_START_GAME, System.currentTimeMillis() - DAY / 24);
        receive(0);

        save(Define.FIRST_TIME_START_GAME, System.currentTimeMillis() - 10 * DAY);
        // Ten days in, but at 20:00 local time nothing is posted either.
        setLocalHour(20);
        receive(0);

        setLocalHour(22);
        // Day counters 1, 3 and 5 at 22:00 post nothing.
        receive(1);
        receive(3);
        receive(5);

        // Last played twelve hours ago: counter 8 posts nothing.
        save(Define.LAST_TIME_PLAY_GAME, System.currentTimeMillis() - DAY / 2);
        receive(8);

        Robolectric.setupContentProvider(InitializationProvider.class);
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        // The times are saved again after the setup, so nothing the start wrote decides the
        // result; the game is in the foreground here.
        save(Define.FIRST_TIME_START_GAME, System.currentTimeMillis() - 10 * DAY);
        save(Define.LAST_TIME_PLAY_GAME, System.currentTimeMillis() - 2 * DAY);
        receive(8);
        // The process lifecycle outlives this test: leave it in the background.
        game.pause().stop();
        // One second of looper time lets the lifecycle's delayed stop be delivered before the test
        // ends.
        run(1000);
    }

    /**
     * The broadcast on a day whose counter stood at the given value before it.
     */
    private void receive(int countDayPlayGame) {
        // Sets the counter, runs the receiver directly with no alarm, and asserts that no
        // notification has been posted so far.
        Utils.getInst().saveDataInt(app, Define.COUNT_DAY_PLAY_GAME, countDayPlayGame);
        new NotificationBroadcast().onReceive(app, new Intent(app, NotificationBroadcast.class));
        assertEquals(0, notifications.size());
    }

    /**
     * Fires whichever alarm is due next, then gives the looper 100 ms so the posted notification
     * and the re-armed alarm are in place before the next call.
     */
    private void fireAlarm() {
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        run(100);
    }

    private void save(String key, long time) {
        Utils.getInst().saveDataLong(app, key, time);
    }

    /**
     * A default time zone in which the hour of now is the given one.
     */
    private static void setLocalHour(int hour) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // At UTC hour 15 and a wanted hour of 22, floorMod(7, 24) = 7 gives UTC+7. At UTC hour 3
        // and a wanted hour of 20, floorMod(17, 24) = 17 is over 12 and becomes −7. Offsets so
        // stay between −11 and +12 hours.
        int offset = Math.floorMod(hour - utc.get(Calendar.HOUR_OF_DAY), 24);
        TimeZone.setDefault(new SimpleTimeZone((offset > 12 ? offset - 24 : offset) * 3600 * 1000, "Test"));
    }
}
