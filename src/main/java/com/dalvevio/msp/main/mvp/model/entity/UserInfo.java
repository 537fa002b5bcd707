package com.dalvevio.msp.main.mvp.model.entity;

/**
 * The user variables the assistant's config carries; they are sent with each chat message.
 */
public class UserInfo {
    private String jobNo;
    private String name;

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
