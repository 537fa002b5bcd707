/*
 * Mutable holder for an app id and secret, both null until their setters run.
 */
package com.calvatra.syncit.rtc.entity;

import kotlin.Metadata;

@Metadata
public final class RegisterInfoModel {
    private String appId;

    private String appSecret;

    public final String getAppId() {
        return this.appId;
    }

    public final String getAppSecret() {
        return this.appSecret;
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }

    public final void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }
}
