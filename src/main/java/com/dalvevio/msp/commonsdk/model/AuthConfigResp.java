/*
 * Server response whose content is the AuthConfig body, next to BaseResp's result code and
 * message.
 */
package com.dalvevio.msp.commonsdk.model;

/**
 * Response carrying the app authorisation list.
 */
public class AuthConfigResp extends BaseResp {
    private AuthConfig content;

    public AuthConfig getContent() {
        return content;
    }

    public void setContent(AuthConfig content) {
        this.content = content;
    }
}
