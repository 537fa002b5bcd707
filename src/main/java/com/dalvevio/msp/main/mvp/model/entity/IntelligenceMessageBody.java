/*
 * Holds a message request for the assistant: a chat id, two flags, user variables and a list of
 * messages. It has plain getters and setters and no checks.
 */
package com.dalvevio.msp.main.mvp.model.entity;

import java.util.List;

public class IntelligenceMessageBody {
    private String chatId;
    /**
     * stream and detail are both false unless their setters are called.
     */
    private boolean stream;
    private boolean detail;
    private IntelligenceUser variables;
    private List<IntelligenceMessage> messages;

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public boolean isStream() {
        return stream;
    }

    public void setStream(boolean stream) {
        this.stream = stream;
    }

    public boolean isDetail() {
        return detail;
    }

    public void setDetail(boolean detail) {
        this.detail = detail;
    }

    public IntelligenceUser getVariables() {
        return variables;
    }

    public void setVariables(IntelligenceUser variables) {
        this.variables = variables;
    }

    public List<IntelligenceMessage> getMessages() {
        return messages;
    }

    /**
     * The list is stored as given, not copied, so getMessages returns the same list and later
     * changes to it carry through.
     */
    public void setMessages(List<IntelligenceMessage> messages) {
        this.messages = messages;
    }
}
