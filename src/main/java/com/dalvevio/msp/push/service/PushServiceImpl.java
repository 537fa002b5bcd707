package com.dalvevio.msp.push.service;

import android.content.Context;

import com.blankj.utilcode.util.ActivityUtils;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonsdk.route.RouteUtil;
import com.dalvevio.msp.commonservice.push.PushService;
import com.dalvevio.msp.push.BadgeHelper;
import com.dalvevio.msp.push.NotificationCounter;

import cn.jpush.android.api.JPushInterface;

/**
 * Push through JPush (/push/service/PushService): starts the SDK once the user has agreed to the
 * privacy terms, binds the signed-in agent as the alias, sets the badge and routes an opened
 * notification (its extras hold an EbizRoute as JSON).
 */
public class PushServiceImpl implements PushService {
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void init() {
        JPushInterface.init(context);
    }

    @Override
    public void setAlias(String alias) {
        JPushInterface.setAlias(context, 0, alias);
    }

    @Override
    public void setPushEnabled(boolean enabled, String alias) {
        if (enabled) {
            register();
            setAlias(alias);
        } else {
            unregister();
        }
    }

    @Override
    public void setBadgeNumber(int num) {
        NotificationCounter.saveNotificationCount(num);
        JPushInterface.setBadgeNumber(context, num);
        BadgeHelper.setBadgeCount(context, num);
    }

    @Override
    public void register() {
        JPushInterface.resumePush(context);
    }

    @Override
    public void unregister() {
        JPushInterface.stopPush(context);
    }

    @Override
    public void bindAccount(String account) {
        setAlias(account);
    }

    @Override
    public void unbindAccount() {
        JPushInterface.deleteAlias(context, 0);
    }

    /**
     * Opens a notification's route: over the running app's top screen, or through the splash
     * when the app has to start first.
     */
    @Override
    public void handleNotificationOpened(boolean isRunning, String extras) {
        if (isRunning) {
            RouteManager.getInstance().navigation(ActivityUtils.getTopActivity(), RouteUtil.parseRoute(extras));
        } else {
            RouteManager.getInstance().startSplashActivity(context, extras);
        }
    }
}
