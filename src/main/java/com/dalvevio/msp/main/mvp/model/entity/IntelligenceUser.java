/*
 * Job number and name of the asking user, sent as a chat request's variables. VoiceAssistant
 * builds it from the config's UserInfo and leaves it out when that is null.
 */
package com.dalvevio.msp.main.mvp.model.entity;

/**
 * The variables of a chat request: who is asking.
 */
public class IntelligenceUser {
    private String jobNo;
    private String name;

    public IntelligenceUser() {
    }

    public IntelligenceUser(String jobNo, String name) {
        this.jobNo = jobNo;
        this.name = name;
    }

    public String getJobNo() {
        return jobNo;
    }

    public void setJobNo(String jobNo) {
        this.jobNo = jobNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
