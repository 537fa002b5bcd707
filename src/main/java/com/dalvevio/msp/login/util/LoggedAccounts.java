/*
 * Keeps the accounts that passed login as a JSON string array under the loggedAccount preference
 * key. The whole array is read and rewritten on each change.
 */
package com.dalvevio.msp.login.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.dalvevio.msp.commonsdk.preference.PreferenceHelper;

public class LoggedAccounts {
    /**
     * 把经过登录验证的账号添加
     * @param account 已登录账号
     */
    public static boolean addLoggedAccount(String account) {
        String jsonStr = PreferenceHelper.getInstance().getString("loggedAccount", null);
        JSONArray jsonArray = JSON.parseArray(jsonStr);
        if (jsonArray == null) {
            jsonArray = new JSONArray();
        }
        // A duplicate returns true without rewriting the preference, so this method never adds an
        // account twice.
        if (jsonArray.contains(account)) {
            return true;
        }
        jsonArray.add(account);
        return PreferenceHelper.getInstance().putString("loggedAccount", jsonArray.toJSONString());
    }

    /**
     * 判断账号是否是已经登录验证过的账号
     * @param account 待判断账号
     * @return true：是，false 不是
     */
    public static boolean isLoggedAccount(String account) {
        String jsonStr = PreferenceHelper.getInstance().getString("loggedAccount", null);
        JSONArray jsonArray = JSON.parseArray(jsonStr);
        // A missing key, or a value that parses to null, means that no account counts as logged.
        return jsonArray != null && jsonArray.contains(account);
    }
}
