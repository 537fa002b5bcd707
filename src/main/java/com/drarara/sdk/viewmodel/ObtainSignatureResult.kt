/*
 * Fetches the signature result for an object id and records it on the tip item at
 * model.handleIndex, then refreshes the tip items. Signature, voice-signature and copy templates
 * mark the item completed and store the result on it. PDF signatures store nothing on the item and
 * send the result to the open PDF dialog instead. The empty-id, success and error paths all finish
 * by setting requestStateInfo to UIInfoModel(false).
 */
package com.drarara.sdk.viewmodel

import com.drarara.common.data.LiveDataEvent
import com.drarara.common.retrofit.ResponseResult
import com.drarara.sdk.base.UIInfoModel
import com.drarara.sdk.data.model.Template
import com.drarara.sdk.ui.record.data.CheckState
import com.drarara.sdk.ui.record.data.TipItemModel
import com.drarara.sdk.ui.record.data.TipWrapModel

internal suspend fun RecordViewModel.obtainSignatureResult(objectId: String, model: TipWrapModel) {
    // An empty id skips the repository call and posts a message asking the user to sign again.
    if (objectId.isEmpty()) {
        requestStateInfo = UIInfoModel(false)
        message.postValue(
            LiveDataEvent("无法获取签字，请重新签字")
        )
        return
    }

    val result = recordRepository.signatureResult(objectId)
    if (result is ResponseResult.Success) {
        when (model.tip.template) {
            is Template.Signature, is Template.SignatureCA, is Template.SignatureVoice, is Template.Copy, is Template.CopyCA -> {
                // handleIndex must point at a TipItemModel in items, or the index or the cast
                // throws.
                val tipModel = model.items[model.handleIndex] as TipItemModel
                tipModel.isItemCompleted = true

                // Auto-choose tips go straight to CHECKED, while other tips stay HANDLING until
                // the user acts.
                tipModel.checkState = if (model.tip.isAutoChoose) {
                    CheckState.CHECKED
                } else {
                    CheckState.HANDLING
                }

                tipModel.signatureResult = result.data.result

                // Runs after the item fields are set, so the refresh sees the new completion,
                // state and result.
                updateTipItemModel()

                requestStateInfo = UIInfoModel(false)
            }
            is Template.PDFSignature -> {
                // PDF signatures do not set isItemCompleted; the result goes to the PDF dialog
                // instead.
                val tipModel = model.items[model.handleIndex] as TipItemModel
                tipModel.checkState = if (model.tip.isAutoChoose) {
                    CheckState.CHECKED
                } else {
                    CheckState.HANDLING
                }

                // Only update the open PDF dialog when it belongs to the same tip
                pdfWrapModel?.let {
                    if (it.tipWrapModel.tip.id == model.tip.id) {
                        it.signature = result.data.result
                        pdfDialog.postValue(it)
                    }
                }

                updateTipItemModel()

                requestStateInfo = UIInfoModel(false)

            }
            else -> {
                // Other templates take no signature result, so only the request state is cleared.
                requestStateInfo = UIInfoModel(false)
            }

        }
    } else if (result is ResponseResult.Error) {
        // On error the item is left unchanged, and the server message is shown to the user.
        message.postValue(LiveDataEvent(result.message))
        requestStateInfo = UIInfoModel(false)
    }
}
