/*
 * Handles callbacks from the push SDK. Most callbacks are only logged. An arrived notification
 * increments the badge count. An opened notification is routed to the push service, and a boolean
 * tells the service whether the app already had a running task. Tag, alias and mobile-number
 * results go to the PushOperationHandler singleton first and then to the superclass.
 */
package com.dalvevio.msp.push;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.AppUtils;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

import logging.core.Logger;

/**
 * 极光推送广播接收器
 */

public class JPushReceiver extends JPushMessageReceiver {

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        // Custom messages are only logged. Nothing is shown to the user and nothing is routed.
        Logger.tag("JPushReceiver").log("[onMessage] =%s ", JSON.toJSONString(customMessage));
    }

    @Override
    public void onNotifyMessageArrived(Context context, cn.jpush.android.api.NotificationMessage message) {
        Logger.tag("JPushReceiver").print("[onNotifyMessageArrived] " + message);
        // Each arrival adds one to the stored count and the launcher badge.
        handleNotificationArrived(context,message);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Logger.tag("JPushReceiver").log("[onNotifyMessageOpened] =%s ", JSON.toJSONString(message));
        // Logs the message, then hands it to handleNotificationOpened.
        handleNotificationOpened(context,message);
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Logger.tag("JPushReceiver").print("[onMultiActionClicked] 用户点击了通知栏按钮");

        // Without extras there is no action value to read, so the click is ignored.
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        // The action value is compared only with three fixed strings. Every branch just logs and
        // starts no action.
        String nActionExtra = bundle.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        // 开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
        if (nActionExtra == null) {
            Logger.tag("JPushReceiver").log("ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        if (nActionExtra.equals("my_extra1")) {
            Logger.tag("JPushReceiver").log("[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            Logger.tag("JPushReceiver").log("[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            Logger.tag("JPushReceiver").log("[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            Logger.tag("JPushReceiver").log("[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        Logger.tag("JPushReceiver").print("[onNotifyMessageDismiss] " + message);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        Logger.tag("JPushReceiver").print("[onRegister] " + registrationId);
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        Logger.tag("JPushReceiver").print("[onConnected] " + isConnected);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Logger.tag("JPushReceiver").print("[onCommandResult] " + cmdMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Logger.tag("JPushReceiver").log("[onTagOperatorResult] =%s ", JSON.toJSONString(jPushMessage));
        // The handler is called before the superclass implementation, and the same order is used
        // in the three result callbacks below.
        PushOperationHandler.getInstance().onTagOperatorResult(context, jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Logger.tag("JPushReceiver").log("[onCheckTagOperatorResult] =%s ", JSON.toJSONString(jPushMessage));
        PushOperationHandler.getInstance().onCheckTagOperatorResult(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        Logger.tag("JPushReceiver").log("[onAliasOperatorResult] =%s ", JSON.toJSONString(jPushMessage));
        PushOperationHandler.getInstance().onAliasOperatorResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }


    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        Logger.tag("JPushReceiver").log("[onMobileNumberOperatorResult] =%s ", JSON.toJSONString(jPushMessage));
        PushOperationHandler.getInstance().onMobileNumberOperatorResult(context, jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }


    /**
     * 推送到达时处理
     */
    private void handleNotificationArrived(Context context, NotificationMessage message) {
        // The message is not read. Every arrival counts as one, whatever its content.
        BadgeHelper.incrementBadge(context);
    }

    private void handleNotificationOpened(Context context, NotificationMessage message) {
        try {
            // isAppRunning tells apart an app with an existing task, which is routed with true,
            // from no task at all, which is routed with false so the push service can start the
            // app.
            boolean isRunning = isAppRunning(context);
            if (isRunning) {
                // The branch is chosen by AppUtils.isAppForeground(). In the else branch the app's existing task is
                // brought forward before routing.
                if (AppUtils.isAppForeground()) {
                    //APP在前台
                    Logger.tag("JPushReceiver").log("推送时 App 在前台");
                    // In the foreground the current task is already visible, so routing happens
                    // directly without moving any task.
                    RouteManager.getInstance().getPushService().handleNotificationOpened(true, message.notificationExtras);
                } else {
                    //APP在后台
                    Logger.tag("JPushReceiver").log("推送时 App 在后台");
                    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    // Only the first 100 tasks are scanned. The first one whose base or top activity
                    // belongs to this package is moved to the front and routed, then the method
                    // returns.
                    List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(100);
                    // If none of the returned tasks matches, the loop ends without moving a task
                    // or routing the notification.
                    for (ActivityManager.RunningTaskInfo runningTaskInfo : tasks) {
                        if (runningTaskInfo.baseActivity.getPackageName().equals(context.getPackageName()) || runningTaskInfo.topActivity.getPackageName().equals(context.getPackageName())) {
                            // A flags value of 0 brings the task forward with no extra move
                            // options, and then routing happens.
                            activityManager.moveTaskToFront(runningTaskInfo.id, 0);
                            RouteManager.getInstance().getPushService().handleNotificationOpened(true, message.notificationExtras);
                            return;
                        }
                    }
                }
            } else {
                //启动程序
                Logger.tag("JPushReceiver").log("推送时 App 未启动，先启动");
                RouteManager.getInstance().getPushService().handleNotificationOpened(false, message.notificationExtras);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            CrashReport.postCatchedException(throwable);
        }
    }

    /**
     * 判断App是否有正在运行的任务
     */
    public boolean isAppRunning(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every task the system returns. A task counts when either its
        // base or its top activity belongs to this package, and an empty list gives false.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(Integer.MAX_VALUE);
        for (ActivityManager.RunningTaskInfo process : list) {
            if (process.baseActivity.getPackageName().equals(context.getPackageName()) || process.topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
