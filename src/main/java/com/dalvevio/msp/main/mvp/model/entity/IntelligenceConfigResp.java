/*
 * Response for the assistant configuration query. It carries the BaseResp fields plus a content
 * object that stays null until set.
 */
package com.dalvevio.msp.main.mvp.model.entity;

import com.dalvevio.msp.commonsdk.model.BaseResp;

public class IntelligenceConfigResp extends BaseResp {
    private IntelligenceConfig content;

    public IntelligenceConfig getContent() {
        return content;
    }

    public void setContent(IntelligenceConfig content) {
        this.content = content;
    }
}
