// Stand-in for JPush (cn.jiguang.sdk:jpush, not served): the result of a tag/alias/mobile operation.
package cn.jpush.android.api;

public class JPushMessage {
    private int errorCode;
    private String alias;

    public int getErrorCode() {
        return errorCode;
    }

    public String getAlias() {
        return alias;
    }
}
