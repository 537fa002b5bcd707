/*
 * Response wrapper whose content is the community post list; HomePresenter uses it only when the
 * wrapper reports success.
 */
package com.dalvevio.msp.home.mvp.model.entity;

import com.dalvevio.msp.commonsdk.model.BaseResp;

import java.util.List;

public class ECommunityResp extends BaseResp {

    private List<BBSContentBean> content;

    public List<BBSContentBean> getContent() {
        return content;
    }

    public void setContent(List<BBSContentBean> content) {
        this.content = content;
    }
}
