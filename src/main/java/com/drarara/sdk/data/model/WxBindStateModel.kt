package com.drarara.sdk.data.model

/**
 * 微信绑定状态model
 */
data class WxBindStateModel(
    /** 请求结果 */
    val result: Int,
    /** 说明 */
    val resultMessage: String,
    /** 返回内容 */
    val content: WxBindStateResp?
)
