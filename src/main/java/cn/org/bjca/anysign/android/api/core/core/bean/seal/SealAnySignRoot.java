/*
 * Outer envelope of a seal signature: version, protection model, encrypted data and key,
 * encryption certificate serial number and a SealDigest. getJsonStr renders it through the shared
 * GsonUtil instance.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.seal;

import cn.org.bjca.anysign.android.api.core.core.gson.GsonUtil;
import cn.org.bjca.anysign.android.api.core.core.gson.ISerializableObj;
import cn.org.bjca.anysign.android.api.core.domain.Constants;

import com.google.gson.annotations.Expose;

public class SealAnySignRoot implements ISerializableObj{
    @Expose
    public String Version;
    @Expose
    public String PROModel;
    @Expose
    public String EncData;
    @Expose
    public String EncKey;
    @Expose
    public String EncCertSN;
    @Expose
    public SealDigest Digest;

    /**
     * Only PROModel and Version get defaults; EncData, EncKey, EncCertSN and Digest stay null
     * until the caller fills them.
     */
    public SealAnySignRoot() {
        PROModel = "MSDS";
        Version = Constants.SealSign_Version;
    }

    @Override
    public String getJsonStr() {
        return GsonUtil.getInstance().getJsonStr(this, getClass());
    }
}
