package com.dalvevio.msp.login.mvp.model.entity;

import com.dalvevio.msp.commonsdk.model.BaseResp;

/**
 * Answer to an SMS code request; sessionId is the smsId sent with the code afterwards.
 */
public class SmsIdResp extends BaseResp {
    private String sessionId;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
