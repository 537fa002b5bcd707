/*
 * Generic response envelope with code, message and typed content, filled by
 * HttpResultGsonDeserializer.
 */
package com.dalvevio.msp.commonsdk.model;

import java.io.Serializable;

/**
 * 文件描述：请求返回参数
 */
public class HttpResult<T> implements Serializable {

    private String code;
    private String message;
    private T content;

    public T getContent() {
        return content;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setContent(T content) {
        this.content = content;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Success means code equals "0"; since the deserializer uses "0" when a response has no code,
     * such responses count as successful.
     */
    public boolean isSuccess() {
        if (this.code.equals("0")) {
            return true;
        }

        return false;
    }
}
