package com.dalvevio.msp.message.mvp.model.entity;

/**
 * One notification of a message type. needDelete is the local edit-mode tick, not a server field.
 */
public class MessageDetailItemModel {

    private String notificationId;
    private String sendDate;
    private String message;
    /** "1" when the notification has a detail page at url. */
    private String isExitDetail;
    private String detailButtonName;
    private String url;
    private transient boolean needDelete;

    public String getNotificationId() {
        return notificationId;
    }

    public String getSendDate() {
        return sendDate;
    }

    public String getMessage() {
        return message;
    }

    public String getIsExitDetail() {
        return isExitDetail;
    }

    public String getDetailButtonName() {
        return detailButtonName;
    }

    public String getUrl() {
        return url;
    }

    public boolean isNeedDelete() {
        return needDelete;
    }

    public void setNeedDelete(boolean needDelete) {
        this.needDelete = needDelete;
    }
}
