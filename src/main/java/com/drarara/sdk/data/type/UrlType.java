/*
 * Lists link kinds that Gson reads from JSON, where the codes t001 to t005 map in order to the
 * first five constants.
 */
package com.drarara.sdk.data.type;

import com.google.gson.annotations.SerializedName;

public enum UrlType {
    /**
     * 签字扫码(pdf签字),数字签名
     */
    @SerializedName(value = "t001")
    PDF_SIGNATURE,

    /**
     * 直接查看pdf
     */
    @SerializedName(value = "t002")
    PDF,

    /**
     * 直接查看执照
     */
    @SerializedName(value = "t003")
    AGENT_LICENSE,

    /**
     * 网页
     */
    @SerializedName(value = "t004")
    WEB,

    /**
     * 直接打开链接URL
     */
    @SerializedName(value = "t005")
    URL,

    /**
     * 错误链接
     */
    ERROR
}
