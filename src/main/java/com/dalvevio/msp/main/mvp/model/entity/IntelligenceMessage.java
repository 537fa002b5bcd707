/*
 * Role and text of one chat turn, serialized into the request's messages list. VoiceAssistant
 * sends a single turn with role "user".
 */
package com.dalvevio.msp.main.mvp.model.entity;

/**
 * One message of a chat request.
 */
public class IntelligenceMessage {
    private String role;
    private String content;

    /**
     * The no-arg constructor and setters let a JSON library build and fill the object.
     */
    public IntelligenceMessage() {
    }

    public IntelligenceMessage(String role, String content) {
        this.role = role;
        this.content = content;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
