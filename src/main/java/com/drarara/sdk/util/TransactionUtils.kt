/*
 * Works with the local transaction store on the IO dispatcher. Deletion resolves a transaction
 * number to an id for the current SDK user. It then removes that transaction's files on disk
 * before deleting its file, tip and transaction rows. The second function lists transaction
 * numbers not yet uploaded for a given user.
 */
package com.drarara.sdk.util

import android.content.Context
import com.drarara.sdk.DraraRaSDK
import com.drarara.sdk.data.database.AppDatabase
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.core.Logger

object TransactionUtils {

    suspend fun  deleteTransactionDataByTransactionNo(context: Context, transactionNo: String) {
        withContext(Dispatchers.IO) {
            val appDatabase = AppDatabase.getInstance(context)
            val transactionDao = appDatabase.transactionDao()
            // The lookup is scoped to DraraRaSDK.getUserId(), so the same transaction number under
            // another user is never touched.
            val transactionId = transactionDao.queryTransactionIdByTransactionNo(DraraRaSDK.getUserId(), transactionNo)
            Logger.tag("").log("TODO双录transactionId=%s", transactionId)
            // With no matching transaction nothing is deleted, neither files nor rows.
            if (transactionId == null) {
                return@withContext
            }
            val transactionFileEntity = appDatabase.transactionFileDao().queryTransactionFileByTransactionId(transactionId)
            // Files go before the rows because their paths are read from the file row.
            // File.delete() only returns false for a missing file, so absent files do not stop the
            // rest.
            transactionFileEntity?.let {
                File(it.tipsPath).delete()
                File(transactionFileEntity.path).delete()
                File(transactionFileEntity.videoThumbnail).delete()
            }
            // Rows are removed in this order: file rows, then tips and second tips, then the
            // transaction itself.
            appDatabase.transactionFileDao().deleteTransactionFilesByTransactionId(transactionId)
            appDatabase.tipDao().deleteTipAndSecondTipByTransactionId(transactionId)
            appDatabase.transactionDao().deleteTransactionById(transactionId)
        }
    }

    suspend fun queryWaitUploadInsurancesNo(context: Context, useId: String): List<String> {
       return withContext(Dispatchers.IO) {
            val appDatabase = AppDatabase.getInstance(context)
            // Filters by the user id the caller passes in, not the SDK's current user.
            return@withContext appDatabase.transactionDao().queryNotUploadTransactionNoList(useId)
        }
    }

}
