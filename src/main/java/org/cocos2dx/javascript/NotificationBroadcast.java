/*
 * Handles the daily alarm broadcast. It first re-arms the next 21:00 alarm, then runs a chain of
 * early returns: first-day check, hour before 21, skipped counts, app running, and less than a day
 * since last play after the seventh count. If none of them fires, it posts one notification. Two
 * persisted integers drive it: a day counter that advances on each delivery passing the first two
 * checks and becomes the notification id, and a message index cycling 1 to 10 that picks the title
 * and text through the two switch methods. Tapping the notification opens NotificationOpen in a
 * fresh task.
 */
package org.cocos2dx.javascript;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.Calendar;

import merge.stickman.stickwar.merge.master.R;

public class NotificationBroadcast extends BroadcastReceiver {

    public String TAG = "NotificationBroadcast";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Re-arms the alarm before any early return, so the schedule is renewed on every delivery
        // whether or not a notification is shown.
        NotificationMng.getInst().createCalendarNotify(context);
        long lastTimeStartGame = Utils.getInst().getDataLong(context, Define.FIRST_TIME_START_GAME);
        if(!Utils.getInst().checkIsNewDay(lastTimeStartGame))
        {
            Log.i(TAG, "day D0 don't send notify");
            return;
        }

        // Only deliveries at or after 21:00 local time go on; the alarm itself is aimed at 21:00.
        if(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 21)
        {
            Log.i(TAG, "don't send notify before 21h");
            return;
        }

        int time_play_game = Utils.getInst().getDataInt(context, Define.COUNT_DAY_PLAY_GAME);

        // The counter is saved before the remaining checks, so days skipped below (counts 2, 4 and
        // 6, app running, recent play) still advance it.
        time_play_game += 1;
        Utils.getInst().saveDataInt(context, Define.COUNT_DAY_PLAY_GAME, time_play_game);
        Log.i(TAG, "countDayPlayGame: " + time_play_game);

        if((time_play_game == 2) || (time_play_game == 4) || (time_play_game == 6))
        {
            Log.i(TAG, "don't send notify during 3 days");
            return;
        }

        if(Utils.getInst().isAppRunning(context))
        {
            Log.i(TAG, "don't send notify when playing game");
            return;
        }

        // The last-play gap check applies only from count 8 on; for example, a count of 8 with a
        // gap that convertMilliTimeToDay turns into less than 1 returns without notifying.
        if(time_play_game > 7) {
            Log.i(TAG, "playing game more than 7 days");
            long last_time_play_game = Utils.getInst().getDataLong(context, Define.LAST_TIME_PLAY_GAME);
            long totalCurMilli = Calendar.getInstance().getTimeInMillis();
            long timePlayGame =  totalCurMilli - last_time_play_game;
            if(Utils.getInst().convertMilliTimeToDay(timePlayGame) < 1) {
                // if play game < 24h: don't send notify;
                Log.i(TAG, "last play time < 24h");
                return;
            }
        }

        // The message index wraps within 1 to 10: a stored 10 becomes 11 and is reset to 1. Since
        // 10 itself has no case in the switches, it uses their default strings.
        int countNotifyId = Utils.getInst().getDataInt(context, Define.COUNT_NOTIFY_ID);
        countNotifyId += 1;
        if(countNotifyId > 10)
            countNotifyId = 1;
        Utils.getInst().saveDataInt(context, Define.COUNT_NOTIFY_ID, countNotifyId);

        Log.i(TAG, "push notification");

        Intent appIntent = new Intent(context, NotificationOpen.class);
        appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The request code comes from the current time cut to int, so each posted notification
        // gets its own PendingIntent instead of updating an earlier one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int)System.currentTimeMillis(), appIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, Define.NOTIFY_CHANNEL_ID)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.icon_small)
                .setShowWhen(true)
                .setLargeIcon(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_large), 128, 128, false))
                .setContentTitle(getContentTitle(countNotifyId))
                .setContentText(getContentText(countNotifyId))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true);

        // Show Notification
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // The day counter is the id, so notifications from different counts stack, while a
        // repeated id replaces the earlier one.
        notificationManager.notify(time_play_game, builder.build());
    }


    /**
     * Maps the message index to a title; 10 and any value outside 1 to 9 fall to the initial
     * default.
     */
    private String getContentTitle(int value_get)
    {
        String resu = "Practice your brain";
        switch (value_get)
        {
            case 1:
                resu = "Merge & Fight!";
                break;
            case 2:
                resu = "Only 3% user can pass level 50";
                break;
            case 3:
                resu = "Are you ready to fight?";
                break;
            case 4:
                resu = "Your friend have completed level 100. Can you?";
                break;
            case 5:
                resu = "Hey,";
                break;
            case 6:
                resu = "Chill with Merge Master";
                break;
            case 7:
                resu = "Take a break";
                break;
            case 8:
                resu = "Time to reduce stress";
                break;
            case 9:
                resu = "Play and relax";
                break;
        }
        return resu;
    }

    /**
     * Text counterpart of getContentTitle, keyed by the same index so title and text stay paired;
     * unmatched values keep the default.
     */
    private String getContentText(int value_get)
    {
        String resu = "Chill out, relax and have an open mind";
        switch (value_get)
        {
            case 1:
                resu = "Come and Kill the enemies";
                break;
            case 2:
                resu = "Can you do it? Try now!";
                break;
            case 3:
                resu = "Show us your skill";
                break;
            case 4:
                resu = "Build your team and pass level 100!";
                break;
            case 5:
                resu = "Your friend played this game over 2 hours today";
                break;
            case 6:
                resu = "Your calm mind is the ultimate weapon against your challenges. So relax";
                break;
            case 7:
                resu = "Don't take things too seriously, and just chill";
                break;
            case 8:
                resu = "Relax. Just relax and have fun doing what you're doing";
                break;
            case 9:
                resu = "Just breathing can be such a luxury sometimes";
                break;
        }
        return resu;
    }
}
