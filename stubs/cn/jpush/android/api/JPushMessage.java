// Stand-in for JPush (cn.jiguang.sdk:jpush, not served): the result of a tag/alias/mobile operation.
package cn.jpush.android.api;

public class JPushMessage {
    private int sequence;
    private int errorCode;
    private String alias;

    public JPushMessage(int sequence, int errorCode, String alias) {
        this.sequence = sequence;
        this.errorCode = errorCode;
        this.alias = alias;
    }

    public int getSequence() {
        return sequence;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getAlias() {
        return alias;
    }
}
