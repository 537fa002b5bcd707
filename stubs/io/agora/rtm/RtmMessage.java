// Stand-in for Agora RTM SDK (io.agora.rtm:rtm-sdk, not served): RtmMessage, called members only.
package io.agora.rtm;

public abstract class RtmMessage {
    public abstract String getText();
}
