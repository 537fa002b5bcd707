// Stand-in for Tencent Cloud TTS SDK (com.tencent.qcloudtts, not served): an error with its code and message.
package com.tencent.qcloudtts.exception;

public class TtsException extends Exception {
    public final int errCode;
    public final String errMsg;

    public TtsException(int errCode, String errMsg) {
        super(errMsg);
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
