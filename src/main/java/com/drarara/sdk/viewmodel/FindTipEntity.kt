package com.drarara.sdk.viewmodel

import com.drarara.sdk.data.database.entity.TipEntity
import com.drarara.sdk.data.model.TemplateSecondTipModel

suspend fun RecordViewModel.findTipEntity(secondTipModel: TemplateSecondTipModel): TipEntity {
  val entity = database.tipDao().queryTips(transactionId).firstOrNull {
    it.id == secondTipModel.tipId
  }
  // Throws when no tip of this transaction has the given tipId.
  return entity ?: throw IllegalStateException()
}
