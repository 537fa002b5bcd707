/*
 * One evidence hash: a type code, hash text, optional location, code and image format.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import com.google.gson.annotations.Expose;

public class HashEvidenceObj {
    @Expose
    public int BioType;
    @Expose
    public String Hash;
    @Expose
    public Geoloca Geoloca; //可获取经纬度信息
    @Expose
    public String Code;  //HashCode
    @Expose
    public String Format;   //Hash图片格式

    public int index;
}
