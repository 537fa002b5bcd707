package com.dalvevio.msp.message.mvp.model.entity;

/**
 * One message type to mark read, an entry of MarkReadRequest.messageTypeReqList.
 */
public class MarkModel {

    private String messageTypeCode;
    private String messageTypeName;

    public MarkModel(String messageTypeCode, String messageTypeName) {
        this.messageTypeCode = messageTypeCode;
        this.messageTypeName = messageTypeName;
    }

    public String getMessageTypeCode() {
        return messageTypeCode;
    }
}
