// Stand-in for BJCA AnySign's CommentInputType (vendor SDK, not served).
package cn.org.bjca.anysign.android.api.core.domain;

public enum CommentInputType {
    Normal
}
