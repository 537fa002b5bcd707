/*
 * Holds the assistant configuration from the content of IntelligenceConfigResp as plain fields
 * with getters and setters and no checks. These include a full-screen flag and URL, a title,
 * fast-menu entries, user info for AI variables, greeting text, a conversation id and an
 * authorization value.
 */
package com.dalvevio.msp.main.mvp.model.entity;

import java.util.List;

public class IntelligenceConfig {
    /**
     * 全面屏提问界面开关（false：关闭，true：开启）
     */
    private boolean fullScreenFlag;
    /**
     * 全面屏提问界面url
     */
    private String fullScreenUrl;
    /**
     * 标题
     */
    private String title;
    /**
     * aiFastMenu数据源
     */
    private List<FastMenu> aiFastMenu;
    /**
     * AI变量 userInfo数据源
     */
    private UserInfo userInfo;
    /**
     * 打招呼内容
     */
    private String greetingContent;
    /**
     * 关闭会话id
     */
    private String conversationId;
    /**
     * 获取conversationId的Authorization
     */
    private String Authorization;

    /**
     * Returns false when the flag was never set, which by the field's own comment means the
     * full-screen view is closed.
     */
    public boolean isFullScreenFlag() {
        return fullScreenFlag;
    }

    public void setFullScreenFlag(boolean fullScreenFlag) {
        this.fullScreenFlag = fullScreenFlag;
    }

    public String getFullScreenUrl() {
        return fullScreenUrl;
    }

    public void setFullScreenUrl(String fullScreenUrl) {
        this.fullScreenUrl = fullScreenUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGreetingContent() {
        return greetingContent;
    }

    public void setGreetingContent(String greetingContent) {
        this.greetingContent = greetingContent;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    /**
     * Returns whatever setAuthorization last stored, or null if it was never called.
     */
    public String getAuthorization() {
        return Authorization;
    }

    public void setAuthorization(String authorization) {
        Authorization = authorization;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by callers show up in this
     * object. The result is null if the list was never set.
     */
    public List<FastMenu> getAiFastMenu() {
        return aiFastMenu;
    }

    public void setAiFastMenu(List<FastMenu> aiFastMenu) {
        this.aiFastMenu = aiFastMenu;
    }

    /**
     * Returns null until setUserInfo has been called.
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
