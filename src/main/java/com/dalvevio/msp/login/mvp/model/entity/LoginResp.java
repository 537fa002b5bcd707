/*
 * The login reply: it adds token, isFirstLogin and isTip to BaseResp's result fields, all three as
 * strings.
 */
package com.dalvevio.msp.login.mvp.model.entity;

import com.dalvevio.msp.commonsdk.model.BaseResp;

public class LoginResp extends BaseResp {
    /**
     * After a successful login, JoinUsPresenter stores this through UserInfoService.saveToken.
     */
    private String token;
    private String isFirstLogin;
    /**
     * JoinUsPresenter passes this unchanged to the view's onLoginSuccess.
     */
    private String isTip;


    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getIsFirstLogin() {
        return isFirstLogin;
    }

    public void setIsFirstLogin(String isFirstLogin) {
        this.isFirstLogin = isFirstLogin;
    }

    public String getIsTip() {
        return isTip;
    }

    public void setIsTip(String isTip) {
        this.isTip = isTip;
    }
}
