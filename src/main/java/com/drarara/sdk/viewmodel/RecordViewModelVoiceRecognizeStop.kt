/*
 * Asks observers of recognize to stop voice recognition for the item's recognition source; the
 * item's recognize must be non-null or this throws.
 */
package com.drarara.sdk.viewmodel

import com.drarara.sdk.data.type.RecognitionAction
import com.drarara.sdk.data.type.RecognitionType
import com.drarara.sdk.ui.record.data.RecognitionActionModel
import com.drarara.sdk.ui.record.data.TipItemModel

internal fun RecordViewModel.stopVoiceRecognize(currentItem: TipItemModel) {
    recognize.value = RecognitionActionModel(
        RecognitionType.VoiceRecognize,
        currentItem.recognize!!.recognitionSource,
        RecognitionAction.STOP
    )
}
