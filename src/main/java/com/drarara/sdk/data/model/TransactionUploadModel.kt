package com.drarara.sdk.data.model

import com.drarara.sdk.data.database.entity.TransactionFileEntity

data class TransactionUploadModel(
    /** 待办信息 */
    val todoModel: Transaction.TodoModel,
    /** 文件，可为null */
    val file: TransactionFileEntity?
)
