/*
 * Backs the video preview screen. init must run first, because every other method uses the
 * lateinit videoRepository it creates. Loading a transaction publishes its video data through
 * uiInfoModel and marks an upload left pending as failed. Other calls publish the Wx bind state,
 * expose upload progress as LiveData and start uploads, each running in viewModelScope.
 */
package com.drarara.sdk.viewmodel

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.drarara.common.retrofit.ResponseResult
import com.drarara.sdk.base.BaseViewModel
import com.drarara.sdk.base.UIInfoModel
import com.drarara.sdk.data.database.TransactionAndFile
import com.drarara.sdk.data.repository.VideoRepository
import com.drarara.sdk.upload.type.UploadState
import kotlinx.coroutines.launch

/**
 * 视频预览
 */
class VideoPreviewModel : BaseViewModel() {

    /**
     * Set only in init; any call made before init throws UninitializedPropertyAccessException.
     */
    private lateinit var videoRepository: VideoRepository

    private fun getTransactionVideo(transactionNo: String) {
        viewModelScope.launch {
            val info = videoRepository.getVideoFileData(transactionNo)
            uiInfoModel = UIInfoModel(info = info)
            // A missing record is still published, as a UIInfoModel whose info is null.
            if (info != null) {
                //判断交易文件上传状态，如果是等待上传或上传中状态，则修改成上传失败
                when (info.transaction.uploadState) {
                    UploadState.WAITING,
                    UploadState.UPLOADING -> {
                        UploadState.FAILED
                    }

                    UploadState.NOT_RECORD,
                    UploadState.NOT_UPLOAD,
                    UploadState.FAILED,
                    UploadState.UPLOADED -> {
                        null
                    }
                }?.let {
                    videoRepository.database.transactionDao().updateTransactionUploadStateById(
                        info.transaction.id,
                        it,
                        System.currentTimeMillis()
                    )
                }
            }
        }
    }

    fun init(context: Context, transactionNo: String) {
        videoRepository = VideoRepository(context)
        getTransactionVideo(transactionNo)
    }

    /**
     * 观察当前上传状态
     */
    fun observeUploadStatus(transactionId: Int): LiveData<TransactionAndFile> =
        videoRepository.database.transactionDao().observeTransactionById(transactionId)

    fun obtainWxBindState() {
        viewModelScope.launch {
            // info is a Boolean: false on an error, otherwise true only when the returned data is
            // neither null nor empty.
            UIInfoModel<Any>(
                info = when (val result = videoRepository.obtainWxBindState()) {
                    is ResponseResult.Error -> {
                        false
                    }

                    is ResponseResult.Success -> {
                        !TextUtils.isEmpty(result.data)
                    }
                }
            ).let {
                uiInfoModel = it
            }
        }
    }

    /**
     * The upload runs in viewModelScope, so it is cancelled when the view model is cleared;
     * reUpload passes to the repository unchanged.
     */
    fun uploadTransaction(context: Context, transactionId: Int, reUpload: Boolean) {
        viewModelScope.launch {
            videoRepository.uploadTransaction(context, transactionId, reUpload)
        }
    }
}
