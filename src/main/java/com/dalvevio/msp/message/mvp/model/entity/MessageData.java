package com.dalvevio.msp.message.mvp.model.entity;

import java.util.List;

/**
 * The message types the user may see, with the sum of their unread counts.
 */
public class MessageData {

    private final int unReadCount;
    private final List<MessageListModel> messageList;

    public MessageData(int unReadCount, List<MessageListModel> messageList) {
        this.unReadCount = unReadCount;
        this.messageList = messageList;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public List<MessageListModel> getMessageList() {
        return messageList;
    }
}
