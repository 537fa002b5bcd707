/*
 * Result code and message shared by the response models that extend this class.
 */
package com.dalvevio.msp.commonsdk.model;

/**
 * Common server response: a result code ("0" is success) and its message.
 */
public class BaseResp {
    private String result;
    private String resultMessage;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public boolean isSuccess() {
        // Constant-first equals: a null code, or any other code, even " 0" with a space, counts as
        // failure.
        return "0".equals(result);
    }
}
