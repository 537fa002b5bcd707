package com.dalvevio.msp.message.mvp.model.entity;

/**
 * One message type in the message centre: its code and name, its unread count and its latest
 * notification.
 */
public class MessageListModel {

    private String messageTypeCode;
    private String messageTypeName;
    private int count;
    private MessageItemModel notificationPageInfoResDto;

    public String getMessageTypeCode() {
        return messageTypeCode;
    }

    public String getMessageTypeName() {
        return messageTypeName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public MessageItemModel getNotificationPageInfoResDto() {
        return notificationPageInfoResDto;
    }
}
