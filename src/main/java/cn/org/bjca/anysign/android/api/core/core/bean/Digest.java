/*
 * Holds a digest's algorithm name and value for JSON output.
 */
package cn.org.bjca.anysign.android.api.core.core.bean;

import com.google.gson.annotations.Expose;

/* 签名数据的摘要信息*/

public class Digest {
    @Expose
    public String Alg;                          //摘要算法
    @Expose
    public String Value;                        // 摘要值
}
