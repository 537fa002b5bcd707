/*
 * IOException carrying the server's code in state and its message as the exception message, built
 * from an HttpResult or from the two values directly.
 */
package com.dalvevio.msp.commonsdk.model;

import java.io.IOException;

/**
 * 文件描述：接口返回异常
 */
public class ServerException extends IOException {

    private String state;

    public ServerException(HttpResult result) {
        super(result.getMessage());
        this.state = result.getCode();
    }

    public ServerException(String state, String mesage) {
        super(mesage);
        this.state = state;
    }

    public String getState() {
        return state;
    }
}
