/*
 * Pairs an integer sdkAppId with a userSig string, each read from a JSON key of the same name.
 */
package com.drarara.sdk.data.model

import com.google.gson.annotations.SerializedName

data class TRTCSignModel(
    @SerializedName("sdkAppId")
    val sdkAppId: Int,
    @SerializedName("userSig")
    val userSig: String
)
