/*
 * Raises the launcher badge number by keeping a running count in NotificationCounter and passing
 * it to the badge library. Errors from the badge library are printed and never propagate to the
 * caller.
 */
package com.dalvevio.msp.push;

import android.content.Context;

/**
 * 作用 : 增加角标提醒的工具类
 */

public class BadgeHelper {
    /**
     * 使角标数自增
     */
    public static void incrementBadge(Context context) {
        // This is a read-add-write with no locking. For example, a stored count of 3 is saved as 4
        // and then shown as 4.
        int newNum = NotificationCounter.getNotificationCount() + 1;
        NotificationCounter.saveNotificationCount(newNum);
        setBadgeCount(context, newNum);
    }

    public static void setBadgeCount(Context context, int count) {
        try {
            // A negative count is shown as 0.
            me.leolin.shortcutbadger.ShortcutBadger.applyCount(context, Math.max(count, 0));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
