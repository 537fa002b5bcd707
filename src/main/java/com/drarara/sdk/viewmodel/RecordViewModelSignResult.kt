/*
 * Applies a remote signer's result to the handled item of the given model. On SUCCESS, the
 * signature URL goes to the PDF dialog for PDF signature templates, or onto the item itself
 * otherwise. On FAIL, only a retry message is posted.
 */
package com.drarara.sdk.viewmodel

import com.drarara.common.data.LiveDataEvent
import com.drarara.sdk.data.model.Template
import com.drarara.sdk.ui.record.data.CheckState
import com.drarara.sdk.ui.record.data.TipWrapModel
import com.drarara.sdk.viewmodel.im.IMModel
import com.drarara.sdk.viewmodel.im.State

internal fun RecordViewModel.updateSignResult(result: IMModel.SignResult, model: TipWrapModel) {
    when (result.message) {
        State.SUCCESS -> {
            if (model.tip.template is Template.PDFSignature) {
                pdfWrapModel = pdfWrapModel?.copy(signature = result.url)
                pdfDialog.postValue(pdfWrapModel)
                val tipItemModel = model.items[model.handleIndex]
                // The item becomes CHECKED only when the tip auto-chooses; otherwise it is set to
                // HANDLING.
                tipItemModel.checkState =
                    if (model.tip.isAutoChoose) CheckState.CHECKED else CheckState.HANDLING
                updateTipItemModel()
            } else {
                val item = model.items[model.handleIndex]
                item.isItemCompleted = true
                item.checkState =
                    if (model.tip.isAutoChoose) CheckState.CHECKED else CheckState.HANDLING
                item.signatureResult = result.url
                // riskmarkUrl is kept separately as the item's copyResult.
                item.copyResult = result.riskmarkUrl
                updateTipItemModel()
            }
        }
        State.FAIL -> {
            message.postValue(LiveDataEvent("远端用户签字失败，请重试！"))
        }
        else -> Unit
    }
}
