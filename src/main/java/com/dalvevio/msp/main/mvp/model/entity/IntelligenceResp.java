/*
 * Response wrapper that pairs the BaseResp fields with an IntentExtra content object, which stays
 * null until set.
 */
package com.dalvevio.msp.main.mvp.model.entity;

import com.dalvevio.msp.commonsdk.model.BaseResp;

public class IntelligenceResp extends BaseResp {
    private IntentExtra content;

    public IntentExtra getContent() {
        return content;
    }

    public void setContent(IntentExtra content) {
        this.content = content;
    }
}
