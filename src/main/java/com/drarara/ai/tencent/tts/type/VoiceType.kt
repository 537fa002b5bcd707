package com.drarara.ai.tencent.tts.type

/** TTS voice; [num] is the voice type number the TTS engine takes */
enum class VoiceType(val num: Int) {
    VOICE_TYPE_AFFINITY_FEMALE(0)
}
