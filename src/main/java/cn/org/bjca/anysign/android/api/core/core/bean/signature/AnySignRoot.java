/*
 * Outer envelope of a handwritten signature: version, terminal source, encrypted data and key,
 * certificate serial number and a Digest. getJsonStr serializes it through GsonUtil.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import cn.org.bjca.anysign.android.api.core.core.bean.Digest;
import cn.org.bjca.anysign.android.api.core.core.gson.GsonUtil;
import cn.org.bjca.anysign.android.api.core.core.gson.ISerializableObj;

import com.google.gson.annotations.Expose;

public class AnySignRoot implements ISerializableObj {
    @Expose
    public String Version;
    @Expose
    public String TermSrc;
    @Expose
    public String EncData;
    @Expose
    public String EncKey;
    @Expose
    public String EncCertSN;
    @Expose
    public Digest Digest;

    /**
     * Version starts as "4.7" and TermSrc as "PAD". The encrypted fields and Digest stay null
     * until set.
     */
    public AnySignRoot() {
        Version = "4.7";
        TermSrc = "PAD";
    }

    @Override
    public String getJsonStr() {
        return GsonUtil.getInstance().getJsonStr(this, getClass());
    }
}
