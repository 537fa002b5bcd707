package com.drarara.sdk.viewmodel

import android.content.Context
import android.os.Environment
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.drarara.common.data.LiveDataEvent
import com.drarara.common.extension.getEncodeMD5
import com.drarara.sdk.base.BaseViewModel
import com.drarara.sdk.base.UIInfoModel
import com.drarara.sdk.data.converter.toModel
import com.drarara.sdk.data.database.AppDatabase
import com.drarara.sdk.data.database.entity.TransactionFileEntity
import com.drarara.sdk.ui.record.data.RecordAction
import com.drarara.sdk.ui.record.data.RecordModel
import com.drarara.sdk.ui.record.data.RecordState
import com.drarara.sdk.ui.record.data.RecordStopActionState
import com.drarara.sdk.upload.type.FileType
import com.drarara.sdk.upload.type.UploadState
import java.io.File
import java.io.FileWriter
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RecordViewModel : BaseViewModel() {

    /** 录制的事件状态 */
    internal var recordState: RecordState = RecordState.WAIT
        /**
         * Every state change replaces the whole RecordModel, so a published model carries only the
         * new state and drops any earlier action or stop state.
         */
        private set(value) {
            field = value
            recordModel = RecordModel(recordState = value)
        }

    internal lateinit var context: Context
    private lateinit var database: AppDatabase
    private var recordName = "" // 文件的相关存储名，包含 .mp4/.json 文件
    var thumbnailPath = "" // 录制视频缩略图
    internal var transactionId: Int = 0 // 当前录制事务id
    private var startRecordTimeMill = 0L // 当次录制启动录制的时间
    private var stopRecordTimeMill = 0L // 当次录制停止录制的时间
    private var recordModel = RecordModel()
        set(value) {
            field = value
            // The coroutine reads recordModel when it runs, not the value assigned, so two quick
            // assignments may both post the later model.
            viewModelScope.launch(kotlinx.coroutines.Dispatchers.Main) {
                record.value = LiveDataEvent(recordModel)
            }
        }
    private var requestStateInfo: UIInfoModel<out Any>? = null
        set(value) {
            field = value
            viewModelScope.launch(kotlinx.coroutines.Dispatchers.Main) {
                requestState.value = value as UIInfoModel<Any>?
            }
        }

    private fun saveFileInfoToDB() {
        viewModelScope.launch(Dispatchers.IO) {
            database.transactionFileDao().queryTransactionFileByTransactionId(transactionId)
                ?.let { fileEntity ->
                    val video = File(fileEntity.path)
                    // 仅当录制点击结束才存储相关资料
                    if (recordModel.recordStopActionState == RecordStopActionState.NORMAL) {
                        // The length and md5 below are read only after this call returns.
                        saveAddressToMeta()
                        requestStateInfo = UIInfoModel(isLoading = true)

                        val fileLength = video.length()
                        database.transactionFileDao().insertTransactionFile(
                            fileEntity.copy(
                                duration = (stopRecordTimeMill - startRecordTimeMill) / 1000,
                                size = fileLength,
                                md5 = getEncodeMD5(video).lowercase(Locale.getDefault())
                            )
                        )
                        database.transactionDao().updateTransactionUploadStateById(
                            fileEntity.transactionId, UploadState.NOT_UPLOAD, System.currentTimeMillis()
                        )
                        requestStateInfo = UIInfoModel(isLoading = false)
                        recordModel = RecordModel(recordAction = RecordAction.FINISHED)
                    } else if (recordModel.recordStopActionState == RecordStopActionState.INTERRUPT) {
                        // 中断录制
                        video.delete()
                        File(fileEntity.tipsPath).delete()
                        File(fileEntity.videoThumbnail).delete()
                        database.transactionFileDao().deleteTransactionFilesByTransactionId(transactionId)
                        database.tipDao().deleteTipAndSecondTipByTransactionId(transactionId)
                        recordModel = RecordModel(recordAction = RecordAction.CANCEL)
                    }
                } ?: run {
                recordModel = RecordModel(recordAction = RecordAction.CANCEL)
            }
        }
    }

    private fun saveInitInfoToDB() {
        viewModelScope.launch(Dispatchers.IO) {
            // The video and its tips JSON share recordName and differ only by extension.
            val video = File(context.getExternalFilesDir(Environment.DIRECTORY_DCIM), "$recordName.mp4")
            val tipInfo = File(context.getExternalFilesDir(Environment.DIRECTORY_DCIM), "$recordName.json")
            database.transactionFileDao().insertTransactionFile(
                TransactionFileEntity(
                    fileId = UUID.randomUUID().toString().replace("-", ""),
                    transactionId = transactionId,
                    createdTime = recordName,
                    videoThumbnail = thumbnailPath,
                    fileType = FileType.VIDEO,
                    recordTime = startRecordTimeMill,
                    duration = 0L,
                    size = 0L,
                    path = video.absolutePath,
                    tipsPath = tipInfo.absolutePath,
                    0.0F,
                    null,
                    md5 = ""
                )
            )
        }
    }

    /**
     * 存储记录的提示相关数据
     */
    private fun saveRecordTipInfo() {
        val jsonFileDir = File(context.getExternalFilesDir(Environment.DIRECTORY_DCIM), "$recordName.json")
        // If the file already exists this does nothing, and FileWriter then overwrites it.
        jsonFileDir.createNewFile()
        FileWriter(jsonFileDir).use {
            Gson().toJson(getRecordTipInfo().map { it.toModel() }, it)
        }
    }

    @Volatile
    private var tipIndex = 0
        set(value) {
            // The rerecord check runs on every index change, before the top tab is updated.
            val reset = recordState == RecordState.RERECORD
            field = value
            updateTopTab()
            viewModelScope.launch { switchToSecond(secondTipIndex, reset) }
        }

    @Volatile
    private var secondTipIndex: Int = 0
}
