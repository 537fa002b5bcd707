package com.drarara.sdk.data.model

import com.google.gson.a.c_2

/**
 * forceVoiceFlag is held as a String, not a Boolean.
 */
data class PDFVoiceModel(
    //发送话术的结果
    @c_2(a = "forceVoiceFlag")
    val forceVoiceFlag: String,
    @c_2(a = "message")
    val message: String,
    @c_2(a = "result")
    val result: String,
    @c_2(a = "voiceContent")
    val voiceContent: String,
)
