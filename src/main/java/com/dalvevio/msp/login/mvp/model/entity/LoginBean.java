/*
 * Mutable holder for every login input, each a String with a plain getter and setter. Nothing here
 * checks, derives or combines fields. A caller sets only the fields its login path uses (password,
 * SMS code, graphId/graphCode, visitor, openId/wxAuthCode), and the rest stay null.
 */
package com.dalvevio.msp.login.mvp.model.entity;

/**
 * The login form: one field per form field of AccountApi.login (same names).
 */
public class LoginBean {
    private String loginflag;
    private String system;
    private String name;
    private String password;
    /**
     * Kept beside the plain password field, and neither is computed from the other here. The
     * caller must set whichever one the request expects.
     */
    private String AESPassword;
    /**
     * smsId pairs with smsCode: the id is the sessionId returned by the earlier SMS request, and
     * the code is what the user entered.
     */
    private String smsId;
    private String smsCode;
    private String graphId;
    private String graphCode;
    /**
     * A String rather than a boolean, so its value is passed on exactly as the caller set it.
     */
    private String isVisitor;
    private String openId;
    private String wxAuthCode;

    public String getLoginflag() {
        return loginflag;
    }

    public void setLoginflag(String loginflag) {
        this.loginflag = loginflag;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAESPassword() {
        return AESPassword;
    }

    public void setAESPassword(String AESPassword) {
        this.AESPassword = AESPassword;
    }

    public String getSmsId() {
        return smsId;
    }

    public void setSmsId(String smsId) {
        this.smsId = smsId;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getGraphId() {
        return graphId;
    }

    public void setGraphId(String graphId) {
        this.graphId = graphId;
    }

    public String getGraphCode() {
        return graphCode;
    }

    public void setGraphCode(String graphCode) {
        this.graphCode = graphCode;
    }

    public String getIsVisitor() {
        return isVisitor;
    }

    public void setIsVisitor(String isVisitor) {
        this.isVisitor = isVisitor;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getWxAuthCode() {
        return wxAuthCode;
    }

    public void setWxAuthCode(String wxAuthCode) {
        this.wxAuthCode = wxAuthCode;
    }
}
