/*
 * PKCS#10 request fields: subject or issuer DN value, ID data, hashes, algorithm, customer DN,
 * signed P10 value, template and channel.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import com.google.gson.annotations.Expose;

public class P10Data {
    @Expose
    public String ValueType;        //IssuerDN或者DN
    @Expose
    public String IDType;
    @Expose
    public String IDNumber;
    @Expose
    public String Value;
    @Expose
    public String Hash;
    @Expose
    public String RawHash;
    @Expose
    public String Hashalg;
    @Expose
    public String Dn; //客户填写的DN
    @Expose
    public String P10SignValue; //P10数据经过Base64后的签名值
    @Expose
    public String Templname; //电子印章后台模版名称
    @Expose
    public String Channel; //ChannelCode：渠道码

    /**
     * Only Templname ("3") and Channel ("99999999") get defaults; every other field stays null
     * until set.
     */
    public P10Data() {
        this.Templname = "3";
        this.Channel = "99999999";
    }
}
