/*
 * Holds shared string keys and a notification channel name and id as static fields; the fields are
 * not final and can be reassigned.
 */
package org.cocos2dx.javascript;

public class Define {
    public static String NEW_USER = "newUser";
    public static String FIRST_TIME_START_GAME = "firstTimeStartGame";

    public static String LAST_TIME_PLAY_GAME = "lastTimePlayGame";
    public static String COUNT_DAY_PLAY_GAME = "countDayPlayGame";

    public static String COUNT_NOTIFY_ID = "countNotifyId";
    public static String NOTIFY_CHANNEL_ID = "Merge Stickman IOPlus Notification";
    public static int NOTIFY_ID = 2929;
}
