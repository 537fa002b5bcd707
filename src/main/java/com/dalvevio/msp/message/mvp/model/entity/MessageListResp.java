/*
 * Reply to the message list request: the BaseResp fields plus the page's messages in content,
 * which stays null if the reply leaves it out.
 */
package com.dalvevio.msp.message.mvp.model.entity;

import com.dalvevio.msp.commonsdk.model.BaseResp;

import java.util.List;

public class MessageListResp extends BaseResp {

    private List<MessageListModel> content;

    public List<MessageListModel> getContent() {
        return content;
    }

    public void setContent(List<MessageListModel> content) {
        this.content = content;
    }
}
