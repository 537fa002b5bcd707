/*
 * Converts between transaction entities or tuples and the Transaction models, one reader per
 * TransactionType. Each reader accepts only its own type and throws IllegalArgumentException for
 * any other. The creation time is a Long in the entity and a decimal string in the model.
 */
package com.drarara.sdk.data.converter

import com.drarara.sdk.DraraRaSDK
import com.drarara.sdk.data.database.entity.TransactionEntity
import com.drarara.sdk.data.database.entity.UploadedTuple
import com.drarara.sdk.data.model.Transaction
import com.drarara.sdk.data.type.TransactionType

/**
 * makeTime must be decimal digits, or toLong throws NumberFormatException. userId is read from
 * DraraRaSDK at call time, not taken from the model.
 */
fun Transaction.UploadedModel.toEntity(transactionType: TransactionType): TransactionEntity {
    return TransactionEntity(
        id = id,
        transactionNo = transactionNo,
        transactionTitle = transactionTitle,
        transactionType = transactionType,
        createTime = makeTime.toLong(),
        policyHolderName = policyHolderName,
        userId = DraraRaSDK.getUserId(),
        auditState = auditState,
    )
}

/**
 * Only UPLOADED tuples convert; createTime 42 becomes makeTime "42", which toEntity turns back
 * into 42 with toLong.
 */
fun UploadedTuple.toTransactionModel(): Transaction.UploadedModel {
    return when (transactionType) {
        TransactionType.UPLOADED -> {
            Transaction.UploadedModel(
                id = id,
                policyHolderName = policyHolderName,
                auditState = auditState,
                transactionNo = transactionNo,
                makeTime = "$createTime",
                transactionTitle = transactionTitle,
            )
        }

        else -> throw IllegalArgumentException("参数异常，请检查参数是否正确")
    }
}

/**
 * A REBUT entity also needs auditState, transactionMeta and rebutType to be non-null. The if
 * smart-casts them so they can be passed as non-null. A null field throws the same message as a
 * wrong type, so the message does not tell which check failed.
 */
fun TransactionEntity.rebutTransactionModel(): Transaction.RebutModel {
    return when (transactionType) {
        TransactionType.REBUT -> {
            if (auditState != null && transactionMeta != null && rebutType != null) {
                Transaction.RebutModel(
                    id = id,
                    policyHolderName = policyHolderName,
                    auditState = auditState,
                    transactionNo = transactionNo,
                    makeTime = "$createTime",
                    rebutType = rebutType,
                    transactionTitle = transactionTitle,
                    transactionMeta = transactionMeta
                )
            } else {
                throw IllegalArgumentException("参数异常，请检查参数是否正确")
            }
        }

        else -> throw IllegalArgumentException("参数异常，请检查参数是否正确")
    }
}

fun TransactionEntity.toTodoTransactionModel(): Transaction.TodoModel {
    return when (transactionType) {
        TransactionType.TODO -> {
            if (auditState != null && transactionMeta != null) {
                Transaction.TodoModel(
                    id = id,
                    policyHolderName = policyHolderName,
                    auditState = auditState,
                    transactionNo = transactionNo,
                    makeTime = "$createTime",
                    transactionMeta = transactionMeta,
                    transactionTitle = transactionTitle,
                    updateTime = updateTime,
                    uploadState = uploadState,
                )
            } else {
                throw IllegalArgumentException("参数异常，请检查参数是否正确")
            }
        }

        else -> throw IllegalArgumentException("参数异常，请检查参数是否正确")
    }
}
