package com.dalvevio.msp.message.mvp.model.entity;

/**
 * Query filter of the notification page request: the message type asked for.
 */
public class NotificationQryReqDTO {

    private String messageTypeCode;

    public NotificationQryReqDTO(String messageTypeCode) {
        this.messageTypeCode = messageTypeCode;
    }
}
