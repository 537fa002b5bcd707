/*
 * Applies an ID card recognition result to the item being handled in currentModel. The trimmed
 * name and number are compared with the IDCard template. The outcome is written into the item's
 * IDCardRecognize, and the item's completion and check state are updated. The tip display is then
 * refreshed through updateTipItemModel, and ID card recognition is stopped.
 */
package com.drarara.sdk.viewmodel

import com.drarara.sdk.data.model.Template
import com.drarara.sdk.ui.record.data.AudioPlayState
import com.drarara.sdk.ui.record.data.CheckState
import com.drarara.sdk.ui.record.data.RecognitionState
import com.drarara.sdk.ui.record.data.Recognize
import timber.log.Timber

internal fun RecordViewModel.applyIDCardRecognizeResult(name: String, number: String) {
    val trimName = name.trim()
    val trimNumber = number.trim()
    Timber.tag("idCard recognize result, name: $trimName, number: $trimNumber")
    val item = currentModel.tip
    val current = currentModel.items[currentModel.handleIndex]
    val autoChoose = item.isAutoChoose
    // A result is ignored unless the item is HANDLING and, when the tip can play voice, its audio
    // has already PLAYED.
    if (item.canPlayVoice){
        if (current.audioPlayState != AudioPlayState.PLAYED || current.checkState != CheckState.HANDLING) return
    }else{
        if (current.checkState != CheckState.HANDLING) return
    }
    val template = item.template
    if (template is Template.IDCard) {
        // Both trimmed values must equal the template's values exactly.
        val isItemCompleted = trimName == template.idCardName && trimNumber == template.idCardNumber
        val state = if (isItemCompleted) RecognitionState.SUCCEED else RecognitionState.FAILED
        val recognize = current.recognize
        if (recognize is Recognize.IDCardRecognize) {
            recognize.state = state
            recognize.idCardName = trimName
            recognize.idCardNumber = trimNumber
            if (!isItemCompleted) recognize.increaseFailedCount()
        }
        current.isItemCompleted = isItemCompleted
        if (isItemCompleted && autoChoose) current.checkState = CheckState.CHECKED
        updateTipItemModel()
        stopIDCardRecognize(currentModel)
    }
}
