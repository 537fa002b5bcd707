/*
 * Lombok @Data response carrying one face result record, with generated accessors and equality
 * covering every field.
 */
package com.gitee.talvatra.sdk.response.face;

import com.gitee.talvatra.sdk.response.BaseResponse;
import lombok.Data;

@Data
public class FaceResultResponse extends BaseResponse {
    /**
     * 请求流水号
     */
    private String bizNo;
    private String bizToken;
    /**
     * 认证完成后跳转地址
     */
    private String returnUrl;
    /**
     * 认证完成后的回调通知地址
     */
    private String notifyUrl;
    /**
     * Image, status, result and extra data are raw strings, with no parsing here.
     */
    private String verifyImg;
    private String verifyStatus;
    private String verifyResult;
    private String bizExtraData;
    /**
     * Identity card name and number are also kept as plain strings.
     */
    private String idcardName;
    private String idcardNumber;
    /**
     * 记录创建时间
     */
    private String gmtCreate;
    /**
     * 记录修改时间
     */
    private String gmtModified;
}
