/*
 * Holds one Gson response that groups transactions into four lists, each keyed by its own wire
 * name.
 */
package com.drarara.sdk.data.model

import com.google.gson.annotations.SerializedName
import com.drarara.sdk.data.model.Transaction.RebutModel
import com.drarara.sdk.data.model.Transaction.TodoModel
import com.drarara.sdk.data.model.Transaction.UploadedModel

/**
 * Terminated entries reuse UploadedModel, so converting finishedList gives entities tagged
 * UPLOADED, which look the same as entities from uploadedList.
 */
data class TransactionCategoryListModel(
    // 审核中
    @SerializedName("insuranceAppSearchesWaiting")
    val todoList: List<TodoModel>,

    // 驳回列表
    @SerializedName("insuranceAppSearchesRejected")
    val rebutList: List<RebutModel>,

    // 已上传列表
    @SerializedName("insuranceAppSearchesUploaded")
    val uploadedList: List<UploadedModel>,

    // 已终止列表
    @SerializedName("insuranceAppSearchesTermination")
    val finishedList: List<UploadedModel>,
)
