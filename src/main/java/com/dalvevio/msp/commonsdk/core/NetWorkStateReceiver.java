/*
 * Handles connectivity-change broadcasts by logging the current network type and connection state.
 * It then posts an EventMessage with code 10007 and the connected flag to EventBus2. Broadcasts
 * with other actions are ignored.
 */
package com.dalvevio.msp.commonsdk.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.blankj.utilcode.util.NetworkUtils;
import com.dalvevio.msp.commonsdk.event.EventMessage;
import com.calvatra.arms.integration.EventBus2;

import logging.core.Logger;

public class NetWorkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            boolean isConnected = NetworkUtils.isConnected();
            NetworkUtils.NetworkType type = NetworkUtils.getNetworkType();
            Logger.tag("NetWorkStateReceiver").log("NetworkType=%s isConnected=%s", type.toString(), isConnected);
            // 发送网络连接状态变化事件
            EventBus2.getInstance().post(new EventMessage(10007, isConnected));
        }
    }
}
