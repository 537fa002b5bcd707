package com.dalvevio.msp.commonsdk.mvp.model;

/**
 * Session id for office pages.
 */
public class SessionIdModel {
    private String sessionId;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
