/*
 * Response wrapper whose content is the activity banner list; HomePresenter attaches a non-empty
 * list to ActivityData and otherwise turns the section's show flag off.
 */
package com.dalvevio.msp.home.mvp.model.entity;

import com.dalvevio.msp.commonsdk.model.BaseResp;

import java.util.List;

public class ActivityResp extends BaseResp {

    private List<ActivityData.ActivityContentBean> content;

    public List<ActivityData.ActivityContentBean> getContent() {
        return content;
    }

    public void setContent(List<ActivityData.ActivityContentBean> content) {
        this.content = content;
    }
}
