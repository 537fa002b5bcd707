/*
 * Carries face-ID authentication data, which Gson reads and writes under the SerializedName keys.
 */
package com.drarara.sdk.api.record

import com.google.gson.annotations.SerializedName

/**
 * Some properties are renamed on the wire, for example image becomes imageBase64, and failTimes is
 * sent as a string.
 */
data class FaceIdAuthInfo(
    @SerializedName("idCard")
    val idCardNumber: String,
    @SerializedName("name")
    val idCardName: String,
    @SerializedName("imageBase64")
    val image: String,
    @SerializedName("insuranceNo")
    val insuranceNo: String,
    @SerializedName("faceType")
    val faceType: String,
    @SerializedName("failTimes")
    val failTimes: String,
    @SerializedName("bizToken")
    val bizToken: String,
    @SerializedName("qualityRecordFlag")
    val qualityRecordFlag: String
)
