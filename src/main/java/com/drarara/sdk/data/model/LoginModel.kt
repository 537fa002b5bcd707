/*
 * Gson-mapped login response with error details, the result, the agent channel locked after login,
 * a redirect URL and the session ID.
 */
package com.drarara.sdk.data.model

import com.google.gson.annotations.SerializedName

data class LoginModel(
    //请求的错误代码
    @SerializedName("errorCode")
    val errorCode:String,
    //请求的错误信息
    @SerializedName("errorMessage")
    val errorMessage:String,
    //响应的请求结果
    @SerializedName("loginResult")
    val loginResult:String,
    //登录后锁定的坐席
    @SerializedName("agentChannel")
    val agentChannel:String,
    //跳转的URL
    @SerializedName("gotoURL")
    val gotoURL:String,
    //Session ID
    @SerializedName("sessionID")
    val sessionID:String,
)
