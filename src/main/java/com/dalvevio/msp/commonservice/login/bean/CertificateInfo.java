package com.dalvevio.msp.commonservice.login.bean;

/**
 * A certificate the agent holds.
 */
public class CertificateInfo {
    private String name;
    private String number;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
