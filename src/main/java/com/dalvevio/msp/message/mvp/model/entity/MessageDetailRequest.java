package com.dalvevio.msp.message.mvp.model.entity;

/**
 * JSON body of the notification page query.
 */
public class MessageDetailRequest {

    private int pageNum;
    private int pageSize;
    private NotificationQryReqDTO notificationQryReqDTO;

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setNotificationQryReqDTO(NotificationQryReqDTO notificationQryReqDTO) {
        this.notificationQryReqDTO = notificationQryReqDTO;
    }
}
