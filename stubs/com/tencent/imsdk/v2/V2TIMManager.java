// Stand-in for the Tencent IM SDK (V2TIM, not served): an in-process IM. A user logs in after
// initSDK with a non-empty sig; a text message is accepted while logged in and handed to the
// message listeners when it is addressed to the user logged in here. There is no IM server.
package com.tencent.imsdk.v2;

import android.content.Context;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMManager {
    public static final int ERR_SDK_NOT_INITIALIZED = 6013;
    public static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    public static final int ERR_INVALID_PARAMETERS = 6017;

    private static final V2TIMManager INSTANCE = new V2TIMManager();

    private int sdkAppID;
    private V2TIMSDKListener sdkListener;
    private String loginUser;
    private final List<V2TIMSimpleMsgListener> msgListeners = new CopyOnWriteArrayList<>();

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        if (context == null || sdkAppID <= 0) return false;
        this.sdkAppID = sdkAppID;
        this.sdkListener = listener;
        return true;
    }

    public synchronized void unInitSDK() {
        sdkAppID = 0;
        sdkListener = null;
        loginUser = null;
    }

    /**
     * Any non-empty sig logs the user in at once with no check of the sig, unlike the SDK, which
     * has its server verify it.
     */
    public synchronized void login(String userID, String userSig, V2TIMCallback callback) {
        if (sdkAppID == 0) {
            callback.onError(ERR_SDK_NOT_INITIALIZED, "sdk not initialized");
        } else if (userID == null || userID.isEmpty() || userSig == null || userSig.isEmpty()) {
            callback.onError(ERR_INVALID_PARAMETERS, "userID or userSig is empty");
        } else {
            loginUser = userID;
            callback.onSuccess();
        }
    }

    public synchronized void logout(V2TIMCallback callback) {
        loginUser = null;
        if (callback != null) callback.onSuccess();
    }

    public synchronized String getLoginUser() {
        return loginUser;
    }

    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        if (listener != null && !msgListeners.contains(listener)) msgListeners.add(listener);
    }

    public void removeSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        msgListeners.remove(listener);
    }

    public String sendC2CTextMessage(String text, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        String sender = getLoginUser();
        if (sender == null) {
            if (callback != null) callback.onError(ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return null;
        }
        if (userID == null || userID.isEmpty()) {
            if (callback != null) callback.onError(ERR_INVALID_PARAMETERS, "userID is empty");
            return null;
        }
        V2TIMMessage message = new V2TIMMessage(UUID.randomUUID().toString(), text);
        // The callback hears success, then the listeners get the message, all within this call
        // rather than later as in the SDK.
        if (callback != null) callback.onSuccess(message);
        if (userID.equals(getLoginUser())) {
            for (V2TIMSimpleMsgListener listener : msgListeners) {
                listener.onRecvC2CTextMessage(message.getMsgID(), new V2TIMUserInfo(sender), text);
            }
        }
        return message.getMsgID();
    }
}
