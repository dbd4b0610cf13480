/*
 * Schedules the daily 21:00 broadcast that NotificationBroadcast receives and registers the
 * high-importance channel its notifications post to, through a lazily created shared instance.
 */
package org.cocos2dx.javascript;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Calendar;
import java.util.Date;

public class NotificationMng {
    private static NotificationMng inst = null;

    public static NotificationMng getInst() {
        if (inst == null) {
            inst = new NotificationMng();
        }
        return inst;
    }

    public void createCalendarNotify(Context context) {
        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.HOUR_OF_DAY, 21);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        // If 21:00 today has already passed, the alarm moves to tomorrow: called at 22:30 it
        // targets 21:00 the next day, and called at 20:00 it targets 21:00 today.
        if (calendar.getTime().compareTo(new Date()) < 0)
            calendar.add(Calendar.DAY_OF_MONTH, 1);

        Intent intent = new Intent(context, NotificationBroadcast.class);
        // Request code 0 and the same target class give the same PendingIntent on every call, so
        // each call replaces the previously set alarm rather than adding one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // Set alarm
        AlarmManager alarmManager = ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }
    }


    public void createNotificationChannel(Context context) {
        // Channels exist only from Android O; the id must match Define.NOTIFY_CHANNEL_ID used by
        // the builder in NotificationBroadcast, or notifications on those versions are not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Merge Stickman IOPlus";
            String description = "Merge Stickman IOPlus Channel";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(Define.NOTIFY_CHANNEL_ID, name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
