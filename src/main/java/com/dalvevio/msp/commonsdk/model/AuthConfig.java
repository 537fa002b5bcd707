/*
 * Holds the AuthInfo list under appAuthor; the getter and setter store and return the same list
 * reference.
 */
package com.dalvevio.msp.commonsdk.model;

import java.util.List;

/**
 * 文件描述：获取app的auth配置列表
 */
public class AuthConfig {

    private List<AuthInfo> appAuthor;

    public List<AuthInfo> getAppAuthor() {
        return appAuthor;
    }

    public void setAppAuthor(List<AuthInfo> appAuthor) {
        this.appAuthor = appAuthor;
    }
}
