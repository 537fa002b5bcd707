package com.dalvevio.msp.mine.mvp.model.entity;

import com.dalvevio.msp.commonsdk.model.BaseResp;

import java.util.List;

/**
 * Reply of the function-list request: the rows shown under the mine header.
 */
public class FunctionListResp extends BaseResp {

    private List<FunctionModel> content;

    public List<FunctionModel> getContent() {
        return content;
    }

    public void setContent(List<FunctionModel> content) {
        this.content = content;
    }
}
