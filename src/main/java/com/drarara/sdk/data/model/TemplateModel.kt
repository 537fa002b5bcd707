/*
 * Holds one template's data as read from JSON by Gson; each property takes its value from the key
 * named in its SerializedName annotation rather than from its own property name.
 */
package com.drarara.sdk.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only speechContent and voiceContent lack defaults, so Kotlin callers must always pass them; the
 * keys cardName and cardId fill idCardName and idCardNumber, and buckleScore falls back to 0.
 */
data class TemplateModel(
    @SerializedName("buckleScore") val buckleScore: Int = 0,
    @SerializedName("executeRole") val executeRole: String? = null,
    @SerializedName("executeName") val executeName: String? = null,
    @SerializedName("voiceParam") val voiceParam: String? = null,
    @SerializedName("speechContent") val speechContent: String,
    @SerializedName("voiceContent") val voiceContent: String,
    @SerializedName("signType") val signType: String? = null,
    @SerializedName("signVoiceContent") val signVoiceContent: String? = null,
    /** 签署脚本 */
    @SerializedName("signSpeechContent") val signSpeechContent: String? = null,

    @SerializedName("riskCare") val riskCare: String? = null,

    @SerializedName("cardName") val idCardName: String? = null,

    @SerializedName("cardId") val idCardNumber: String? = null,

    @SerializedName("signData") val signData: String? = null,

    @SerializedName("signUrl") val signUrl: String? = null,
    @SerializedName("executeAge") val executeAge: String? = null,

    )
