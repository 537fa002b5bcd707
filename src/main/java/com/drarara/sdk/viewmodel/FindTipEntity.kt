/*
 * Looks up the stored tip entity for the view model's current transaction whose id matches a given
 * tip id. Both overloads throw IllegalStateException when no row matches.
 */
package com.drarara.sdk.viewmodel

import com.drarara.sdk.data.database.entity.TipEntity
import com.drarara.sdk.data.model.TemplateSecondTipModel
import com.drarara.sdk.ui.record.data.TipWrapModel

suspend fun RecordViewModel.findTipEntity(secondTipModel: TemplateSecondTipModel): TipEntity {
  val entity = database.tipDao().queryTips(transactionId).firstOrNull {
    it.id == secondTipModel.tipId
  }
  return entity ?: throw IllegalStateException()
}

internal suspend fun RecordViewModel.findTipEntity(modelList: List<TipWrapModel>): TipEntity {
    val tempList = database.tipDao().queryTips(transactionId)

    return tempList.find {
        // first() runs inside the predicate. An empty modelList therefore throws
        // NoSuchElementException only when the query returned rows; with no rows, the result is
        // IllegalStateException.
        it.id == modelList.first().tip.tipId
    } ?: throw IllegalStateException()
}
