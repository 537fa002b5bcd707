package com.drarara.ai.tencent.tts.type

/** Where the TTS player stands, as the player callbacks report it. */
enum class PlayerState {
    STOP,
    END,
    START,
    WAIT,
    RESUME,
    NEXT
}
