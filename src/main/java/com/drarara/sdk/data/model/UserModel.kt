/*
 * Holds the logged-in user's profile, filled by Gson through the SerializedName keys; the JSON key
 * orgName fills companyName, and only agencyName is nullable.
 */
package com.drarara.sdk.data.model

import com.google.gson.annotations.SerializedName

/**
 * token has no SerializedName, so Gson matches it by field name; as a var it can be replaced
 * later.
 */
data class UserModel(
    var token: String,
    /** 人员id */
    @SerializedName("id")
    val id: String,
    /** 登录人员账号 */
    @SerializedName("account")
    val account: String,
    /** 登录人员姓名 */
    @SerializedName("username")
    val username: String,
    /** 登录人所属企业名称 */
    @SerializedName("orgName")
    val companyName: String,
    @SerializedName("agencyName")
    val agencyName: String?,
    /** 登录人所属渠道商id */
    @SerializedName("channelId")
    val channelId: String,
    /** 登录人所属渠道商名称 */
    @SerializedName("channelName")
    val channelName: String,
    /** 登录人所属企业id */
    @SerializedName("orgId")
    val orgId: String
)
