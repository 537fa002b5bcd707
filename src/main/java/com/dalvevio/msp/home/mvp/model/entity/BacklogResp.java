/*
 * Response model that adds a list of backlog items to BaseResp. Each item holds a message text and
 * a ready-to-show creation date text. Only the list has a setter. An item's date has no setter
 * here, so it stays null for items built with the one-argument constructor.
 */
package com.dalvevio.msp.home.mvp.model.entity;

import com.dalvevio.msp.commonsdk.model.BaseResp;

import java.util.List;

/**
 * The agent's backlog of the last days, shown in the home marquee.
 */
public class BacklogResp extends BaseResp {

    private List<BacklogBean> content;

    public List<BacklogBean> getContent() {
        return content;
    }

    public void setContent(List<BacklogBean> content) {
        this.content = content;
    }

    public static class BacklogBean {
        private String messageContent;
        private String createdDateText;

        public BacklogBean() {
        }

        /**
         * Builds an item with text only, so createdDateText stays null and anything showing the
         * date must allow for that.
         */
        public BacklogBean(String messageContent) {
            this.messageContent = messageContent;
        }

        public String getMessageContent() {
            return messageContent;
        }

        public String getCreatedDateText() {
            return createdDateText;
        }
    }
}
