package com.drarara.sdk.viewmodel

import com.drarara.common.data.LiveDataEvent
import com.drarara.sdk.data.model.Template
import com.drarara.sdk.ui.record.data.TipWrapModel

internal fun RecordViewModel.updateSignCancel(model: TipWrapModel) {
    // PDF signatures clear the dialog's signature. Other templates clear the item's signature.
    if (model.tip.template is Template.PDFSignature) {
        pdfWrapModel = pdfWrapModel?.copy(signature = null)
        pdfDialog.postValue(pdfWrapModel)
    } else {
        model.items[model.handleIndex].signatureResult = null
        updateTipItemModel()
    }
    message.postValue(LiveDataEvent("远端用户已取消签字"))
}
