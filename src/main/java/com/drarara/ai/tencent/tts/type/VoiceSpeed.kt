package com.drarara.ai.tencent.tts.type

/** TTS speed; [num] is the speed number the TTS engine takes (0 is normal) */
enum class VoiceSpeed(val num: Int) {
    VOICE_SPEED_NORMAL(0),
    VOICE_SPEED_VERY_FAST(2)
}
