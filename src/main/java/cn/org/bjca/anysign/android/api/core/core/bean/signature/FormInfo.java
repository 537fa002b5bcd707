/*
 * Top-level form for handwritten signatures. It holds the data object, signature and cachet lists,
 * the extension info, work-order number and hash, the sync and unit flags, encryption algorithm,
 * flow ID and channel. The constructor only sets defaults, and getJsonStr serializes the whole
 * object through the shared GsonUtil.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import cn.org.bjca.anysign.android.api.core.CachetObj;
import cn.org.bjca.anysign.android.api.core.DataObj;
import cn.org.bjca.anysign.android.api.core.Signature;
import cn.org.bjca.anysign.android.api.core.core.gson.GsonUtil;
import cn.org.bjca.anysign.android.api.core.core.gson.ISerializableObj;
import cn.org.bjca.anysign.android.api.core.domain.AnySignBuild;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class FormInfo implements ISerializableObj {
    //数据对象数组
    @Expose
    public ArrayList<DataObj> DataArray;
    //子表单数组
    @Expose
    public ArrayList<Signature> USignArray;
    //印章数组
    @Expose
    public ArrayList<CachetObj> CachetArray;
    //拓展信息
    @Expose
    public ExtInfo ExtInfo;
    //WONo
    @Expose
    public String WONo;
    //WOHash
    @Expose
    public String WOHash;
    //是否SYNC
    @Expose
    public boolean IsSync;
    //是否是单元素电子签名
    @Expose
    public boolean IsUnit;
    //匹配EncAlg
    @Expose
    public String EncAlg;
    @Expose
    public String FlowID;
    //ChannelCode：渠道码
    @Expose
    public String Channel;

    /**
     * EncAlg copies AnySignBuild.Default_Cert_EncAlg now. FlowID starts as "12" and Channel as
     * empty, while the arrays and ExtInfo start null.
     */
    public FormInfo() {
        // The explicit null and false values here match Java's defaults; they leave WONo, WOHash
        // and both flags unset.
        WONo = null;
        WOHash = null;
        IsSync = false;
        IsUnit = false;
        EncAlg = AnySignBuild.Default_Cert_EncAlg;
        FlowID = "12";
        Channel = "";
    }

    @Override
    public String getJsonStr() {
        // Passes getClass(), so a subclass is serialized with its own runtime type.
        return GsonUtil.getInstance().getJsonStr(this, getClass());
    }
}
