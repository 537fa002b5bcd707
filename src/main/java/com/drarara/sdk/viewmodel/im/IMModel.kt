/*
 * Defines the message payloads that the app and an agent exchange over IM during a signing
 * session, and where the app sends its location. Each variant wraps itself into a TencentIMModel
 * with a fixed numeric code, a string tag and itself as the payload. Gson SerializedName keys fix
 * the JSON field names; relationFlag, for instance, is written as "custRole". The start, progress,
 * result and cancel variants carry groupInfo, which ties them to one signing group.
 */
package com.drarara.sdk.viewmodel.im

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

sealed class IMModel {

    /**
     * Each implementation builds a new TencentIMModel and does not change the payload.
     */
    abstract fun toModel(): TencentIMModel

    /**
     * App向坐席发送签单需要的参数
     * @param groupInfo 当前签单的分组id
     */
    data class SignContent(
        @SerializedName("name")
        val name: String,
        @SerializedName("groupInfo")
        val groupInfo: String,
        @SerializedName("fileCode")
        val fileCode: String,
        @SerializedName("orderNo")
        val orderNo: String,
        @SerializedName("riskCode")
        val riskCode: String?,
        @SerializedName("custRole")
        val relationFlag: String,
        @SerializedName("idCard")
        val idCard: String,
        @SerializedName("isSame")
        val isSame: String,
        @SerializedName("isUnder18YearsOld")
        val isUnder18YearsOld: String,
        @SerializedName("relationToAppnt")
        val relationToAppnt: String,
        @SerializedName("agentOrganId")
        val agentOrganId: String
    ) : IMModel() {
        override fun toModel(): TencentIMModel {
            // The codes used across the variants are 3, 19, 4, 20, 21 and 30, so no two variants
            // share a code.
            return TencentIMModel(3, "signStart", this)
        }
    }

    /**
     * 坐席向App返回签名的状态以及状态的文案
     * @param text 签单的状态文案
     * @param groupInfo 当前签单的分组id
     */
    data class Signing(
        @SerializedName("text")
        val text: String,
        @SerializedName("groupInfo")
        val groupInfo: String
    ) : IMModel() {
        override fun toModel(): TencentIMModel {
            return TencentIMModel(19, "signDoing", this)
        }
    }

    /**
     * 坐席签单结束返回签单的结果
     * @param groupInfo 当前签单的分组id
     * @param message 签单结果的状态
     * @param riskmarkUrl 风险标识的文件地址
     * @param url 签单文件地址
     */
    data class SignResult(
        @SerializedName("groupInfo")
        val groupInfo: String,
        @SerializedName("message")
        val message: State,
        @SerializedName("riskmarkUrl")
        val riskmarkUrl: String?,
        @SerializedName("url")
        val url: String?
    ) : IMModel() {
        override fun toModel(): TencentIMModel {
            return TencentIMModel(4, "signEnd", this)
        }
    }

    /**
     * 坐席取消签单
     * @param groupInfo 当前签单的分组id
     */
    data class SignCancel(
        @SerializedName("groupInfo")
        val groupInfo: String
    ) : IMModel() {
        override fun toModel(): TencentIMModel {
            return TencentIMModel(20, "signCancel", this)
        }
    }

    /**
     * App向坐席发送定位数据
     * @param province 省
     * @param city 市
     * @param district 区
     * @param address 详细地址
     */
    data class Location(
        @SerializedName("province")
        val province: String,
        @SerializedName("city")
        val city: String,
        @SerializedName("district")
        val district: String,
        @SerializedName("address")
        val address: String
    ) : IMModel() {
        override fun toModel(): TencentIMModel {
            return TencentIMModel(21, "location", this)
        }

        /**
         * Only province and city go into this label; district and address are left out.
         */
        val textForDisplay: String
            get() {
                // TextUtils.isEmpty is also true for null, so a null value becomes "" here instead
                // of the string "null" in the label.
                val p = if (TextUtils.isEmpty(province)) "" else province
                val c = if (TextUtils.isEmpty(city)) "" else city
                // When both values are equal, for example province and city both "北京市", only one
                // copy is kept. Otherwise they are joined, so "广东省" and "广州市" give "广东省广州市". If
                // both are empty, the result is "".
                return if (p == c) c else "$p$c"
            }
    }

    /**
     * App获取坐席传来的定位数据
     * @param text 坐席直接传来的位置详情数据
     */
    data class GetLocation(
        @SerializedName("text")
        val text: String
    ) : IMModel() {
        override fun toModel(): TencentIMModel {
            // This variant alone passes an empty tag, so only the code 30 marks it.
            return TencentIMModel(30, "", this)
        }
    }

}
