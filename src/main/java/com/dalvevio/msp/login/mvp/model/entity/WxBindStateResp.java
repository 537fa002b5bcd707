/*
 * The bind-state reply: it wraps the AgentInfo that getWxBindState returns as its content.
 */
package com.dalvevio.msp.login.mvp.model.entity;

import com.dalvevio.msp.commonsdk.model.BaseResp;

public class WxBindStateResp extends BaseResp {
    private AgentInfo content;

    public AgentInfo getContent() {
        return content;
    }

    public void setContent(AgentInfo content) {
        this.content = content;
    }
}
