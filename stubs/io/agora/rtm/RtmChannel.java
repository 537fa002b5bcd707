// Stand-in for Agora RTM SDK (io.agora.rtm:rtm-sdk, not served): RtmChannel, called members only.
package io.agora.rtm;

/**
 * A channel of the local RTM client. There is no RTM service here: joining succeeds while the
 * client is logged in, and no message ever arrives from elsewhere.
 */
public class RtmChannel {
    private final RtmClient client;
    private final String channelId;
    private boolean joined;

    RtmChannel(RtmClient client, String channelId, RtmChannelListener listener) {
        this.client = client;
        this.channelId = channelId;
    }

    public void join(ResultCallback<Void> callback) {
        if (!client.isLoggedIn()) {
            if (callback != null) callback.onFailure(new ErrorInfo(102, "not logged in"));
        } else if (joined) {
            if (callback != null) callback.onFailure(new ErrorInfo(6, "already in channel " + channelId));
        } else {
            joined = true;
            if (callback != null) callback.onSuccess(null);
        }
    }

    public void leave(ResultCallback<Void> callback) {
        if (!joined) {
            if (callback != null) callback.onFailure(new ErrorInfo(102, "not in channel " + channelId));
        } else {
            joined = false;
            if (callback != null) callback.onSuccess(null);
        }
    }

    /** Frees the channel; it is left, and nothing else is held here. */
    public void release() {
        joined = false;
    }
}
