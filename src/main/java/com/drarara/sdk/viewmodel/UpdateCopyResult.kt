/*
 * Records a signature result on the item at handleIndex, then refreshes the view model. The result
 * must be a ResponseResult.Success, or the cast throws ClassCastException.
 */
package com.drarara.sdk.viewmodel

import com.drarara.common.retrofit.ResponseResult
import com.drarara.sdk.base.UIInfoModel
import com.drarara.sdk.data.model.SignatureResultModel
import com.drarara.sdk.ui.record.data.CheckState
import com.drarara.sdk.ui.record.data.TipItemModel
import com.drarara.sdk.ui.record.data.TipWrapModel

suspend fun TipWrapModel.updateCopyResult(viewModel: RecordViewModel, result: ResponseResult<SignatureResultModel>) {
  val item = items[handleIndex] as TipItemModel
  item.isItemCompleted = true
  // Auto-choose tips go straight to CHECKED; all others remain HANDLING.
  item.checkState = if (tip.isAutoChoose) CheckState.CHECKED else CheckState.HANDLING
  item.signatureResult = (result as ResponseResult.Success).data.result
  // The item is fully updated before updateTipItemModel is called, and the loading view is hidden
  // last.
  viewModel.updateTipItemModel()
  viewModel.requestStateInfo = UIInfoModel(showLoadingView = false)
}
