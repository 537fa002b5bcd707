/*
 * Stores the last login account and the last login phone under separate preference keys, and each
 * save returns PreferenceHelper's boolean result.
 */
package com.dalvevio.msp.login.util;

import com.dalvevio.msp.commonsdk.preference.PreferenceHelper;

public class LoginCache {
    /**
     * 保存登录账户
     */
    public static boolean saveLoginAccount(String account) {
        return PreferenceHelper.getInstance().putString("login_account", account);
    }

    /**
     * 获取上次登录账户
     */
    public static String getLoginAccount() {
        // What a missing key returns is left to PreferenceHelper's one-argument getString.
        return PreferenceHelper.getInstance().getString("login_account");
    }

    /**
     * 保存登录手机号
     */
    public static boolean saveLoginPhone(String account) {
        return PreferenceHelper.getInstance().putString("login_phone", account);
    }

    /**
     * 获取上次登录手机号
     */
    public static String getLoginPhone() {
        return PreferenceHelper.getInstance().getString("login_phone");
    }
}
