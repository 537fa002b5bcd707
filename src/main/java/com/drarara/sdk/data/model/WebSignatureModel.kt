package com.drarara.sdk.data.model

import com.google.gson.annotations.SerializedName

/**
 * HTML页面签名参数
 */
data class WebSignatureModel(
    /** 角色 */
    @SerializedName("role")
    val role: String?,
    /** 身份证姓名 */
    @SerializedName("name")
    val idCardName: String?,
    /** 身份证号码 */
    @SerializedName("idCard")
    val idCardNumber: String?,
    /** 签名类型 */
    @SerializedName("signType")
    val fileCode: String?,
    /** 业务号 */
    @SerializedName("orderNo")
    val orderNo: String?,
    @SerializedName("riskCode")
    val riskCode: String?
)
