/*
 * Gson-mapped reply to sending a voice script, with the result, message, voice content and
 * force-voice flag all kept as strings.
 */
package com.drarara.sdk.data.model

import com.google.gson.annotations.SerializedName

data class PDFVoiceModel(
    //发送话术的结果
    @SerializedName("forceVoiceFlag")
    val forceVoiceFlag: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("result")
    val result: String,
    @SerializedName("voiceContent")
    val voiceContent: String,
)
