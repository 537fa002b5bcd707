// Stand-in for BJCA AnySign's OriginalContent (vendor SDK, not served): the signed content and its work number.
package cn.org.bjca.anysign.android.api.core;

public class OriginalContent {
    public final int contentType;
    public final byte[] content;
    public final String woNo;

    public OriginalContent(int contentType, byte[] content, String woNo) {
        this.contentType = contentType;
        this.content = content;
        this.woNo = woNo;
    }
}
