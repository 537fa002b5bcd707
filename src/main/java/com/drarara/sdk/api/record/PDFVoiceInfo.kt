/*
 * Gson model of five non-null strings, where the annotations pin each JSON key, which equals its
 * property name.
 */
package com.drarara.sdk.api.record

import com.google.gson.annotations.SerializedName

data class PDFVoiceInfo(
    @SerializedName("agentCode")
    val agentCode: String,
    @SerializedName("barCode")
    val barCode: String,
    @SerializedName("co")
    val co: String,
    @SerializedName("fileCode")
    val fileCode: String,
    @SerializedName("policyId")
    val policyId: String
)
