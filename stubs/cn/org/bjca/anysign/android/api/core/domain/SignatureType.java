// Stand-in for BJCA AnySign's SignatureType (vendor SDK, not served): which pad a result or cancel comes from.
package cn.org.bjca.anysign.android.api.core.domain;

public enum SignatureType {
    SIGN_TYPE_SIGN,
    SIGN_TYPE_COMMENT
}
