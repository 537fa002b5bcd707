package com.drarara.sdk.ui.record.data

/**
 * 本地签名包装类
 */
data class LocalSignatureWrapModel(
    val tipWrapModel: com.drarara.sdk.ui.record.data.TipWrapModel,
)
