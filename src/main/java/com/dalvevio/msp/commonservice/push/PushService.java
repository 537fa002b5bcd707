/*
 * Declares the push operations callers reach through the router: alias and account binding,
 * enabling or disabling push, the badge count, registration and init, and handling an opened
 * notification given whether the app is running and its extras string.
 */
package com.dalvevio.msp.commonservice.push;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 推送服务
 */
public interface PushService extends IProvider {

    void setAlias(String alias);

    /**
     * 设置推送消息
     * @param enabled true 表示开启 false表示关闭
     */
    void setPushEnabled(boolean enabled,String alias);

    /**
     * 设置推送消息小红点
     */
    void setBadgeNumber(int num);

    /**
     * 注册
     */
    void register();

    /**
     * 注销
     */
    void unregister();

    void init();

    void handleNotificationOpened(boolean isRunning, String extras);

    void bindAccount(String account);

    void unbindAccount();

}
