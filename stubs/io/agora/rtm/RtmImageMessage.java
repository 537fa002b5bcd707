// Stand-in for Agora RTM SDK (io.agora.rtm:rtm-sdk, not served): RtmImageMessage, a type the listeners receive.
package io.agora.rtm;

public class RtmImageMessage {
}
