/*
 * Groups tip items with their template tip and record type. handleIndex marks the item being
 * processed. Resetting rewinds to the first item and resets each item.
 */
package com.drarara.sdk.ui.record.data

import com.drarara.sdk.data.model.TemplateSecondTipModel
import com.drarara.sdk.data.type.RecordType

data class TipWrapModel(
    val items: ArrayList<TipItemModel>,
    val tip: TemplateSecondTipModel,
    val recordType: RecordType
) {

    var handleIndex: Int = 0
    var faceRecognizeSuccess = false

    fun resetWithFailedCount() {
        handleIndex = 0
        faceRecognizeSuccess = false
        items.forEach {
            it.resetWithFailedCount()
        }
    }
}
