/*
 * Backs the transaction list screens by building three paged flows over the local transaction
 * database (to-do, rebut and uploaded), each mapped to a display model and cached in the view
 * model's scope. It also offers actions to refresh, upload, delete or open a transaction. init
 * must run before any other member is used, because it creates the repositories that every query
 * and pager reads. init also marks rows left waiting or uploading as failed. All database work
 * runs on Dispatchers.IO, and a row's upload state decides which action applies to it.
 */
package com.drarara.sdk.viewmodel

import android.content.Context
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import androidx.paging.map
import com.drarara.common.retrofit.ResponseResult
import com.drarara.sdk.DraraRaSDK
import com.drarara.sdk.base.BaseViewModel
import com.drarara.sdk.base.UIInfoModel
import com.drarara.sdk.data.converter.rebutTransactionModel
import com.drarara.sdk.data.converter.toTransactionModel
import com.drarara.sdk.data.repository.CmsRepository
import com.drarara.sdk.data.repository.TransactionRepository
import com.drarara.sdk.upload.startUploadVideo
import com.drarara.sdk.upload.type.UploadState
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ListViewModel : BaseViewModel() {
    private lateinit var cmsRepository: CmsRepository
    /**
     * Set in init, so any call made before init throws UninitializedPropertyAccessException.
     */
    private lateinit var transactionRepository: TransactionRepository

    fun refreshTransactionList() {
        viewModelScope.launch(context = Dispatchers.IO) {
            // Both branches post the same UIInfoModel, so observers learn only that the refresh
            // finished, not whether it succeeded.
            when (transactionRepository.obtainTransactionList()) {
                is ResponseResult.Success -> {
                    uiInfoModel = UIInfoModel(
                        action = false,
                    )
                }

                is ResponseResult.Error -> {
                    uiInfoModel = UIInfoModel(
                        action = false,
                    )
                }
            }
        }
    }

    override fun init(context: Context) {
        cmsRepository = CmsRepository(context, DraraRaSDK.vcsHost)
        transactionRepository = TransactionRepository(context)
        restartUploadTask()
    }

    /**
     * Lazy so that pagingConfig and the repositories are set before first use. The factory runs
     * again on every invalidation and reads DraraRaSDK.userId at that moment.
     */
    val todoPager by lazy {
        // flowOn moves only the upstream Pager flow to IO; the map below runs in the collecting
        // context.
        Pager(
            pagingConfig,
            pagingSourceFactory = { transactionRepository.database.transactionDao().queryToDoListByTime(DraraRaSDK.getUserId()) }
        )
            .flow
            .flowOn(Dispatchers.IO)
            .map { pagingData ->
                pagingData.map { it.toModel() }
            }
            .cachedIn(viewModelScope)
    }

    val rebutPager by lazy {
        Pager(
            pagingConfig,
            pagingSourceFactory = { transactionRepository.database.transactionDao().queryRebutListByTime(DraraRaSDK.getUserId()) }
        )
            .flow
            .flowOn(Dispatchers.IO)
            .map { pagingData ->
                pagingData.map { it.rebutTransactionModel() }
            }
            .cachedIn(viewModelScope)
    }

    val uploadedPager by lazy {
        Pager(
            pagingConfig,
            pagingSourceFactory = { transactionRepository.database.transactionDao().queryUploadedListByTime(DraraRaSDK.getUserId()) }
        )
            .flow
            .flowOn(Dispatchers.IO)
            .map { pagingData ->
                pagingData.map { it.toTransactionModel() }
            }
            .cachedIn(viewModelScope)
    }


    /**
     * Shared by all three pagers. The first load fetches 60 items, which is three pages of 20, and
     * later loads fetch 20 more when the user is within 3 items of a loaded edge. Once more than
     * 100 items are held, pages are dropped from the far end. The Paging library requires maxSize
     * to be at least pageSize + 2 × prefetchDistance, which is 26 here.
     */
    private val pagingConfig = PagingConfig(
        pageSize = 20,
        prefetchDistance = 3,
        enablePlaceholders = true,
        initialLoadSize = 60,
        maxSize = 100
    )

    /**
     * Yields the id only for NOT_RECORD, NOT_UPLOAD and FAILED rows; waiting, uploading, uploaded
     * or missing rows give null. For example, a FAILED row with id 7 returns 7, while the same row
     * in UPLOADING returns null.
     */
    suspend fun queryTransactionToDetail(transactionId: Int): Int? {
        return withContext(Dispatchers.IO) {
            val transaction = transactionRepository.database.transactionDao().queryTransactionById(transactionId)
            when (transaction?.uploadState) {
                UploadState.NOT_RECORD -> transaction.id
                UploadState.WAITING -> null
                UploadState.NOT_UPLOAD -> transaction.id
                UploadState.UPLOADING -> null
                UploadState.FAILED -> transaction.id
                UploadState.UPLOADED -> null
                null -> null
            }
        }
    }

    // Transactions left waiting or uploading by an earlier run are marked as failed
    private fun restartUploadTask() {
        viewModelScope.launch(Dispatchers.IO) {
            val list = transactionRepository.database.transactionDao().queryToDoList(DraraRaSDK.getUserId())
            list.forEach {
                // A null target means the state is kept, and the elvis skips that row without
                // writing to the database.
                val targetUploadState = when (it.transaction.uploadState) {
                    UploadState.NOT_RECORD -> null
                    UploadState.WAITING -> UploadState.FAILED
                    UploadState.NOT_UPLOAD -> null
                    UploadState.UPLOADING -> UploadState.FAILED
                    UploadState.FAILED -> null
                    UploadState.UPLOADED -> null
                } ?: return@forEach
                // The update also stores the current time in milliseconds with the new state.
                transactionRepository.database.transactionDao().updateTransactionUploadStateById(
                    it.transaction.id,
                    targetUploadState,
                    System.currentTimeMillis()
                )
            }
        }
    }

    fun uploadTransaction(context: Context, transactionId: Int) {
        viewModelScope.launch(context = Dispatchers.IO) {
            // If no to-do row exists for this id, nothing happens.
            val transactionEntity = transactionRepository.database.transactionDao().queryToDoTransactionAndFileById(transactionId)
                ?: return@launch
            when (transactionEntity.transaction.uploadState) {
                UploadState.NOT_UPLOAD, UploadState.FAILED -> {
                    // Awaiting the update makes the row WAITING before startUploadVideo runs, so a
                    // repeated call for the same id falls into the no-op WAITING branch instead of
                    // starting another upload.
                    async(Dispatchers.IO) {
                        transactionRepository.database.transactionDao().updateTransactionUploadStateById(
                            transactionEntity.transaction.id,
                            UploadState.WAITING,
                            System.currentTimeMillis(),
                        )
                    }.await()
                    startUploadVideo(context, transactionId)
                }

                UploadState.NOT_RECORD -> {}
                UploadState.WAITING -> {}
                UploadState.UPLOADING -> {}

                // An already uploaded row is removed from local storage rather than uploaded
                // again.
                UploadState.UPLOADED -> deleteTransaction(transactionId)
            }
        }
    }

    fun deleteTransaction(transactionId: Int) {
        viewModelScope.launch(context = Dispatchers.IO) {
            // The file row is read first because its paths are needed to delete the files on disk.
            // File.delete returns false for a missing file without throwing, and its results are
            // not checked.
            val transactionFileEntity = transactionRepository.database.transactionFileDao().queryTransactionFileByTransactionId(transactionId)
            transactionFileEntity?.let {
                File(it.tipsPath).delete()
                File(it.path).delete()
                File(it.videoThumbnail).delete()
            }
            // Database rows are removed in this order: file rows, then tips, then the transaction
            // itself.
            transactionRepository.database.transactionFileDao().deleteTransactionFilesByTransactionId(transactionId)
            transactionRepository.database.tipDao().deleteTipAndSecondTipByTransactionId(transactionId)
            transactionRepository.database.transactionDao().deleteTransactionById(transactionId)
        }
    }
}
