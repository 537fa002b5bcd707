/*
 * A mutable bean for the common response fields, four strings that are null until set; nothing
 * here checks the code, so callers compare getCode() with the success value themselves.
 */
package com.gitee.talvatra.sdk.response;

/**
 * 开放接口应答的公共部分："10000" 为成功；subCode / subMsg 说明失败原因。
 */
public class BaseResponse {

    private String code;
    private String msg;
    private String subCode;
    private String subMsg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSubCode() {
        return subCode;
    }

    public void setSubCode(String subCode) {
        this.subCode = subCode;
    }

    public String getSubMsg() {
        return subMsg;
    }

    public void setSubMsg(String subMsg) {
        this.subMsg = subMsg;
    }
}
