package com.dalvevio.msp.commonservice.login.bean;

/**
 * The account an agent logged in with.
 */
public class LoginInfo {
    private String loginName;
    private String password;

    public LoginInfo() {
    }

    public LoginInfo(String loginName, String password) {
        this.loginName = loginName;
        this.password = password;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
