/*
 * Stores and reads app-wide values through PreferenceHelper under fixed keys. Objects such as
 * AppParameter and H5Update are turned into JSON with fastjson when saved and parsed back when
 * read. The object and route-config getters return null when nothing is stored. Most entries go to
 * the default preference store. The installed-apps list has its own store named "installedApps",
 * so its save and read methods must open that same store. Each method fetches the helper itself,
 * and the methods share no fields.
 */
package com.dalvevio.msp.commonsdk.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvevio.msp.commonsdk.mvp.model.H5Update;
import com.dalvevio.msp.commonsdk.preference.PreferenceHelper;
import com.dalvevio.msp.commonservice.appparameter.bean.AppParameter;

/**
 * 缓存
 *
 */
public class AppCache {

    // 保存应用参数
    public static boolean saveAppParameter(AppParameter appParameter) {
        PreferenceHelper preferenceHelper = PreferenceHelper.getDefault();
        // Returns whatever putString reports, so false means the write was not stored.
        return preferenceHelper.putString("app_parameter", JSON.toJSONString(appParameter));
    }

    // 读取应用参数
    public static AppParameter getAppParameter() {
        PreferenceHelper preferenceHelper = PreferenceHelper.getDefault();
        String appParameter = preferenceHelper.getString("app_parameter");
        // A missing or empty entry returns null instead of throwing, so callers must check for
        // null before using the result.
        if (!TextUtils.isEmpty(appParameter)) {
            return JSON.parseObject(appParameter, AppParameter.class);
        }
        return null;
    }

    // 保存跳转配置信息
    public static boolean saveRouteConfig(String jsonObject) {
        PreferenceHelper preferenceHelper = PreferenceHelper.getDefault();
        // The string is stored exactly as given and is not checked, so malformed JSON only shows
        // up when getRouteConfig parses it.
        return preferenceHelper.putString("route_config", jsonObject);
    }

    public static JSONObject getRouteConfig() {
        PreferenceHelper preferenceHelper = PreferenceHelper.getDefault();
        String jsonStr = preferenceHelper.getString("route_config");
        if (!TextUtils.isEmpty(jsonStr)) {
            // Returns an untyped JSONObject; if the stored text is not valid JSON, fastjson throws
            // here, when the value is read.
            return JSON.parseObject(jsonStr);
        }
        return null;
    }

    // 保存已安装应用
    public static boolean saveInstalledApps(String jsonStr) {
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance("installedApps");
        // The old entry is removed before the new one is written, and only the result of the put
        // is returned.
        preferenceHelper.remove("installed_apps");
        return preferenceHelper.putString("installed_apps", jsonStr);
    }

    // 读取已安装应用
    public static String getInstalledApps() {
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance("installedApps");
        return preferenceHelper.getString("installed_apps");
    }

    // 保存当前的时间戳
    public static boolean saveCurrentTimestamp(long timestamp) {
        PreferenceHelper preferenceHelper = PreferenceHelper.getDefault();
        // The timestamp is stored as text, for example 1700000000000 becomes "1700000000000", so
        // getCurrentTimestamp hands back a String that callers must parse again.
        String timestampStr = String.valueOf(timestamp);
        return preferenceHelper.putString("current_timestamp", timestampStr);
    }

    // 返回保存的时间戳
    public static String getCurrentTimestamp() {
        PreferenceHelper preferenceHelper = PreferenceHelper.getDefault();

        // Unlike getH5Version, no fallback value is passed here.
        return preferenceHelper.getString("current_timestamp");
    }


    // 保存当前的h5检测版本信息
    public static boolean saveH5Update(H5Update update) {
        PreferenceHelper preferenceHelper = PreferenceHelper.getDefault();
        return preferenceHelper.putString("h5_update", JSON.toJSONString(update));
    }

    // 返回保存的h5检测版本信息
    public static H5Update getH5Update() {
        PreferenceHelper preferenceHelper = PreferenceHelper.getDefault();
        String h5Update = preferenceHelper.getString("h5_update");
        if (!TextUtils.isEmpty(h5Update)) {
            return JSON.parseObject(h5Update, H5Update.class);
        }
        return null;
    }

    // 保存当前H5版本信息
    public static boolean saveH5Version(String version) {
        PreferenceHelper preferenceHelper = PreferenceHelper.getDefault();
        return preferenceHelper.putString("h5_version", version);
    }

    // 返回保存的当前H5版本信息
    public static String getH5Version() {
        PreferenceHelper preferenceHelper = PreferenceHelper.getDefault();
        // Passes "" as the fallback, so a version that was never saved reads back as an empty
        // string.
        return preferenceHelper.getStringOrDefault("h5_version", "");
    }


    // 保存游客模式的首次登录
    public static boolean saveVisitorFirstLogin(boolean firstLogin) {
        PreferenceHelper preferenceHelper = PreferenceHelper.getDefault();
        return preferenceHelper.putBoolean("visitor_first_login", firstLogin);
    }

    // 是否是游客模式的首次登录
    public static boolean isVisitorFirstLogin() {
        PreferenceHelper preferenceHelper = PreferenceHelper.getDefault();
        // Defaults to true, so a fresh install counts as a first visitor login until
        // saveVisitorFirstLogin(false) has been stored.
        return preferenceHelper.getBoolean("visitor_first_login", true);
    }
}
