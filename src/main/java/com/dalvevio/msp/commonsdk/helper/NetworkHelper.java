package com.dalvevio.msp.commonsdk.helper;

import com.calvatra.arms.base.BaseApplication;

/**
 * Network type of the device, as the web pages read it.
 */
public class NetworkHelper {

    public static String getNetworkType() {
        return DeviceUtils.getNetworkType(BaseApplication.getContext());
    }
}
