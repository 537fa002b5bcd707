/*
 * A plain bean holding a WeChat openId, an agent code and a WeChat auth code; WxBindStateResp
 * carries one as its content.
 */
package com.dalvevio.msp.login.mvp.model.entity;

public class AgentInfo {
    private String openId;//微信openId

    private String agentCode;//加盟商编号

    /**
     * Matches the wxAuthCode form field that AccountApi.login sends.
     */
    private String wxAuthCode;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAgentCode() {
        return agentCode;
    }

    public void setAgentCode(String agentCode) {
        this.agentCode = agentCode;
    }

    public String getWxAuthCode() {
        return wxAuthCode;
    }

    public void setWxAuthCode(String wxAuthCode) {
        this.wxAuthCode = wxAuthCode;
    }
}
