// Stand-in for the Tencent IM SDK (V2TIM, not served): one sent text message.
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    private final String msgID;
    private final String text;

    public V2TIMMessage(String msgID, String text) {
        this.msgID = msgID;
        this.text = text;
    }

    public String getMsgID() {
        return msgID;
    }

    public String getText() {
        return text;
    }
}
