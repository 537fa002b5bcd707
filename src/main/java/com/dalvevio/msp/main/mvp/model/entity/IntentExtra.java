package com.dalvevio.msp.main.mvp.model.entity;

/**
 * One piece of the assistant's streamed reply: a part of the answer text, or an H5 link to open.
 */
public class IntentExtra {
    private String answer;
    private String link;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
