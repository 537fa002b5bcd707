// Stand-in for the Tencent IM SDK (V2TIM, not served): connection and login-state events.
package com.tencent.imsdk.v2;

public abstract class V2TIMSDKListener {
    public void onUserSigExpired() {
    }
}
