/*
 * Plain holder for app identity and install times; osType starts as "Android" on every new
 * instance.
 */
package com.dalvevio.msp.commonsdk.model;

/**
 * 文件描述：app info model
 */
public class AppInfo {

    public String packageName;
    public String versionName;
    public String appName;
    public String osType = "Android";
    public String firstInstallTime;
    public String lastUpdateTime;
}
