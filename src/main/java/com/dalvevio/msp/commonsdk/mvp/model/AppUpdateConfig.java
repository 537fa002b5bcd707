package com.dalvevio.msp.commonsdk.mvp.model;

/**
 * Version-check answer: the update description.
 */
public class AppUpdateConfig {
    private AppUpdateModel content;

    public AppUpdateModel getContent() {
        return content;
    }

    public void setContent(AppUpdateModel content) {
        this.content = content;
    }
}
