// Stand-in for the Megvii MegLive SDK (not served): the local liveness file handed to the listener.
package com.megvii.lv5.sdk.bean;

public class MegliveLocalFileInfo {
}
