// Stand-in for Agora RTM SDK (io.agora.rtm:rtm-sdk, not served): RtmClient, called members only.
package io.agora.rtm;

import android.content.Context;
import android.text.TextUtils;

/**
 * A local RTM client. There is no RTM service here: login checks its arguments and the client's
 * state, channels are kept locally, and no message ever arrives from elsewhere.
 */
public class RtmClient {
    private final RtmClientListener listener;
    private String userId;
    private boolean released;

    private RtmClient(RtmClientListener listener) {
        this.listener = listener;
    }

    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) throws Exception {
        if (context == null || TextUtils.isEmpty(appId) || listener == null) {
            throw new IllegalArgumentException("context, appId and listener are required");
        }
        return new RtmClient(listener);
    }

    public void login(String token, String userId, ResultCallback<Void> callback) {
        if (released || TextUtils.isEmpty(token) || TextUtils.isEmpty(userId)) {
            if (callback != null) callback.onFailure(new ErrorInfo(3, "invalid argument or client released"));
        } else if (this.userId != null) {
            if (callback != null) callback.onFailure(new ErrorInfo(8, "already logged in"));
        } else {
            this.userId = userId;
            listener.onConnectionStateChanged(3, 1); // connected, login success
            if (callback != null) callback.onSuccess(null);
        }
    }

    public void logout(ResultCallback<Void> callback) {
        boolean wasLoggedIn = userId != null;
        userId = null;
        if (wasLoggedIn) listener.onConnectionStateChanged(1, 8); // disconnected, logout
        if (callback != null) callback.onSuccess(null);
    }

    public RtmChannel createChannel(String channelId, RtmChannelListener channelListener) {
        if (TextUtils.isEmpty(channelId) || channelListener == null) return null;
        return new RtmChannel(this, channelId, channelListener);
    }

    public void release() {
        userId = null;
        released = true;
    }

    boolean isLoggedIn() {
        return userId != null;
    }
}
