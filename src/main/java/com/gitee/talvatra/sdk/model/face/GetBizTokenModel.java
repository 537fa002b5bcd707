/*
 * Holds the three business parameters of the face biz-token request as a plain bean; nothing is
 * validated or defaulted, so any field not set stays null.
 */
package com.gitee.talvatra.sdk.model.face;

/**
 * face.getBizToken 的业务参数：业务流水号与被核验人的身份证号、姓名。
 */
public class GetBizTokenModel {

    private String bizToken;
    private String idCardNumber;
    private String idCardName;

    public String getBizToken() {
        return bizToken;
    }

    public void setBizToken(String bizToken) {
        this.bizToken = bizToken;
    }

    public String getIdCardNumber() {
        return idCardNumber;
    }

    public void setIdCardNumber(String idCardNumber) {
        this.idCardNumber = idCardNumber;
    }

    public String getIdCardName() {
        return idCardName;
    }

    public void setIdCardName(String idCardName) {
        this.idCardName = idCardName;
    }
}
