/*
 * Marks the TTS check passed, hiding the question icon and setting state code 2, then starts voice
 * recognition just as the failing path does.
 */
package com.drarara.sdk.ui.prompt

import android.view.View

/**
 * TTS播放完成，启动语音识别
 */
internal class TtsPlayEndEnableVoice(private val activity: PromptActivity) : (() -> Unit) {
    override fun invoke() {
        activity.ttsState = true
        activity.ivTtsQuestion.visibility = View.GONE
        activity.changeState(activity.tvTtsState, 2)
        activity.checkVoiceRecognizeState()
    }
}
