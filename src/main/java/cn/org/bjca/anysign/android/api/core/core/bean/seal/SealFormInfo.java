/*
 * Seal form payload: the sub-signature list, raw hash, original document, encryption algorithm and
 * channel. getJsonStr serializes it through GsonUtil.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.seal;

import cn.org.bjca.anysign.android.api.core.SealSignObj;
import cn.org.bjca.anysign.android.api.core.core.gson.GsonUtil;
import cn.org.bjca.anysign.android.api.core.core.gson.ISerializableObj;
import cn.org.bjca.anysign.android.api.core.domain.AnySignBuild;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class SealFormInfo implements ISerializableObj {
    //子表单数组
    @Expose
    public ArrayList<SealSignObj> USignArray;
    @Expose
    public String RawHash;
    @Expose
    public SealOriginal Original;
    @Expose
    public String EncAlg;
    @Expose
    public String Channel;

    public SealFormInfo() {
        // Copies the global default at construction; reassigning that static field later leaves
        // existing instances unchanged.
        EncAlg = AnySignBuild.Default_Cert_EncAlg;
        // USignArray starts empty rather than null, so callers can add to it at once.
        USignArray = new ArrayList<>();
    }

    @Override
    public String getJsonStr() {
        return GsonUtil.getInstance().getJsonStr(this, getClass());
    }
}
