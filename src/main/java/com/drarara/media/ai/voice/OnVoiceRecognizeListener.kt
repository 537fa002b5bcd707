package com.drarara.media.ai.voice

/**
 * What VoiceManager reports while it recognises speech.
 */
interface OnVoiceRecognizeListener {
    fun onStart()

    fun onStop()

    fun onFailure()

    fun onResultBack(result: String)
}
