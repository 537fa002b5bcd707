/*
 * A plain bean carrying one string, the biz token; it stays null until set.
 */
package com.gitee.talvatra.sdk.model.face;

/**
 * face.validateBizToken 的业务参数。
 */
public class ValidateBizTokenModel {

    private String bizToken;

    public String getBizToken() {
        return bizToken;
    }

    public void setBizToken(String bizToken) {
        this.bizToken = bizToken;
    }
}
