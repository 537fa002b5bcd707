package com.drarara.sdk.data.model

import com.google.gson.annotations.SerializedName

/**
 * 元数据单个元素
 */
data class TransactionMetaItem<T>(
    @SerializedName("key")
    /** 元素标识位 */
    val key: String,
    @SerializedName("name")
    /** 元数据元素名字 */
    val name: String,
    @SerializedName("type")
    /** 元素类型 */
    val type: String,
    @SerializedName("value")
    val value: T
)
