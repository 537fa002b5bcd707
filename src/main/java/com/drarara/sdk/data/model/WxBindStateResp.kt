package com.drarara.sdk.data.model

/**
 * 微信绑定
 */
data class WxBindStateResp(
    /** 用户标识openid */
    val openid: String
)
