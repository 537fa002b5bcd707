/*
 * Exposed algorithm/value pair that SealAnySignRoot carries as its Digest.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.seal;

import com.google.gson.annotations.Expose;

public class SealDigest {
    @Expose
    public String Alg;
    @Expose
    public String Value;
}
