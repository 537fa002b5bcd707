/*
 * Gson model identifying a PDF by order number and type, where only riskCode may be null.
 */
package com.drarara.sdk.api.record

import com.google.gson.annotations.SerializedName

data class PDFInfo(
    @SerializedName("orderNo")
    val orderNo: String,
    @SerializedName("riskCode")
    val riskCode: String?,
    @SerializedName("type")
    val type: String
)
