package com.drarara.common.retrofit

import com.google.gson.annotations.SerializedName

/**
 * Envelope of every vcs/cms answer: a business code, its message and the payload.
 */
data class BaseResponse<T>(
    @SerializedName("code") val code: Int,
    @SerializedName("message") val message: String,
    @SerializedName("content") val content: T?
)
