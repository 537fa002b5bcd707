/*
 * Joins a transaction row with the file row that shares its transaction_id and turns the pair into
 * the upload model.
 */
package com.drarara.sdk.data.database

import androidx.room.Embedded
import androidx.room.Relation
import com.drarara.sdk.data.converter.toTodoTransactionModel
import com.drarara.sdk.data.database.entity.TransactionEntity
import com.drarara.sdk.data.database.entity.TransactionFileEntity
import com.drarara.sdk.data.model.TransactionUploadModel

data class TransactionAndFile(
    @Embedded val transaction: TransactionEntity,
    @Relation(
        parentColumn = "transaction_id",
        entityColumn = "transaction_id"
    )
    val file: TransactionFileEntity?
) {
    /**
     * The transaction is mapped by toTodoTransactionModel, and file stays null when no file row
     * matches.
     */
    fun toModel() = TransactionUploadModel(transaction.toTodoTransactionModel(), file)
}
