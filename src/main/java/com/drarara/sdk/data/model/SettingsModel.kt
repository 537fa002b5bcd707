/*
 * Holds mutable settings: a TTS voice type and speed, plus a Wi-Fi-only video upload flag.
 */
package com.drarara.sdk.data.model

import com.drarara.ai.tencent.tts.type.VoiceSpeed
import com.drarara.ai.tencent.tts.type.VoiceType

data class SettingsModel(
    var voiceType: VoiceType,
    var voiceSpeed: VoiceSpeed,
    var videoUploadOnlyWiFi: Boolean
)
