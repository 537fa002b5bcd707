/*
 * Checks a voice recognition result against the keyword of the current voice-type tip. Failed
 * matches are counted, and only the fifth or a later mismatch reports failure through
 * updateVoiceRecognizeState. A match reports success with the keyword as the text.
 */
package com.drarara.sdk.viewmodel

import com.drarara.common.extension.replaceAllSymbol
import com.drarara.sdk.data.model.Template
import com.drarara.sdk.ui.record.data.AudioPlayState
import com.drarara.sdk.ui.record.data.CheckState
import com.drarara.sdk.ui.record.data.RecognitionState
import com.drarara.sdk.ui.record.data.Recognize
import timber.log.Timber

internal fun RecordViewModel.applyVoiceRecognizeResult(result: String) {
    val split = result.replaceAllSymbol(",").split(',')
    Timber.d("voice recognize result split: $split")
    val item = currentModel.tip
    val current = currentModel.items[currentModel.handleIndex]
    if (item.canPlayVoice){
        if (current.audioPlayState != AudioPlayState.PLAYED || current.checkState != CheckState.HANDLING) return
    }else{
        if (current.checkState != CheckState.HANDLING) return
    }

    // A null recognize passes; otherwise it must be a VoiceRecognize that is still RECOGNIZING.
    current.recognize?.let {
        if (it !is Recognize.VoiceRecognize) return
        if (it.state != RecognitionState.RECOGNIZING) return
    }
    // Only Voice, SignatureVoice and PDFVoice templates carry a keyword; any other template ends
    // here.
    val keyword = when (val template = item.template) {
        is Template.Voice -> template.voiceParam
        is Template.SignatureVoice -> template.voiceParam
        is Template.PDFVoice -> template.voiceParam
        else -> return
    }
    val matched = compareVoiceKeyword(split, keyword)
    // Unmatched text is reported as spoken, minus a trailing 。.
    val stringResult = if (matched) keyword else result.removeSuffix("。")
    if (matched) {
        Timber.tag("voice").d("语音对比结果相同")
        updateVoiceRecognizeState(true, stringResult)
    } else {
        val recognize = current.recognize as? Recognize.VoiceRecognize ?: return
        recognize.compareCount += 1
        Timber.tag("voice").d("语音对比结果不相同，次数：${recognize.compareCount}")
        // Example: a compareCount going from 4 to 5 reports failure; counts 1 to 4 only log.
        if (recognize.compareCount >= 5) {
            Timber.tag("voice").d("语音对比超过5次，失败")
            updateVoiceRecognizeState(false, stringResult)
        }
    }
}
