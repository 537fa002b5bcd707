/*
 * Wrapper that nests one SealCertOID under the exposed key CertOID.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.seal;

import com.google.gson.annotations.Expose;

public class SealPlainData {
    @Expose
    public SealCertOID CertOID;

}
