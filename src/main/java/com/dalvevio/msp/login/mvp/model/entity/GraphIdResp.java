/*
 * The reply to the graphic captcha id request: BaseResp's result fields plus a nested content
 * object whose graphId matches the graphId parameter of getGraphImage and of login.
 */
package com.dalvevio.msp.login.mvp.model.entity;

import com.dalvevio.msp.commonsdk.model.BaseResp;

public class GraphIdResp extends BaseResp{

    private GraphIdBean content;

    public GraphIdBean getContent() {
        return content;
    }

    public void setContent(GraphIdBean content) {
        this.content = content;
    }

    public static class GraphIdBean {
        private String graphId;

        public String getGraphId() {
            return graphId;
        }

        public void setGraphId(String graphId) {
            this.graphId = graphId;
        }
    }
}
