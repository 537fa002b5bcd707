/*
 * Carries the statistics list as the content of a BaseResp response; content stays null until it
 * is set, so callers must allow for a missing list.
 */
package com.dalvevio.msp.fass.mvp.model.entity;

import com.dalvevio.msp.commonsdk.model.BaseResp;

import java.util.List;

public class FassStatisticsResp extends BaseResp {
    private List<FassStatisticsModel> content;

    public List<FassStatisticsModel> getContent() {
        return content;
    }

    public void setContent(List<FassStatisticsModel> content) {
        this.content = content;
    }
}
