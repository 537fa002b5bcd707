/*
 * Keeps two splash preferences in the shared PreferenceHelper store. The version name reads as "0"
 * until one is saved, and the first-install flag reads true until saveFirstInstall stores another
 * value.
 */
package com.dalvevio.msp.splash.utils;

import com.dalvevio.msp.commonsdk.preference.PreferenceHelper;

public class SplashPrefs {
    public static boolean saveVersionName(String versionName) {
        return PreferenceHelper.getInstance().putString("version_name", versionName);
    }

    public static String getVersionName() {
        return PreferenceHelper.getInstance().getString("version_name", "0");
    }

    public static boolean saveFirstInstall(boolean isFirst) {
        return PreferenceHelper.getInstance().putBoolean("first_install", isFirst);
    }

    public static boolean isFirstInstall() {
        return PreferenceHelper.getInstance().getBoolean("first_install", true);
    }

}
