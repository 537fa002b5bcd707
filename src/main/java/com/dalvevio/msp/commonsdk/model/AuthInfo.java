package com.dalvevio.msp.commonsdk.model;

/**
 * One feature authorisation: its code and whether the agent holds it.
 */
public class AuthInfo {
    private String authorCode;
    private boolean author;

    public String getAuthorCode() {
        return authorCode;
    }

    public void setAuthorCode(String authorCode) {
        this.authorCode = authorCode;
    }

    public boolean isAuthor() {
        return author;
    }

    public void setAuthor(boolean author) {
        this.author = author;
    }
}
