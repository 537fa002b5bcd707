/*
 * A foreground Android service that uploads queued transactions one at a time and cleans up after
 * them. On creation it shows a notification, builds the repositories and fetches the upload
 * config, retrying on failure. Once the config arrives, startHandleUploadTasks takes the head id
 * from UploadTaskManager, queryTransaction checks that transaction in the database, and initUpload
 * builds merge metadata and starts a BlockUploadTask. The task's callbacks write the upload id,
 * progress and state back to the database. Success deletes the local files and rows, error marks
 * the transaction FAILED, and both loops move on to the next queued id until the queue is empty
 * and the service stops itself.
 */
package com.drarara.sdk.upload

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.util.Log
import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.drarara.common.extension.encodeMD5
import com.drarara.common.retrofit.ResponseResult
import com.drarara.sdk.DraraRaSDK
import com.drarara.sdk.api.cms.MergeInfo
import com.drarara.sdk.data.converter.toModel
import com.drarara.sdk.data.converter.toSourceModel
import com.drarara.sdk.data.converter.toTemplate
import com.drarara.sdk.data.converter.toTimestampModel
import com.drarara.sdk.data.database.entity.TransactionEntity
import com.drarara.sdk.data.database.entity.TransactionFileEntity
import com.drarara.sdk.data.model.TipModel
import com.drarara.sdk.data.repository.CmsRepository
import com.drarara.sdk.data.repository.TransactionRepository
import com.drarara.sdk.ui.play.VideoPreviewActivity
import com.drarara.sdk.upload.model.ConfigModel
import com.drarara.sdk.upload.model.FileInfo
import com.drarara.sdk.upload.type.MergeType
import com.drarara.sdk.upload.type.UploadState
import com.drarara.sdk.util.ObjectIdUtil
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.io.File
import java.io.FileReader
import java.util.Locale

class UploadService : Service() {
    /**
     * Prints the stack trace of a failed coroutine; it is attached to the delete coroutine
     * launched in uploadSuccess.
     */
    internal val coroutineExceptionHandler by lazy {
        CoroutineExceptionHandler { coroutineContext, throwable: Throwable ->
            throwable.printStackTrace()
        }
    }
    private lateinit var transactionRepository: TransactionRepository
    private lateinit var cmsRepository: CmsRepository
    /**
     * Shared queue of transaction ids: getTask is read as the current head and removeTask drops an
     * id, and both are used to decide which transaction may still change state.
     */
    private val uploadTaskManager = UploadTaskManager.getInstance()
    /**
     * Main-dispatcher scope shared with every BlockUploadTask; cancelling it in onDestroy stops
     * in-flight uploads and database writes launched here.
     */
    private val scope = MainScope()
    /**
     * Id of the transaction most recently started, or -1 before the first one; it stops a repeated
     * startHandleUploadTasks call from starting the same head twice.
     */
    private var mCurrentUploading = -1

    /**
     * Assigned only when obtainConfig succeeds, and initUpload is reached only after that, so it
     * is initialized before any read.
     */
    private lateinit var configModel: ConfigModel

    /**
     * Counts failed config requests. Starting at 0, each error with a count below 5 waits and
     * retries, so six failed attempts, about 15 seconds of delay in all, lead to tasksAllFailed.
     */
    private var configRequestRetryTimes = 0

    /**
     * Makes the queue-head check and the state write in the progress, merge and error handlers
     * happen as one step, so a late UPLOADING write cannot interleave with a FAILED write.
     */
    private val uploadStateMutex = Mutex()

    /**
     * Android 8.0 and later require a notification channel before posting. startForeground with id
     * 111 keeps the service in the foreground while uploads run.
     */
    private fun createNotification() {
        val builder: Notification.Builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            val channelId = "drarara_notification_channel_upload"
            val channelName = "上传"
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val notificationChannel = NotificationChannel(channelId, channelName, importance)
            notificationManager.createNotificationChannel(notificationChannel)
            Notification.Builder(applicationContext, channelId)
        } else {
            Notification.Builder(applicationContext)
        }
        val notification = builder.setContentTitle("双录前台服务")
            .setContentText("正在上传业务单").setWhen(System.currentTimeMillis()).build()
        startForeground(111, notification)
    }

    override fun onCreate() {
        super.onCreate()
        Log.e("双录SDK", "onCreate - 上传服务开启")
        createNotification()
        transactionRepository = TransactionRepository(applicationContext)
        cmsRepository = CmsRepository(applicationContext, DraraRaSDK.vcsHost)
        // The config fetch runs asynchronously. Queue processing begins only inside obtainConfig,
        // after a successful response.
        scope.launch {
            obtainConfig()
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Intents carry no work here. The queue is read from UploadTaskManager once the config loads.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }


    /**
     * An upload needs both the tips JSON file and the video file on disk.
     */
    private fun checkFileExists(transactionFileEntity: TransactionFileEntity): Boolean {
        return File(transactionFileEntity.tipsPath).exists() && File(transactionFileEntity.path).exists()
    }

    /**
     * Each early exit removes the id from the queue and calls startHandleUploadTasks, so one bad
     * transaction never stalls the rest of the queue.
     */
    private suspend fun queryTransaction(transactionId: Int) {
        val transactionAndFile = withContext(Dispatchers.IO) {
            transactionRepository.database.transactionDao()
                .queryToDoTransactionAndFileById(transactionId)
        }
        if (transactionAndFile == null) {
            uploadTaskManager.removeTask(transactionId)
            startHandleUploadTasks()
            return
        }
        val transaction = transactionAndFile.transaction
        val file = transactionAndFile.file

        // Only WAITING transactions are uploaded. A transaction in any other state is dropped from
        // the queue and its state is left unchanged.
        if (transaction.uploadState != UploadState.WAITING) {
            uploadTaskManager.removeTask(transactionId)
            startHandleUploadTasks()
            return
        }

        // A missing file row or missing file on disk marks the transaction NOT_RECORD rather than
        // FAILED.
        if (file == null || !checkFileExists(file)) {
            changeTransactionUploadState(transactionId, UploadState.NOT_RECORD)
            uploadTaskManager.removeTask(transactionId)
            startHandleUploadTasks()
            return
        }
        changeTransactionUploadState(transactionId, UploadState.UPLOADING)
        initUpload(transaction, file)
    }

    /**
     * Parses the tips file as a JSON array of TipModel and flattens each model's toTimestampModel
     * list into one array before serializing it again. For example, two tips that yield 2 and 3
     * timestamp models give a JSON array of 5 entries. map is used only for its side effect.
     */
    private fun readTips(tipsPath: String): String {
        val tipModels: ArrayList<TipModel> = FileReader(tipsPath).use { fileReader ->
            Gson().fromJson<ArrayList<TipModel>>(
                fileReader,
                object : TypeToken<ArrayList<TipModel>>() {}.type
            )
        }
        val originTimestampTipModels = arrayListOf<Any>()
        tipModels.map {
            originTimestampTipModels.addAll(
                it.toTimestampModel()
            )
        }
        return Gson().toJson(originTimestampTipModels)
    }

    /**
     * 查询出所有的提醒数据，转换为源模型后序列化为 JSON
     */
    private suspend fun obtainOriginalTipsString(transactionId: Int): String {
        // Builds the tips from the database rows, not from the file, by taking each through
        // toTemplate, toModel and toSourceModel before serializing them.
        val originTimestampTipModels = arrayListOf<Any?>()
        val tips =
            transactionRepository.database.tipDao().queryTipAndSecondTips(transactionId).map {
                it.toTemplate().toModel().toSourceModel()
            }
        originTimestampTipModels.addAll(tips)
        return Gson().toJson(originTimestampTipModels)
    }

    /**
     * 组装合并信息和文件信息，并开始分片上传
     */
    private suspend fun initUpload(
        transactionEntity: TransactionEntity,
        transactionFileEntity: TransactionFileEntity
    ) {
        Log.e("双录SDK", "开始下载！transactionId = ${transactionEntity.id}")
        // Always one file per transaction here, so fileList holds a single id and total is "1".
        val transactionFileIds = arrayListOf<String>()
        transactionFileIds.add(transactionFileEntity.id)
        // Both tip strings are built concurrently and are awaited only while MergeInfo is
        // constructed.
        val allTips = scope.async { readTips(transactionFileEntity.tipsPath) }
        val tips = scope.async { obtainOriginalTipsString(transactionFileEntity.transactionId) }
        val file = File(transactionFileEntity.path)
        // transactionMeta must be non-null; otherwise the !! throws and the upload task is never
        // created.
        val param = MergeInfo(
            clientInfo = "android",
            cmsConfig = Gson().toJson(configModel.cmsConfig),
            enableTipsVoice = "true",
            fileId = transactionFileEntity.id,
            fileList = Gson().toJson(transactionFileIds),
            insuranceNo = transactionEntity.transactionNo,
            tips = tips.await(),
            allTips = allTips.await(),
            total = transactionFileIds.size.toString(),
            transaction = transactionEntity.transactionMeta!!,
            transactionId = transactionEntity.transactionNo,
            xCmsObjectMetaType = transactionFileEntity.fileType.name,
            uploadUserData = Gson().toJson(DraraRaSDK.user),
            uploadUserId = DraraRaSDK.getUserId(),
            uploadUserTime = System.currentTimeMillis().toString(),
            videoLength = transactionFileEntity.videoLength.toString(),
            videoSize = transactionFileEntity.videoSize.toString(),
            videoTime = transactionFileEntity.videoStartTime.toString(),
            videoType = "screen"
        )
        // The MD5 is computed on the IO dispatcher because it reads the whole video file, then
        // lowercased. The stored uploadId is passed as text so that the task receives any id saved
        // earlier by updateUploadId.
        val fileInfo = FileInfo(
            transactionEntity.id,
            transactionFileEntity.id,
            transactionFileEntity.path,
            withContext(Dispatchers.IO) { file.encodeMD5 }.lowercase(Locale.getDefault()),
            transactionFileEntity.fileType,
            file.length(),
            Any(),
            transactionFileEntity.uploadId.toString(),
            param
        )
        // The task gets the service scope, so its work ends when the service is destroyed.
        val uploadTask =
            BlockUploadTask(
                applicationContext,
                DraraRaSDK.getToken(),
                configModel,
                fileInfo, scope
            )
        // Each callback routes into a service method that persists the event and, on success or
        // error, advances the queue.
        uploadTask.registerListener {
            //上传id等更新
            updateUploadId { fileInfo, uploadId ->
                Timber.d("blockUploadTask updateUploadId() called with: fileInfo = $fileInfo, s = $uploadId")
                updateUploadId(fileInfo.id, uploadId)
            }
            //进度更新
            onProgress { fileInfo, progress ->
                Timber.d("blockUploadTask onProgress() called with: fileInfo = $fileInfo, fl = $progress")
                updateUploadProgress(fileInfo.id, fileInfo.transactionId, progress)
            }
            //合并
            onMerge { fileInfo, mergeType ->
                Timber.d("blockUploadTask onMerge() called  with: fileInfo = $fileInfo, mergeType = $mergeType")
                updateMergeInfo(fileInfo.transactionId, mergeType)
            }
            //失败
            onError { fileInfo, progress, msg ->
                Timber.d("blockUploadTask onError() called with: fileInfo = $fileInfo, fl = $progress, s = $msg")
                uploadError(fileInfo.id, fileInfo.transactionId, progress, msg.orEmpty())
            }
        }
        uploadTask.startUpload()
    }

    /**
     * An empty queue stops the service. If the head equals mCurrentUploading, that upload is
     * already running and nothing is started. For example, with queue [7, 9] and 7 running,
     * success removes 7, the head becomes 9, which differs from 7, so 9 starts.
     */
    internal suspend fun startHandleUploadTasks() {
        val transactionId = uploadTaskManager.getTask() ?: run {
            stopSelf()
            return
        }
        if (transactionId == mCurrentUploading) {
            return
        } else {
            mCurrentUploading = transactionId
        }
        queryTransaction(transactionId)
    }

    /**
     * Fire-and-forget write on IO so the upload task is not blocked.
     */
    internal fun updateUploadId(transactionFileId: String, uploadId: String) {
        scope.launch(Dispatchers.IO) {
            transactionRepository.database.transactionFileDao()
                .updateUploadIdById(transactionFileId, uploadId)
        }
    }

    internal fun updateUploadProgress(
        transactionFileId: String,
        transactionId: Int,
        progress: Float
    ) {
        Log.e("双录SDK", "transactionId：$transactionId    updateUploadProgress：$progress")
        scope.launch(Dispatchers.IO) {
            transactionRepository.database.transactionFileDao()
                .updateUploadedProgressById(transactionFileId, progress)
            // A progress report rewrites the state to UPLOADING with a new timestamp while the
            // transaction is still queued.
            uploadStateMutex.withLock {
                // Once uploadSuccess or uploadError has removed the id, the head differs, so
                // progress that arrives late cannot overwrite FAILED with UPLOADING.
                if (uploadTaskManager.getTask() == transactionId) {
                    changeTransactionUploadState(transactionId, UploadState.UPLOADING)
                }
            }
        }
    }

    internal fun uploadSuccess(transactionId: Int) {
        Log.e("双录SDK", "transactionId：$transactionId    uploadSuccess")
        // The id is removed before the cleanup so that pending progress and merge writes stop
        // updating this transaction's state.
        uploadTaskManager.removeTask(transactionId)
        // The delete is awaited before the next task starts, so file and row deletion finish
        // first.
        scope.launch(Dispatchers.Main) {
            async(Dispatchers.IO) {
                launch(coroutineExceptionHandler) {
                    deleteTransaction(transactionId)
                }
            }.await()
            startHandleUploadTasks()
        }
    }

    /**
     * 上传失败：记录进度，将业务单置为失败状态，然后继续处理下一个任务
     */
    internal fun uploadError(
        transactionFileId: String,
        transactionId: Int,
        progress: Float,
        msg: String
    ) {
        Log.e("双录SDK", "transactionId：$transactionId    uploadError")
        // Stores the message where VideoPreviewActivity can read it.
        VideoPreviewActivity.errorMsg = msg
        // The id is removed first so that concurrent progress handlers, which check the queue
        // head, skip their UPLOADING write.
        uploadTaskManager.removeTask(transactionId)
        scope.launch(Dispatchers.IO) {
            transactionRepository.database.transactionFileDao()
                .updateUploadedProgressById(transactionFileId, progress)
            uploadStateMutex.withLock {
                changeTransactionUploadState(transactionId, UploadState.FAILED)
            }
            // The Toast needs the main thread, and the next task is started from there as well.
            launch(Dispatchers.Main) {
                Toast.makeText(this@UploadService, "上传失败", Toast.LENGTH_SHORT).show()
                startHandleUploadTasks()
            }
        }
    }

    /**
     * 更新当前任务的合并状态变化
     * 通过当前状态变化给具体任务定义状态
     */
    internal fun updateMergeInfo(transactionId: Int, type: MergeType) {
        // Both waiting merge types keep the transaction UPLOADING while it is still the head.
        // SUCCESS runs the full success path. FAILED only writes the state, and any other type is
        // ignored.
        scope.launch(Dispatchers.IO) {
            when (type) {
                MergeType.WAITING -> uploadStateMutex.withLock {
                    if (uploadTaskManager.getTask() == transactionId) {
                        changeTransactionUploadState(transactionId, UploadState.UPLOADING)
                    }
                }
                MergeType.WAITING_UPLOADED -> uploadStateMutex.withLock {
                    if (uploadTaskManager.getTask() == transactionId) {
                        changeTransactionUploadState(transactionId, UploadState.UPLOADING)
                    }
                }
                MergeType.SUCCESS -> {
                    uploadSuccess(transactionId)
                }
                MergeType.FAILED -> {
                    changeTransactionUploadState(transactionId, UploadState.FAILED)
                }
                else -> {}
            }
        }
    }


    /**
     * 更新业务单的上传状态
     */
    internal suspend fun changeTransactionUploadState(transactionId: Int, state: UploadState) =
        withContext(Dispatchers.IO) {
            // Each state change also records the current time as its timestamp.
            transactionRepository.database.transactionDao().updateTransactionUploadStateById(
                transactionId, state, System.currentTimeMillis()
            )
        }

    /**
     * 删除业务单：磁盘中的文件、业务单记录、视频文件记录和提醒记录
     */
    internal suspend fun deleteTransaction(transactionId: Int) {
        // The file row and the transaction row are read before anything is deleted, because the
        // paths and the transaction number are needed first. The three database deletes run even
        // when no file row exists.
        val database = transactionRepository.database
        val transactionFileEntity =
            database.transactionFileDao()
                .queryTransactionFileByTransactionId(transactionId)
        if (transactionFileEntity != null) {
            val transactionEntity =
                database.transactionDao()
                    .queryTransactionById(transactionId)
            if (transactionEntity != null) {
                val transactionFileId = transactionFileEntity.id
                // Passes the transaction number and file id to ObjectIdUtil before the rows
                // holding them are deleted.
                ObjectIdUtil.saveObjectId(
                    this@UploadService,
                    transactionEntity.transactionNo,
                    transactionFileId
                )
            }
            //先删除磁盘中的文件
            File(transactionFileEntity.tipsPath).delete()
            File(transactionFileEntity.path).delete()
            // File.delete returns false instead of throwing for a missing file, so absent files do
            // not stop the row deletion.
            File(transactionFileEntity.videoThumbnail).delete()
        }

        database.transactionDao()
            .deleteTransactionById(transactionId)
        database.transactionFileDao()
            .deleteTransactionFilesByTransactionId(transactionId)
        database.tipDao()
            .deleteTipAndSecondTipByTransactionId(transactionId)
    }

    /**
     * Each retry is a recursive suspend call after a 3-second delay, bounded by
     * configRequestRetryTimes.
     */
    private suspend fun obtainConfig() {
        val response = cmsRepository.obtainConfig(DraraRaSDK.getToken())
        when (response) {
            is ResponseResult.Success -> {
                configModel = response.data
                startHandleUploadTasks()
            }
            is ResponseResult.Error -> {
                if (configRequestRetryTimes >= 5) {
                    tasksAllFailed()
                } else {
                    delay(3000)
                    configRequestRetryTimes ++
                    obtainConfig()
                }
            }
        }
    }

    /**
     * config 获取失败，将后续所有任务都置为失败状态
     * 停止服务
     */
    private suspend fun tasksAllFailed() {
        // Drains the queue head by head, marking each transaction FAILED, and stops the service
        // once getTask returns null. The recursion depth equals the queue length.
        val transactionId = uploadTaskManager.getTask() ?: run {
            stopSelf()
            return
        }
        changeTransactionUploadState(transactionId, UploadState.FAILED)
        uploadTaskManager.removeTask(transactionId)
        tasksAllFailed()
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.e("双录SDK", "onDestroy - 上传服务关闭")
        // Cancelling the scope ends every coroutine and upload task started here. destroyInstance
        // releases the shared queue, and stopForeground(true) removes the notification.
        scope.cancel()
        UploadTaskManager.destroyInstance()
        stopForeground(true)
    }

}
