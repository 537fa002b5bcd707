package com.dalvevio.msp.message.mvp.model.entity;

/**
 * The latest notification of one message type, shown under the type's name in the list.
 */
public class MessageItemModel {

    private String title;
    private String sendDate;

    public String getTitle() {
        return title;
    }

    public String getSendDate() {
        return sendDate;
    }
}
