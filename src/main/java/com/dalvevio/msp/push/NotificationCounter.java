/*
 * Keeps the notification count in preferences under one key. Negative values are saved as 0, and 0
 * is returned when nothing has been stored yet.
 */
package com.dalvevio.msp.push;

import com.dalvevio.msp.commonsdk.preference.PreferenceHelper;

public class NotificationCounter {

    public static boolean saveNotificationCount(int newNum) {
        return PreferenceHelper.getInstance().putInt("notification_num", Math.max(newNum, 0));
    }

    public static int getNotificationCount() {
        return PreferenceHelper.getInstance().getInt("notification_num", 0);
    }

}
