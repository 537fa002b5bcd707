package com.dalvevio.face.sdk.config

/**
 * 核验数据
 * @property url         请求基地址
 * @property appId       应用ID
 * @property privateKey  秘钥
 * @property bizToken    bizToken
 */
data class Config(
    val url: String,
    val appId: String,
    val privateKey: String,
    val bizToken: String,
)
