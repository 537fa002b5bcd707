/*
 * Plain data object for an agent: management company code and name, agent code and name, sex, card
 * type, carNo, mobile, head picture URL, user type, branch type and agentgroup. All are strings
 * with a getter and setter each. It holds no logic: values are stored exactly as set, and fields
 * that are never set stay null.
 */
package com.dalvevio.msp.commonsdk.model;

/**
 * Agent part of the remote-assistance heartbeat.
 */
public class WebSocketAgentDTO {
    private String manageComCode;
    private String manageComName;
    private String agentCode;
    private String agentName;
    /**
     * Sex, card type, user type and branch type are free strings; no allowed values are checked
     * here.
     */
    private String sex;
    private String cardType;
    private String carNo;
    private String mobile;
    /**
     * Holds a URL string only; nothing is fetched here.
     */
    private String headUrl;
    private String userType;
    private String branchType;
    /**
     * The lower-case g is part of the property name agentgroup that getAgentgroup produces, so
     * keep it when renaming.
     */
    private String agentgroup;

    public String getManageComCode() {
        return manageComCode;
    }

    public void setManageComCode(String manageComCode) {
        this.manageComCode = manageComCode;
    }

    public String getManageComName() {
        return manageComName;
    }

    public void setManageComName(String manageComName) {
        this.manageComName = manageComName;
    }

    public String getAgentCode() {
        return agentCode;
    }

    public void setAgentCode(String agentCode) {
        this.agentCode = agentCode;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getBranchType() {
        return branchType;
    }

    public void setBranchType(String branchType) {
        this.branchType = branchType;
    }

    public String getAgentgroup() {
        return agentgroup;
    }

    public void setAgentgroup(String agentgroup) {
        this.agentgroup = agentgroup;
    }
}
