/*
 * Exposed pair of a certificate serial number and the certificate text.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import com.google.gson.annotations.Expose;

/**
 * 证书信息
 */
public class CertInfo {
    @Expose
    public String CertSN;	//证书序列号
    @Expose
    public String Cert;
}
