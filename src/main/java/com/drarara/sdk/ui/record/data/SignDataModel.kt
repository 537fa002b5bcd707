/*
 * Carries one customer's signing data for a contract file and recording order. Gson reads and
 * writes each field under its SerializedName key, not under the Kotlin property name. The last
 * three fields are nullable, and the others are non-null whenever the object is built from Kotlin
 * code.
 */
package com.drarara.sdk.ui.record.data

import com.google.gson.annotations.SerializedName

data class SignDataModel(
    /**
     * 合同文件编号
     */
    @SerializedName("fileCode")
    val fileCode: String,
    /**
     * 对于人的类型
     * 序列化字段名为 custRole
     */
    @SerializedName("custRole")
    val relationFlag: String,
    /**
     * 客户姓名
     */
    @SerializedName("name")
    val name: String,
    /**
     * 客户身份证号码
     */
    @SerializedName("idCard")
    val idCard: String,
    /**
     * 录制订单号
     */
    @SerializedName("orderNo")
    val orderNo: String,
    /**
     * 客户与投保人是否相同
     */
    @SerializedName("isSame")
    val isSame: String,
    @SerializedName("riskCode")
    val riskCode: String?,
    /**
     * 是否连带未成年人
     */
    @SerializedName("isUnder18YearsOld")
    val isUnder18YearsOld: String?,
    /**
     * 与投保人关系
     */
    @SerializedName("relationToAppnt")
    val relationToAppnt: String?,
)
