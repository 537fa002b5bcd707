/*
 * Marks the TTS check failed with state code 3 and the question icon shown, then starts the
 * voice-recognition check anyway.
 */
package com.drarara.sdk.ui.prompt

import android.view.View

/**
 * TTS检测不通过，继续检查语音识别
 */
internal class TtsPlayEndDisableVoice(private val activity: PromptActivity) : (() -> Unit) {
    override fun invoke() {
        activity.ttsState = false
        activity.ivTtsQuestion.visibility = View.VISIBLE
        activity.changeState(activity.tvTtsState, 3)
        activity.checkVoiceRecognizeState()
    }
}
