/*
 * Uploads or cleans up a recorded video transaction based on its stored upload state, and reads
 * local video data and a remote WeChat binding state. The database and the remote data source are
 * each created lazily on first use. uploadTransaction loads the transaction with its file on the
 * IO dispatcher. It can first reset the file's upload progress, then either queues and starts an
 * upload, deletes everything local, or does nothing.
 */
package com.drarara.sdk.data.repository

import android.content.Context
import com.drarara.common.retrofit.ResponseResult
import com.drarara.sdk.DraraRaSDK
import com.drarara.sdk.data.database.AppDatabase
import com.drarara.sdk.data.database.TransactionAndFile
import com.drarara.sdk.data.datasource.VideoDataSource
import com.drarara.sdk.upload.startUploadVideo
import com.drarara.sdk.upload.type.UploadState
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

internal class VideoRepository(private val context: Context) {
    /**
     * Shared database instance from AppDatabase.getInstance, backing the transaction, file and tip
     * queries below.
     */
    val database: AppDatabase by lazy { AppDatabase.getInstance(context) }
    private val videoDataSource: VideoDataSource by lazy { VideoDataSource(context) }

    /**
     * 上传文件
     */
    suspend fun uploadTransaction(
        context: Context, transactionId: Int, reUpload: Boolean
    ) {
        withContext(Dispatchers.IO) {
            val transactionAndFile =
                database.transactionDao().queryToDoTransactionAndFileById(transactionId) ?: return@withContext
            // Re-upload clears the stored upload id to empty and progress to 0 before the state
            // switch; skipped when no file row exists.
            if (reUpload) {
                val file = transactionAndFile.file
                if (file != null) {
                    database.transactionFileDao().updateUploadIdById(file.id, "")
                    database.transactionFileDao().updateUploadedProgressById(file.id, 0f)
                }
            }
            when (transactionAndFile.transaction.uploadState) {
                UploadState.NOT_UPLOAD, UploadState.FAILED -> {
                    // Awaited at once, so the WAITING state and timestamp are written before
                    // startUploadVideo runs.
                    async(Dispatchers.IO) {
                        database.transactionDao().updateTransactionUploadStateById(
                            transactionAndFile.transaction.id, UploadState.WAITING, System.currentTimeMillis()
                        )
                    }.await()
                    startUploadVideo(context, transactionId)
                }

                // An already uploaded transaction is removed locally instead of being sent again.
                UploadState.UPLOADED -> deleteTransaction(transactionId)
                UploadState.UPLOADING, UploadState.WAITING, UploadState.NOT_RECORD -> {}
            }
        }
    }

    private suspend fun deleteTransaction(transactionId: Int) {
        val transactionAndFile =
            database.transactionFileDao().queryTransactionFileByTransactionId(transactionId)
        if (transactionAndFile != null) {
            // delete() failures are ignored, so missing files never stop the row deletions below.
            File(transactionAndFile.tipsPath).delete()
            File(transactionAndFile.path).delete()
            File(transactionAndFile.videoThumbnail).delete()
        }
        // File and tip rows go before the transaction row itself.
        database.transactionFileDao().deleteTransactionFilesByTransactionId(transactionId)
        database.tipDao().deleteTipAndSecondTipByTransactionId(transactionId)
        database.transactionDao().deleteTransactionById(transactionId)
    }

    /**
     * 获取本地信息
     */
    suspend fun getVideoFileData(transactionNo: String): TransactionAndFile? {
        return withContext(Dispatchers.IO) {
            // The lookup is scoped to the current SDK user, so another user's transaction with the
            // same number is not returned.
            database.transactionDao().queryTransactionDataByTransactionNo(
                DraraRaSDK.getUserId(), transactionNo
            )
        }
    }

    suspend fun obtainWxBindState(): ResponseResult<String> {
        return withContext(Dispatchers.IO) {
            videoDataSource.obtainWxBindState(
                DraraRaSDK.queryAgentWxInfoUrl,
                DraraRaSDK.user.account
            )
        }
    }
}
