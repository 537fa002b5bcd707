package com.drarara.sdk.data.model

import com.google.gson.a.c_2

/**
 * Every field, error code and login result included, is held as a non-null String.
 */
data class LoginModel(
    //请求的错误代码
    @c_2(a = "errorCode")
    val errorCode:String,
    //请求的错误信息
    @c_2(a = "errorMessage")
    val errorMessage:String,
    //响应的请求结果
    @c_2(a = "loginResult")
    val loginResult:String,
    //登录后锁定的坐席
    @c_2(a = "agentChannel")
    val agentChannel:String,
    //跳转的URL
    @c_2(a = "gotoURL")
    val gotoURL:String,
    //Session ID
    @c_2(a = "sessionID")
    val sessionID:String,
)
