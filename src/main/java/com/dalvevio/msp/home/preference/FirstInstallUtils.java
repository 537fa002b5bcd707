/*
 * Keeps a first-install flag under one PreferenceHelper key. isFirstInstall reports true until a
 * value is saved, for example with setFirstInstall(false).
 */
package com.dalvevio.msp.home.preference;

import com.dalvevio.msp.commonsdk.preference.PreferenceHelper;

public class FirstInstallUtils {

    public static boolean setFirstInstall(boolean flag){
        return PreferenceHelper.getInstance().putBoolean("home_first_install",flag);
    }

    public static boolean isFirstInstall(){
        return PreferenceHelper.getInstance().getBoolean("home_first_install", true);
    }
}
