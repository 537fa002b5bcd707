package com.drarara.sdk.viewmodel

import com.drarara.sdk.data.database.entity.TipEntity
import com.drarara.sdk.ui.record.data.TipWrapModel

internal suspend fun RecordViewModel.findTipEntity(modelList: List<TipWrapModel>): TipEntity {
    val tempList = database.tipDao().queryTips(transactionId)

    // Matches on the first model's tip id; no match throws IllegalStateException.
    return tempList.find {
        it.id == modelList.first().tip.tipId
    } ?: throw IllegalStateException()
}
