package com.dalvevio.msp.message.mvp.model.entity;

import com.dalvevio.msp.commonsdk.model.BaseResp;

import java.util.List;

/**
 * One page of a message type's notifications.
 */
public class MessageDetailModel extends BaseResp {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<MessageDetailItemModel> list;
        private boolean isLastPage;

        public List<MessageDetailItemModel> getList() {
            return list;
        }

        public boolean isIsLastPage() {
            return isLastPage;
        }
    }
}
