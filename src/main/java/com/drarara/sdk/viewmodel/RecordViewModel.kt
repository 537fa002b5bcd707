/*
 * Runs a guided recording session. `init` loads a two-level tip list for one transaction from the
 * local database. `tipIndex` and `secondTipIndex` then select the current step. Its items move
 * through TTS playback, voice, ID-card or face recognition, signatures or PDF viewing until they
 * are checked. Results reach the UI only through the `MutableLiveData` fields, which are written
 * from both Main and IO coroutines. The expected call order is `init`, `startRecord`, then
 * `onNextStep`/`onPreviousStep` until the `AUDIT` state scores the steps. From there `onNextStep`
 * writes the per-step timeline kept in `recordTipInfo` to JSON and starts finishing, and
 * `saveFilesAfterStopRecord` either stores or deletes the recording.
 */
package com.drarara.sdk.viewmodel

import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.gitee.talvatra.sdk.client.OpenClient as FaceClient
import com.drarara.ai.tencent.tts.TencentTtsController
import com.drarara.ai.tencent.tts.type.PlayerState
import com.drarara.common.data.LiveDataEvent
import com.drarara.common.extension.dp
import com.drarara.common.extension.getEncodeMD5
import com.drarara.common.extension.tipUrls
import com.drarara.common.retrofit.ResponseResult
import com.drarara.media.util.VideoCallUtil
import com.drarara.sdk.DraraRaSDK
import com.drarara.sdk.R
import com.drarara.sdk.api.record.PDFInfo
import com.drarara.sdk.base.BaseViewModel
import com.drarara.sdk.base.UIInfoModel
import com.drarara.sdk.data.converter.toModel
import com.drarara.sdk.data.converter.toTemplate
import com.drarara.sdk.data.database.AppDatabase
import com.drarara.sdk.data.database.entity.TipEntity
import com.drarara.sdk.data.database.entity.TransactionFileEntity
import com.drarara.sdk.data.model.LocationModel
import com.drarara.sdk.data.model.TRTCSignModel
import com.drarara.sdk.data.model.Template
import com.drarara.sdk.data.model.Template.AgentLicense
import com.drarara.sdk.data.model.Template.Certificate
import com.drarara.sdk.data.model.Template.Copy
import com.drarara.sdk.data.model.Template.CopyCA
import com.drarara.sdk.data.model.Template.FaceId
import com.drarara.sdk.data.model.Template.IDCard
import com.drarara.sdk.data.model.Template.PDF
import com.drarara.sdk.data.model.Template.PDFSignature
import com.drarara.sdk.data.model.Template.PDFVoice
import com.drarara.sdk.data.model.Template.Signature
import com.drarara.sdk.data.model.Template.SignatureCA
import com.drarara.sdk.data.model.Template.SignatureVoice
import com.drarara.sdk.data.model.Template.Text
import com.drarara.sdk.data.model.Template.Voice
import com.drarara.sdk.data.model.Template.Web
import com.drarara.sdk.data.model.TemplateSecondTipModel
import com.drarara.sdk.data.model.TemplateTipModel
import com.drarara.sdk.data.model.WeChatQRCodeModel
import com.drarara.sdk.data.repository.RecordRepository
import com.drarara.sdk.data.type.RecognitionAction
import com.drarara.sdk.data.type.RecognitionSource
import com.drarara.sdk.data.type.RecognitionType
import com.drarara.sdk.data.type.RecordType
import com.drarara.sdk.data.type.RoleType
import com.drarara.sdk.data.type.TemplateType
import com.drarara.sdk.data.type.UrlType
import com.drarara.sdk.ui.record.data.AudioActionState
import com.drarara.sdk.ui.record.data.AudioPlayState
import com.drarara.sdk.ui.record.data.CheckState
import com.drarara.sdk.ui.record.data.LocalSignatureWrapModel
import com.drarara.sdk.ui.record.data.PDFWrapModel
import com.drarara.sdk.ui.record.data.RecognitionActionModel
import com.drarara.sdk.ui.record.data.RecognitionState
import com.drarara.sdk.ui.record.data.Recognize
import com.drarara.sdk.ui.record.data.RecordAction
import com.drarara.sdk.ui.record.data.RecordModel
import com.drarara.sdk.ui.record.data.RecordState
import com.drarara.sdk.ui.record.data.RecordStopActionState
import com.drarara.sdk.ui.record.data.SignDataModel
import com.drarara.sdk.ui.record.data.TRTCErrorModel
import com.drarara.sdk.ui.record.data.TipItemModel
import com.drarara.sdk.ui.record.data.TipWrapModel
import com.drarara.sdk.ui.record.data.UrlModel
import com.drarara.sdk.ui.record.tab.TabModel
import com.drarara.sdk.ui.record.type.AuditItemModel
import com.drarara.sdk.ui.record.type.AuditScoreModel
import com.drarara.sdk.upload.type.FileType
import com.drarara.sdk.upload.type.UploadState
import com.drarara.sdk.viewmodel.im.IMModel
import com.drarara.sdk.viewmodel.im.TencentIMListener
import com.drarara.sdk.viewmodel.im.TencentIMManager
import com.drarara.sdk.viewmodel.im.isRemoteRole
import com.drarara.sdk.viewmodel.im.sendSignContent
import com.google.gson.Gson
import com.tencent.qcloudtts.callback.QCloudPlayerCallback
import com.tencent.qcloudtts.callback.TtsExceptionHandler
import com.tencent.qcloudtts.exception.TtsNotInitializedException
import java.io.File
import java.io.FileWriter
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.UUID
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.core.Logger
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber
import com.gitee.talvatra.sdk.model.face.GetBizTokenModel as FaceBizData
import com.gitee.talvatra.sdk.request.face.GetBizTokenRequest as FaceRequest
import com.gitee.talvatra.sdk.response.face.GetBizTokenResponse as FaceResponse

/**
 * `context`, `database`, `recordRepository` and `tencentIMManager` are `lateinit`. Any method
 * reading one before it is assigned throws `UninitializedPropertyAccessException`, so `init` must
 * run before anything else.
 */
class RecordViewModel : BaseViewModel() {

    /**
     * Assigned synchronously by `init`. It is also the context passed to the lazily created TTS
     * controller and the IM manager.
     */
    internal lateinit var context: Context

    /**
     * Assigned inside `init`'s IO coroutine, not synchronously, so it is usable only once that
     * coroutine has run.
     */
    internal lateinit var database: AppDatabase

    /**
     * Created synchronously in `init` from the given context.
     */
    lateinit var recordRepository: RecordRepository

    /**
     * Filled only by a successful `obtainTencentUserSign`, which then hands it to `initIM`.
     */
    lateinit var tencentSig: TRTCSignModel

    /**
     * Coroutines launched with this handler print an uncaught exception instead of propagating it
     * to the thread's default handler. The lazy delegate makes every launch share one instance.
     */
    internal val coroutineExceptionHandler: CoroutineExceptionHandler by lazy {
        CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
        }
    }

    /**
     * One-shot text messages for the UI, such as request errors and hints. They are wrapped in
     * `LiveDataEvent` so an observer can consume each message once.
     */
    val message by lazy { MutableLiveData<LiveDataEvent<String>>() }

    /**
     * Posted by `onNextStep` when the current step is not fully checked but may be skipped. It
     * carries the text for the skip confirmation, and `onNextStep` itself does not advance.
     */
    val skip by lazy { MutableLiveData<LiveDataEvent<String>>() }

    /**
     * Receives each new or updated PDF model for the PDF dialog.
     */
    val pdfDialog by lazy { MutableLiveData<PDFWrapModel>() }

    /**
     * Last PDF model shown. `displayPDF` reuses it for the same tip id, and step changes in
     * `switchPreviousSecond` and `saveAndUpdateTip` reset it to null.
     */
    var pdfWrapModel: PDFWrapModel? = null

    /** 处理状态 */
    val recognize by lazy { MutableLiveData<RecognitionActionModel>() }

    /**
     * Routes TTS start/stop callbacks either to the PDF dialog (true) or to the current step's
     * item (false). `pdfActionAudio` sets it; the private `actionAudio` and `onAudioStop` clear
     * it.
     */
    internal var isPDFPlay = false

    /** 被保人的经纬度 */
    var insuredLocationInfo: IMModel.Location? = null

    /** 远程定位的经纬度 */
    var remoteLocationInfo: IMModel.Location? = null

    /**
     * Base file name. The `.mp4`, `.json` and `.jpeg` files are all derived from it inside the
     * app's external DCIM directory.
     */
    internal var recordName = "" // 文件的相关存储名，包含 .mp4/.json 文件

    /**
     * Set in `init` to `<recordName>.jpeg` in the external DCIM directory, and stored with the
     * file row by `saveInitInfoToDB`.
     */
    var thumbnailPath = "" // 录制视频缩略图

    /**
     * Set by `startRecord`. `currentTime` and the stored video length both measure from it, so it
     * must be set before any timeline entry is written.
     */
    internal var startRecordTimeMill = 0L // 当次录制启动录制的时间

    /**
     * Set by `saveFilesAfterStopRecord` just before the video length is computed from it.
     */
    internal var stopRecordTimeMill = 0L // 当次录制停止录制的时间

    /**
     * Timeline of the session. Each entry is a top-level tip whose `tipsList` holds the
     * second-level steps visited, with start and end seconds. `addToRecordTipInfo` opens entries,
     * and `updateToRecordTipInfo` closes only the last one.
     */
    internal val recordTipInfo: ArrayList<TemplateTipModel> by lazy {
        arrayListOf<TemplateTipModel>()
    }

    /** 视频审核 */
    val audit by lazy { MutableLiveData<ArrayList<Any>>() }

    /**
     * URL of the PDF being requested by `pdfFile`. `stopTipFunction` clears it on every step
     * change.
     */
    internal var currentUrlModel: UrlModel? = null

    /** 语音播放完成后是否自动点击开始识别 */
    var autoPlayVoice = false

    /**
     * 当前需要播放的模版(抬头). Read from coroutines on Dispatchers.IO and after delays, so writes
     * must be visible across threads.
     */
    @Volatile
    var tipIndex = 0
        set(value) {
            // Read before the assignment: a `RERECORD` state is forwarded to `switchToSecond` as
            // its `isForward` flag.
            val reset = recordState == RecordState.RERECORD
            field = value
            // Tabs are refreshed first so the selected tab follows the new top-level index.
            updateTopTab()
            // The existing `secondTipIndex` is used, so callers set `secondTipIndex` before
            // `tipIndex`, as `init`, `onPreviousStep`, `rerecord` and `saveAndUpdateTip` do.
            // Setting only `secondTipIndex` never reloads a step.
            viewModelScope.launch { switchToSecond(secondTipIndex, reset) }
        }

    // 当前需要执行的配置
    val tipModels = arrayListOf<ArrayList<TipWrapModel>>()

    /**
     * Example: `tipIndex` 1 and `secondTipIndex` 2 give the third step of the second top-level
     * node. This throws `IndexOutOfBoundsException` until `init` has filled `tipModels`.
     */
    val currentModel: TipWrapModel
        get() = tipModels[tipIndex][secondTipIndex]

    /**
     * One tab per top-level node plus a final "预检" tab. `updateTopTab` selects that last tab in
     * `AUDIT`.
     */
    val tabModels: ArrayList<TabModel> by lazy {
        arrayListOf<TabModel>()
    }

    /** 录制的事件状态 */
    var recordState: RecordState = RecordState.WAIT
        /**
         * Every state change replaces `recordModel` with a fresh model carrying only the state.
         * That also drops any action or stop reason it held.
         */
        private set(value) {
            field = value
            recordModel = RecordModel(state = value)
        }

    /**
     * Snapshot observed by the screen through `record`. `saveFileInfoToDB` also reads its
     * `recordStopActionState`.
     */
    internal var recordModel = RecordModel()
        set(value) {
            field = value
            // The coroutine reads `recordModel` when it runs on Main, so it posts whatever value
            // is current at that moment. This lets assignments come from IO coroutines.
            viewModelScope.launch(kotlinx.coroutines.Dispatchers.Main) {
                record.value = LiveDataEvent(recordModel)
            }
        }

    /**
     * Carries `recordModel` snapshots as one-shot events for the recording screen.
     */
    val record by lazy { MutableLiveData<LiveDataEvent<RecordModel>>() }

    /**
     * Index of the step inside the current top-level node. Writing it has no side effects; only
     * the `tipIndex` setter or `switchToSecond` reloads a step.
     */
    @Volatile
    var secondTipIndex = 0

    /**
     * Receives the current step each time `updateSecondTips` accepts an update.
     */
    val secondTips by lazy { MutableLiveData<TipWrapModel>() }

    /**
     * Passed by `startHandleItemContent` as the `orderIndex` of `sendSignContent`.
     * `getUserIdByRole` then uses it to build the remote user id.
     */
    var videoCallNumber = 0

    /**
     * Local database key of the transaction. It is used for the transaction, tip and file rows.
     */
    var transactionId = 0

    /**
     * Chooses local, two-party or three-party behaviour for role mapping, audio autoplay,
     * signatures and face thresholds. Only `init` sets it.
     */
    var recordType = RecordType.LOCAL
        private set

    /**
     * Quality mode makes `onNextStep` stricter and suppresses the repeated voice-failure hint.
     */
    var isQuality = false

    /**
     * Created and initialised with the cloud app id and keys on first access. `context` must
     * already be set by then.
     */
    internal val tencentTtsController: TencentTtsController by lazy {
        TencentTtsController().apply {
            init(
                context,
                DraraRaSDK.tencentCloud.appId,
                DraraRaSDK.tencentCloud.secretId,
                DraraRaSDK.tencentCloud.secretKey
            )
        }
    }

    /**
     * Read by `isAudioPlaying`; an item's audio can be started only while this is `STOP` or `END`.
     */
    var playerState = PlayerState.STOP

    /**
     * Without this name, the property setter would compile to `setRequestStateInfo(UIInfoModel)`
     * and clash on the JVM with the explicit function of the same signature.
     */
    @set:JvmName("assignRequestStateInfo")
    internal var requestStateInfo: UIInfoModel<out Any>? = null
        set(value) {
            // The field updates at once. The LiveData write moves to Main, so this can be assigned
            // from IO coroutines.
            field = value
            // Each assignment posts its own captured `value`, unlike the `recordModel` setter.
            viewModelScope.launch(kotlinx.coroutines.Dispatchers.Main) {
                // Widens `UIInfoModel<out Any>` to the `UIInfoModel<Any>` type that the LiveData
                // holds.
                @Suppress("UNCHECKED_CAST")
                requestState.value = value as UIInfoModel<Any>?
            }
        }

    /** 请求状态信息 */
    val requestState by lazy { MutableLiveData<UIInfoModel<Any>>() }

    /**
     * Created once by `initIM` after a TRTC signature is obtained. `onCleared` destroys it only if
     * it exists.
     */
    internal lateinit var tencentIMManager: TencentIMManager

    /**
     * Public entry point for the same assignment as the property setter, so the Main-thread post
     * also applies.
     */
    fun setRequestStateInfo(requestStateInfo: UIInfoModel<out Any>?) {
        this.requestStateInfo = requestStateInfo
    }

    /**
     * Records that a step started, at the seconds elapsed since recording began. The returned
     * `Job` lets callers wait for the append.
     */
    internal fun addToRecordTipInfo(wrapModel: TipWrapModel): Job =
        viewModelScope.launch(Dispatchers.IO) {
            // Example: start at 10,000 ms and now 12,600 ms gives 2.6 s, rounded to 3.
            val time = currentTime()
            val tipModel = wrapModel.tip.copy(
                startTime = time
            )
            // Consecutive steps of the same top-level tip share one entry. A new entry starts when
            // the list is empty or the last entry belongs to a different top-level tip id.
            if (recordTipInfo.isEmpty() || recordTipInfo.last().id != tipModel.tipId) {
                // Started and awaited at once, so the lookup runs sequentially on IO.
                val tipEntity: TipEntity = async(Dispatchers.IO) {
                    findTipEntity(tipModel)
                }.await()
                // The new top-level entry starts at the same second as its first step and holds
                // only that step.
                val templateTipModel = tipEntity.toTemplate().copy(
                    startTime = time,
                    tipsList = arrayListOf(tipModel)
                )
                // Steps are assumed to arrive in visit order; `updateToRecordTipInfo` relies on
                // the new entry being last.
                recordTipInfo.add(templateTipModel)
            } else {
                recordTipInfo.last().tipsList.add(tipModel)
            }
        }

    // 生成二维码图片
    private suspend fun createQRImage(
        content: String,
        width: Int,
        height: Int
    ): Bitmap? =
        withContext(Dispatchers.IO) {
            // Qualified with the package because an unqualified call here would resolve to this
            // member and recurse.
            com.drarara.sdk.viewmodel.createQRImage(content, width, height)
        }

    // 人脸识别获取bizToken
    internal suspend fun getBizToken(idCardNumber: String, idCardName: String): String =
        withContext(Dispatchers.IO) {
            // Built from the SDK face configuration for each call.
            val client = FaceClient(
                DraraRaSDK.faceConfig.url,
                DraraRaSDK.faceConfig.appId,
                DraraRaSDK.faceConfig.privateKey
            )
            val request = FaceRequest()
            val bizData = FaceBizData()
            // The transaction number is sent in the `bizToken` field together with the ID-card
            // number and name.
            val transactionNo = database.transactionDao().queryTransactionNoById(transactionId)
            bizData.bizToken = transactionNo
            bizData.idCardNumber = idCardNumber
            bizData.idCardName = idCardName
            request.bizModel = bizData
            Logger.getLogger("faceVerify")
                .debug("bizToken：${bizData.bizToken}")
            // Request failures are only logged; nothing is thrown to the caller.
            try {
                // Cast because the client's `execute` is called with the base request type.
                val response: FaceResponse = client.execute(request) as FaceResponse
                // "10000" 为请求成功的返回码
                if ("10000" == response.code) {
                    Logger.getLogger("faceVerify").debug("获取bizToken：null")
                } else {
                    Logger.getLogger("faceVerify").debug("获取bizToken失败：${response.subMsg}")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Logger.getLogger("faceVerify").debug("获取bizToken异常")
            }
            ""
        }

    /**
     * `keyword` holds alternatives separated by `|`. The result is true if any alternative exactly
     * equals an element of `keywords`. Example: "是|对" with ["对"] returns true. An empty `keyword`
     * matches only if the list contains "".
     */
    internal fun compareVoiceKeyword(keywords: List<String>, keyword: String): Boolean {
        keyword.split("|").forEach {
            if (keywords.contains(it)) {
                return true
            }
        }
        return false
    }

    /**
     * Whole seconds since `startRecordTimeMill`, rounded to the nearest second, for the timeline's
     * start and end times.
     */
    private fun currentTime(): Int =
        ((System.currentTimeMillis() - startRecordTimeMill) / 1000f).roundToInt()

    /**
     * Handles the "copy" signature result for `COPY_CA` steps only; other template types do
     * nothing.
     */
    private fun obtainCopyResult(clickModel: TipWrapModel, index: Int, content: String) {
        // The step must be current, at this item, and actionable, as defined by
        // `templateActionEnable`.
        if (!templateActionEnable(clickModel, index)) return
        // The loading indicator shows from here and is hidden here on the empty-content and error
        // paths.
        if (clickModel.tip.templateType == TemplateType.COPY_CA) {
            setRequestStateInfo(UIInfoModel<Any>(true))
            val value = content
            // An empty signature id stops before any request and asks the user to sign again.
            if (value.isNullOrEmpty()) {
                setRequestStateInfo(UIInfoModel<Any>(false))
                message.postValue(LiveDataEvent("无法获取签字，请重新签字"))
                return
            }
            viewModelScope.launch(coroutineExceptionHandler) {
                // Started and awaited at once, so `obtainCopyResultSign` runs sequentially within
                // this coroutine.
                val result = async {
                    obtainCopyResultSign(value)
                }.await()
                if (result is ResponseResult.Success) {
                    // Read when the result arrives, so the update goes to whatever step is current
                    // at that moment.
                    val wrapModel = currentModel
                    viewModelScope.launch {
                        wrapModel.updateCopyResult(this@RecordViewModel, result)
                    }
                } else if (result is ResponseResult.Error) {
                    setRequestStateInfo(UIInfoModel<Any>(false))
                    message.postValue(LiveDataEvent(result.message))
                }
            }
        }
    }

    // 更新文件展示的PDF
    private fun displayPDF(
        clickTip: TipWrapModel,
        urlModel: UrlModel,
        downloadUrl: String,
        linkIndex: Int,
        voiceContent: String?
    ) {
        // For the same tip id, the previous model is copied so fields not listed here carry over.
        // Either branch resets audioPlayState to NOT_PLAYED and posts the result.
        if (pdfWrapModel != null && pdfWrapModel?.tipWrapModel?.tip?.id == clickTip.tip.id) {
            // Example: reopening another link of the same tip keeps the previous model's remaining
            // fields, such as a captured signature.
            pdfWrapModel = pdfWrapModel?.copy(
                urlModel = urlModel,
                tipWrapModel = clickTip,
                audioPlayState = AudioPlayState.NOT_PLAYED,
                pdf = downloadUrl,
                voiceContent = voiceContent,
                linkIndex = linkIndex,
            )
            pdfDialog.postValue(pdfWrapModel)
        } else {
            // A different tip gets a fresh model; fields not passed take `PDFWrapModel`'s
            // defaults.
            pdfWrapModel = PDFWrapModel(
                tipWrapModel = clickTip,
                urlModel = urlModel,
                audioPlayState = AudioPlayState.NOT_PLAYED,
                pdf = downloadUrl,
                voiceContent = voiceContent,
                linkIndex = linkIndex,
            )
            pdfDialog.postValue(pdfWrapModel)
        }
    }

    /**
     * Resolves the remote user id that a signature request is sent to. In `BOTH` mode every role
     * uses the two-party id; otherwise `REMOTE_1` uses the policyholder id and any other source
     * uses the insured id.
     */
    private fun getUserIdByRole(roleName: String, transactionId: Int): String {
        // `transactionId` here is the value the caller passes: `sendSignContent` supplies its
        // `orderIndex`.
        return if (recordType == RecordType.BOTH) {
            VideoCallUtil.getBothUserId(transactionId)
        } else if (RecognitionSource.REMOTE_1 == getRecognitionSourceByRole(roleName)) {
            VideoCallUtil.getPolicyHolderUserId(transactionId)
        } else {
            VideoCallUtil.getInsuredUserId(transactionId)
        }
    }

    /**
     * Maps an executing role to the camera/audio source that recognition uses. `isBoth` only
     * matters in `BOTH` mode, where it turns a non-"业务员" role into `ALL` instead of `REMOTE_1`.
     */
    private fun getRecognitionSourceByRole(englishName: String, isBoth: Boolean = false): RecognitionSource =
        when (recordType) {
            // Local recording always recognises locally, whatever the role.
            RecordType.LOCAL -> {
                RecognitionSource.LOCAL
            }

            // Two-party: the salesperson is local and everyone else is the single remote party.
            RecordType.BOTH -> {
                when (englishName) {
                    "业务员" -> {
                        RecognitionSource.LOCAL
                    }

                    else -> {
                        if (isBoth) RecognitionSource.ALL else RecognitionSource.REMOTE_1
                    }
                }
            }

            // Three-party: the policyholder is the first remote stream, the insured the second,
            // and any other role is local.
            RecordType.TRIPARTITE -> {
                when (englishName) {
                    "投保人" -> {
                        RecognitionSource.REMOTE_1
                    }

                    "被保人" -> {
                        RecognitionSource.REMOTE_2
                    }

                    else -> {
                        RecognitionSource.LOCAL
                    }
                }
            }

            else -> {
                RecognitionSource.LOCAL
            }
        }

    /**
     * Only the first call creates the IM manager. Later calls with a different id or signature are
     * ignored.
     */
    private fun initIM(transactionId: String, sig: TRTCSignModel) {
        if (!::tencentIMManager.isInitialized) {
            tencentIMManager =
                TencentIMManager(context, transactionId, sig, getTencentIMListener(this@RecordViewModel))
        }
    }

    /**
     * An exhaustive `when` over `PlayerState`, so adding a state requires handling it here. Only
     * `STOP` and `END` count as idle.
     */
    private fun isAudioPlaying(): Boolean {
        return when (playerState) {
            PlayerState.STOP,
            PlayerState.END -> false
            PlayerState.START,
            PlayerState.WAIT,
            PlayerState.RESUME,
            PlayerState.NEXT -> true
        }
    }

    /**
     * Returns true when the step has no items, since no item can fail the check. It scans every
     * item and does not stop at the first unchecked one.
     */
    private fun isSecondTipAllChecked(clickTip: TipWrapModel): Boolean {
        var result = true
        clickTip.items.forEach {
            if (it.checkState != CheckState.CHECKED) {
                result = false
            }
        }
        return result
    }

    /**
     * Shows loading, then starts face verification with the captured image in a coroutine that
     * only prints failures.
     */
    private fun obtainFaceIdAuth(image: Bitmap, tipWrapModel: TipWrapModel, url: Int) {
        setRequestStateInfo(UIInfoModel(true))
        Timber.tag("faceVerify").d("开始验证人脸")
        // Delegates to the overload that takes the coroutine scope, the step and the image.
        viewModelScope.launch(coroutineExceptionHandler) {
            obtainFaceIdAuth(this, tipWrapModel, image)
        }
    }

    /**
     * 开始播放音频
     */
    fun onAudioStart() {
        // While a PDF's audio plays, only the dialog gets a playing copy; the stored
        // `pdfWrapModel` keeps its earlier audio state.
        if (isPDFPlay) {
            pdfDialog.postValue(pdfWrapModel?.copy(audioPlayState = AudioPlayState.PLAYING))
        } else {
            // Only the item being handled is marked as playing, and the refreshed step is posted
            // through `updateTipItemModel`.
            val tipWrapModel = currentModel
            val handleItem = tipWrapModel.items[tipWrapModel.handleIndex]
            // 更新当前播放的 item 的音频状态
            handleItem.audioPlayState = AudioPlayState.PLAYING
            updateTipItemModel()
        }
    }

    /**
     * 暂停音频
     */
    fun onAudioStop() {
        // The PDF dialog is marked played and routing returns to the step items. The step's own
        // flow is not advanced here.
        if (isPDFPlay) {
            pdfDialog.postValue(pdfWrapModel?.copy(audioPlayState = AudioPlayState.PLAYED))
            isPDFPlay = false
        } else {
            val tipWrapModel = currentModel
            // Marking the item `PLAYED` is what lets `templateActionEnable` accept actions on
            // voice steps.
            val handleItem = currentModel.run { items[handleIndex] }
            // 更新当前播放的 item 的音频状态
            handleItem.audioPlayState = AudioPlayState.PLAYED
            updateTipItemModel()
            // 是否可以进入到下一步
            // 当前链接已完成，则直接进入下一步
            if (handleItem.isLinkCompleted()) {
                // With every link of the item done, playback end moves straight into the step's
                // action: recognition, signature or completion.
                startHandleItemContent(tipWrapModel)
            } else {
                // Otherwise, for link-based templates the first URL found in the spoken text opens
                // automatically.
                val model = tipWrapModel.tip.template
                // 支持直接浏览链接和 pdf 的情况
                if (model is Web || model is PDF || model is PDFSignature || model is AgentLicense) {
                    // URLs extracted from the item's speech text; an empty list opens nothing.
                    val list =
                            handleItem.speechContent.tipUrls()
                    if (list.isNotEmpty()) {
                        // Index 0 passes `urlClickInfo`'s gate only while the handled item is item
                        // 0.
                        urlClickInfo(tipWrapModel, list[0], 0)
                    }
                }
            }
        }
    }

    /**
     * 将当前 url 的文件返回出来信息
     */
    fun pdfFile(tipWrapModel: TipWrapModel, url: UrlModel, linkIndex: Int) {
        // Loading stays visible until both branches below finish, or until an early return hides
        // it.
        setRequestStateInfo(UIInfoModel(true))
        // Remembered before the request so later handling can tell which link is open.
        currentUrlModel = url
        viewModelScope.launch(coroutineExceptionHandler) {
            // 需要获取到 业务id
            val transaction = database.transactionDao().queryTransactionById(transactionId)
            // 业务编号
            val transactionNo = transaction?.transactionNo ?: run {
                // Without a transaction number no request can be built, so loading is hidden and
                // nothing is shown.
                setRequestStateInfo(UIInfoModel(false))
                return@launch
            }
            // A missing file code is sent as an empty string in the PDF-only case.
            val param = PDFInfo(
                    transactionNo,
                    url.riskCode,
                    url.fileCode ?: ""
            )
            // Only the exact value "Y" requests audio with the PDF; any other value, including
            // null, requests just the PDF.
            if (url.broadcast != "Y") {
                // 不同开音频，只请求 pdf
                val result = recordRepository.pdfFile(param)
                // A failed PDF request shows its message and leaves the current PDF dialog
                // unchanged.
                if (result is ResponseResult.Error) {
                    message.postValue(LiveDataEvent(result.message))
                } else if (result is ResponseResult.Success) {
                    displayPDF(tipWrapModel, url, result.data, linkIndex, null)
                }
                setRequestStateInfo(UIInfoModel(false))
            } else {
                // 说明是 pdf + 音频同开的情况
                url.fileCode ?: run {
                    // The combined mode needs a file code, so without one it stops after hiding
                    // loading.
                    setRequestStateInfo(UIInfoModel(false))
                    return@launch
                }
                // 同时执行两个请求
                val voiceRequest = async {
                    // Both requests run concurrently inside this coroutine, and both are awaited
                    // before anything is shown.
                    loadPdfVoiceContent(url)
                }
                val pdfRequest = async {
                    loadPdfFile(param)
                }
                // 等待两个请求都完成
                val voiceResult = voiceRequest.await()
                // If both fail, only the voice error is shown because it is checked first.
                val pdfResult = pdfRequest.await()
                // The dialog opens only when both requests succeed; the voice text is stored for
                // `pdfActionAudio`.
                if (voiceResult is ResponseResult.Error) {
                    message.postValue(LiveDataEvent(voiceResult.message))
                } else if (pdfResult is ResponseResult.Error) {
                    message.postValue(LiveDataEvent(pdfResult.message))
                } else if (voiceResult is ResponseResult.Success && pdfResult is ResponseResult.Success) {
                    // The PDF URL and voice text go into `pdfWrapModel` with the audio state
                    // reset.
                    displayPDF(tipWrapModel, url, pdfResult.data, linkIndex, voiceResult.data)
                }
                setRequestStateInfo(UIInfoModel(false))
            }
        }
    }

    /**
     * Removes the first element whose "key" equals `key`; later duplicates stay. A non-object
     * element makes `JSONObject` throw `JSONException`, which the caller catches.
     */
    @Throws(JSONException::class)
    private fun resetMetaByKey(array: JSONArray, key: String) {
        // 原生删除
        val length = array.length()
        // An empty array is left as it is.
        if (length > 0) {
            run {
                // Example: with length 3 the loop checks indices 0, 1 and 2 and stops when 3 is no
                // longer below the length.
                var i = 0
                while (true) {
                    // Each element is reparsed from its string form; a missing "key" reads as "".
                    if (JSONObject(array[i].toString()).optString("key") == key) {
                        array.remove(i)
                        return@run
                    }
                    // `inc()` does not modify `i`, so the index advances only through the
                    // reassignment.
                    if (i.inc() < length) {
                        i = i.inc()
                    } else {
                        return@run
                    }
                }
            }
        }
    }

    /**
     * 重置第二个提示模型
     */
    private fun TemplateSecondTipModel.resetTip(): TipWrapModel {
        // Turns a stored second-level tip into a step with its items. This `when` is an
        // expression, so it must cover every template subtype.
        return when (val model = template) {
            is Copy, is CopyCA, is Web, is PDF, is PDFSignature, is Certificate, is Text, is Signature, is SignatureCA, is AgentLicense -> {
                // Display, signature and copy templates get one item with no recognizer; their
                // completion comes from links, signatures or manual checking.
                TipWrapModel(
                        items = arrayListOf(
                                TipItemModel(
                                        voiceContent = model.voiceContent,
                                        speechContent = model.speechContent,
                                        recognize = null
                                )
                        ),
                        tip = this,
                        recordType = recordType
                )
            }
            is Voice -> {
                // Voice steps recognise speech from the source that belongs to the executing role.
                TipWrapModel(
                        items = arrayListOf(
                                TipItemModel(
                                        voiceContent = model.voiceContent,
                                        speechContent = model.speechContent,
                                        recognize = Recognize.VoiceRecognize(
                                                recognitionSource = getRecognitionSourceByRole(model.executeRole)
                                        )
                                )
                        ),
                        tip = this,
                        recordType = recordType
                )
            }
            is IDCard -> {
                // ID-card steps scan from the source that belongs to the executing role.
                TipWrapModel(
                        items = arrayListOf(
                                TipItemModel(
                                        voiceContent = model.voiceContent,
                                        speechContent = model.speechContent,
                                        recognize = Recognize.IDCardRecognize(
                                                recognitionSource = getRecognitionSourceByRole(model.executeRole)
                                        )
                                )
                        ),
                        tip = this,
                        recordType = recordType
                )
            }
            is FaceId -> {
                // Face steps pass `isBoth` as true, so in two-party mode a non-salesperson role
                // watches every stream (`ALL`).
                val items = arrayListOf(
                        TipItemModel(
                                voiceContent = model.voiceContent,
                                speechContent = model.speechContent,
                                recognize = Recognize.FaceIDAuthRecognize(
                                        recognitionSource = getRecognitionSourceByRole(model.executeRole, true)
                                )
                        )
                )
                // Face steps have a single item.
                TipWrapModel(
                        items = items,
                        tip = this,
                        recordType = recordType
                )
            }
            is PDFVoice -> {
                // pdf + 音频同开的模板
                val list = arrayListOf(
                        TipItemModel(
                                voiceContent = model.voiceContent,
                                speechContent = model.speechContent,
                                recognize = Recognize.VoiceRecognize(
                                        recognitionSource = getRecognitionSourceByRole(model.executeRole)
                                )
                        )
                )
                // The PDF-with-audio step recognises speech after the PDF narration.
                TipWrapModel(
                        items = list,
                        tip = this,
                        recordType = recordType
                )
            }
            is SignatureVoice -> {
                // 第一步设置为语音合成的 item
                // 第二步设置为进行录音的 item
                val tip = TipWrapModel(
                        items = arrayListOf(
                                TipItemModel(
                                        voiceContent = model.voiceContent,
                                        speechContent = model.speechContent,
                                        recognize = null
                                ),
                                TipItemModel(
                                        voiceContent = model.signVoice,
                                        speechContent = model.signSpeech,
                                        recognize = Recognize.VoiceRecognize(
                                                // 需要进行语音识别
                                                recognitionSource = getRecognitionSourceByRole(model.executeRole)
                                        )
                                )
                        ),
                        tip = this,
                        recordType = recordType
                )
                // Item 0 only narrates. Item 1 narrates `signVoice` and recognises speech, which
                // is why scoring reads item 1 for this template.
                tip
            }
        }
    }

    /**
     * 保存地址以及定位到当前 model 的 meta 中
     */
    private suspend fun saveAddressToMeta() {
        // Nothing is written when the transaction row or its meta is missing.
        val transaction = database.transactionDao().queryTransactionById(transactionId) ?: return
        // A null meta is left untouched; no array is created for it.
        val meta = transaction.transactionMeta ?: return
        // Any parse or write failure is printed, and the stored meta then stays as it was.
        try {
            // The meta must be a JSON array of objects with "key", "name", "value" and "type".
            val array = JSONArray(meta)
            // 投保人
            run { this@RecordViewModel.resetMetaByKey(array, "appentAddress") }
            // Each of the four location entries is first removed by key, then appended, so
            // repeated saves keep one entry per key.
            val appnAddressObj = JSONObject()
            appnAddressObj.put("key", "appentAddress")
            appnAddressObj.put("name", "投保人地址定位")
            // Display text and district are joined without a separator. Example: "A" and "B" give
            // "AB", and both null give "".
            appnAddressObj.put("value", (remoteLocationInfo?.textForDisplay ?: "") + (remoteLocationInfo?.district ?: ""))
            appnAddressObj.put("type", "text")
            array.put(appnAddressObj)
            // 投保人地址省市
            run { this@RecordViewModel.resetMetaByKey(array, "appntProvinceAndCity") }
            val appnProvinceCityObj = JSONObject()
            appnProvinceCityObj.put("key", "appntProvinceAndCity")
            appnProvinceCityObj.put("name", "投保人地址定位省市")
            appnProvinceCityObj.put("value", remoteLocationInfo?.textForDisplay ?: "")
            appnProvinceCityObj.put("type", "text")
            array.put(appnProvinceCityObj)
            // 被保险人
            run { this@RecordViewModel.resetMetaByKey(array, "insureAddress") }
            val appnInsuredObj = JSONObject()
            appnInsuredObj.put("key", "insureAddress")
            appnInsuredObj.put("name", "被保人地址定位")
            appnInsuredObj.put("value", (insuredLocationInfo?.textForDisplay ?: "") + (insuredLocationInfo?.district
                    ?: ""))
            appnInsuredObj.put("type", "text")
            array.put(appnInsuredObj)
            // 被保险人地址省市
            run { this@RecordViewModel.resetMetaByKey(array, "insuredProvinceAndCity") }
            val appnInsuredProvinceCityObj = JSONObject()
            appnInsuredProvinceCityObj.put("key", "insuredProvinceAndCity")
            appnInsuredProvinceCityObj.put("name", "被保人地址定位省市")
            appnInsuredProvinceCityObj.put("value", insuredLocationInfo?.textForDisplay ?: "")
            appnInsuredProvinceCityObj.put("type", "text")
            array.put(appnInsuredProvinceCityObj)
            // The whole rebuilt array replaces the stored meta in one update.
            val result = array.toString()
            // Written to the row found above, keyed by its id.
            database.transactionDao().updateTransactionMetaById(transaction.id, result)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Completes or discards the recording after it stops, depending on the stop reason in
     * `recordModel`.
     */
    private fun saveFileInfoToDB() {
        // Runs on IO because it reads files, computes an MD5 and writes the database.
        viewModelScope.launch(Dispatchers.IO) {
            // Without a file row, the session just ends as `CANCEL` and nothing is saved.
            database.transactionFileDao().queryTransactionFileByTransactionId(transactionId)
                ?.let { fileEntity ->
                    val video = File(fileEntity.path)
                    // 仅当录制点击结束才存储相关资料
                    if (recordModel.recordStopActionState == RecordStopActionState.NORMAL) {
                        // Location meta is saved first, before the file row is updated.
                        saveAddressToMeta()
                        // Loading is posted through the setter, which moves the LiveData write to
                        // Main.
                        requestStateInfo = UIInfoModel(showLoadingView = true)

                        // Size and MD5 are read from the finished file.
                        val fileLength = video.length()
                        // The row is written back with length in whole seconds. Example: 125,900
                        // ms of recording gives 125. The MD5 is lowercase.
                        database.transactionFileDao().insertTransactionFile(
                            fileEntity.copy(
                                videoLength = (stopRecordTimeMill - startRecordTimeMill) / 1000,
                                videoSize = fileLength,
                                md5 = getEncodeMD5(video).lowercase(Locale.getDefault())
                            )
                        )
                        // Marks the transaction as ready to upload, timestamped with the current
                        // time.
                        database.transactionDao().updateTransactionUploadStateById(
                            fileEntity.transactionId, UploadState.NOT_UPLOAD, System.currentTimeMillis()
                        )
                        // Loading is hidden before `FINISHED` is posted, so the screen can leave
                        // afterwards.
                        requestStateInfo = UIInfoModel(showLoadingView = false)
                        // Posts the final action; this also replaces the stop reason held by
                        // `recordModel`.
                        recordModel = RecordModel(action = RecordAction.FINISHED)
                    } else if (recordModel.recordStopActionState == RecordStopActionState.INTERRUPT) {
                        // 中断录制
                        video.delete()
                        // An interrupted recording deletes the video, tip JSON and thumbnail
                        // files, then the file and tip rows of this transaction.
                        File(fileEntity.tipsPath).delete()
                        File(fileEntity.videoThumbnail).delete()
                        // Removing the tip rows means this transaction's tips are no longer
                        // available to `init`.
                        database.transactionFileDao().deleteTransactionFilesByTransactionId(transactionId)
                        database.tipDao().deleteTipAndSecondTipByTransactionId(transactionId)
                        // Any other stop reason falls through both branches without posting an
                        // action.
                        recordModel = RecordModel(action = RecordAction.CANCEL)
                    }
                } ?: run {
                // `CANCEL` is also posted when no file row exists.
                recordModel = RecordModel(action = RecordAction.CANCEL)
            }
        }
    }

    /**
     * Creates the video row at recording start, holding paths and start time but zero length, zero
     * size and an empty MD5. `saveFileInfoToDB` fills those in later.
     */
    private fun saveInitInfoToDB() {
        // Runs on IO; `startRecord` calls it only after the first step has been switched in.
        viewModelScope.launch(Dispatchers.IO) {
            // Only paths are computed here; neither file is created.
            val video = File(context.getExternalFilesDir(Environment.DIRECTORY_DCIM), "$recordName.mp4")
            val tipInfo = File(context.getExternalFilesDir(Environment.DIRECTORY_DCIM), "$recordName.json")
            // The id is a random UUID without dashes: 32 hex characters.
            database.transactionFileDao().insertTransactionFile(
                TransactionFileEntity(
                    id = UUID.randomUUID().toString().replace("-", ""),
                    transactionId = transactionId,
                    fileName = recordName,
                    videoThumbnail = thumbnailPath,
                    fileType = FileType.VIDEO,
                    videoStartTime = startRecordTimeMill,
                    videoLength = 0L,
                    videoSize = 0L,
                    path = video.absolutePath,
                    tipsPath = tipInfo.absolutePath,
                    uploadedProgress = 0.0F,
                    uploadId = null,
                    md5 = ""
                )
            )
        }
    }

    /**
     * 存储记录的提示相关数据
     */
    private fun saveRecordTipInfo() {
        // Writes the timeline in `recordTipInfo` as JSON next to the video, replacing any earlier
        // content.
        val jsonFileDir = File(context.getExternalFilesDir(Environment.DIRECTORY_DCIM), "$recordName.json")
        // Returns false when the file already exists. `FileWriter` then truncates it anyway.
        jsonFileDir.createNewFile()
        // `use` closes the writer even if serialization throws.
        FileWriter(jsonFileDir).use {
            // Each top-level entry is converted to its model form before serialization.
            Gson().toJson(recordTipInfo.map { it.toModel() }, it)
        }
    }

    /**
     * Builds the audit view and posts it. The list starts with one overall score model, followed
     * by one audit item per top-level node that has scored steps.
     */
    private fun showAuditItems() {
        // Launched on Main; only the entity lookup moves to IO.
        viewModelScope.launch {
         // Filled in node order; nodes without scored steps are left out.
         val items = ArrayList<AuditItemModel>()
         // Steps are read from `tipModels`, so scores reflect the steps' states at this moment.
         tipModels.forEach { tips ->
              val scoredTips = ArrayList<TipWrapModel>()
              // Only steps with `buckleScore` above 0 take part. Their face score is also ignored
              // if `buckleScore` is 0.
              tips.forEach { tip ->
                  if (tip.tip.template.buckleScore > 0) {//需要参与审核的项目
                      scoredTips.add(tip)
                  }
               }
              // The node's title and sequence number come from the entity found for its scored
              // steps.
              if (scoredTips.isNotEmpty()) {
                  // Awaited at once, so the lookups run one node at a time.
                  val main = async(Dispatchers.IO) { findTipEntity(scoredTips) }.await()
                  // A copy of the list is stored so later changes to `scoredTips` cannot affect
                  // it.
                  items.add(AuditItemModel(main.id, main.sequenceNumber, main.mainTitle, ArrayList(scoredTips)))
              }
          }
         // With nothing to score, the result is a full 100/100 and no item list.
         if (items.isEmpty()) {
             // Posted alone, without audit items.
             audit.postValue(arrayListOf(AuditScoreModel(100, 100)))
         } else {
             // Total counts each scored step's `buckleScore` plus its face score when face
             // detection is on.
             var totalScore = 0
             var obtainedScore = 0
             items.forEach { item ->
                 item.items.forEach { model ->
                     val tip = model.tip
                     // Example: `buckleScore` 5 and `faceBuckleScore` 3 with face on add 8 to the
                     // total.
                     val bonusScore = if (tip.faceIsOpen) { tip.faceBuckleScore } else { 0 }
                     // In the same example, a face success with failed recognition adds only 3 to
                     // the obtained score.
                     totalScore += (tip.template.buckleScore + bonusScore)
                     //处理人脸识别
                     if (tip.faceIsOpen && model.faceRecognizeSuccess) {
                         // The face points are earned only when the step recorded a face success.
                         obtainedScore += tip.faceBuckleScore
                     }
                     // `SignatureVoice` recognises on its second item; every other template uses
                     // item 0.
                     val idx = if (model.tip.template is Template.SignatureVoice) 1 else 0
                     // A step whose recognizer is null never earns the template points.
                     val item = model.items[idx] as TipItemModel
                     // Only `SUCCEED` counts; failed or unfinished recognition earns nothing.
                     if (item.recognize?.state == RecognitionState.SUCCEED) {
                         // The template points are added on top of any face points.
                         obtainedScore += tip.template.buckleScore
                     }
                 }
             }
             // Logs obtained/total score.
             Timber.tag("").d("" + obtainedScore + "/" + totalScore)
             // The score model always comes first in the posted list, followed by the node items.
             val auditList = arrayListOf<Any>(AuditScoreModel(obtainedScore, totalScore))
             auditList.addAll(items)
             audit.postValue(auditList)
         }
        }
    }

    /**
     * 开始处理二级Tip内容
     */
    private fun startHandleItemContent(model: TipWrapModel) {
        // Continues the current item after its audio and links: it either completes it or starts
        // the matching recognition or signature.
        val item = model.items[model.handleIndex] as TipItemModel
        // Waits until every link of the item has been opened.
        if (!item.isLinkCompleted()) {
            return
        }
        // Voice steps also wait until the narration has finished.
        if (model.tip.canPlayVoice &&
            item.audioPlayState != AudioPlayState.PLAYED
        ) { return }//如果有音频没有播放
        // The branch is chosen by the template subtype.
        val template = model.tip.template
        // Display-only templates complete as soon as the gates above pass.
        if (template is Template.Web ||
            template is Template.Text ||
            template is Template.PDF ||
            template is Template.PDFSignature ||
            template is Template.AgentLicense ||
            template is Template.Certificate
        ) {
            // A completed item can be checked by `checkSecondTip`.
            item.isItemCompleted = true
            // With auto-choose on, the item is checked immediately, and `updateTipItemModel` may
            // then move to the next item or step.
            if (currentModel.tip.isAutoChoose) {//自动选择时默认勾选
                item.checkState = CheckState.CHECKED
            }
            // Posts the item state and applies the auto-advance rules.
            updateTipItemModel()
        } else if (template is Template.IDCard) {
            // Starts the ID-card scan.
            startIDCardRecognize(currentModel, currentModel.handleIndex)
        } else if (template is Template.SignatureVoice){
            // Item 0 only narrates; recording starts on item 1.
            if (model.handleIndex == 1) {//开始录音
                // Voice recognition for the second item.
                startVoiceRecognize(model, model.handleIndex)
            }
        } else if (template is Template.PDFVoice ||
                   template is Template.Voice) {
            // Voice and PDF-with-audio steps recognise right after the narration.
            startVoiceRecognize(model, model.handleIndex)
        } else if (template is Template.Signature ||
                   template is Template.SignatureCA ||
                   template is Template.Copy ||
                   template is Template.CopyCA) {
            // Local sessions open the on-device signature pad. Three-party sessions send the
            // request over IM. Two-party sessions take no action here.
            when(recordType) {
                RecordType.LOCAL -> {
                    // Posts the local-signature request for the UI.
                    obtainLocalSignatureInfo(currentModel, currentModel.handleIndex)
                }
                RecordType.TRIPARTITE -> {
                        // Sends the signature request to the remote party, addressed by the call
                        // number.
                        sendSignContent(videoCallNumber, currentModel)
                }
                else -> {}
            }
        } else if (template is Template.FaceId) {
            // Starts face verification.
            startFaceRecognize(model, model.handleIndex)
        }
    }

    /**
     * 停止录音识别
     */
    private fun stopVoiceRecognize(model: TipWrapModel) {
        // Sends `STOP` only when the handled item has a recognizer. The LiveData write happens on
        // Main.
        val item = model.items[model.handleIndex] as TipItemModel
        // Items without a recognizer send nothing.
        item.recognize?.let {
            // The write runs on Main because `recognize` is set with `.value`.
            viewModelScope.launch(Dispatchers.Main) {
                recognize.value =
                    RecognitionActionModel(
                        RecognitionType.VoiceRecognize,
                        it.recognitionSource,
                        RecognitionAction.STOP
                    )
            }
        }
    }

    /**
     * 停止身份证识别
     */
    internal fun stopIDCardRecognize(model: TipWrapModel) {
        // Same pattern as `stopVoiceRecognize`, for the ID-card scanner.
        val item = model.items[model.handleIndex] as TipItemModel
        item.recognize?.let {
            viewModelScope.launch(Dispatchers.Main) {
                recognize.value =
                    RecognitionActionModel(
                        RecognitionType.IDCardRecognize,
                        it.recognitionSource,
                        RecognitionAction.STOP
                    )
            }
        }
    }

    /**
     * 开始人脸识别
     */
    private fun startFaceRecognize(model: TipWrapModel, handleIndex: Int) {
        // Runs only for an actionable current item whose step has face detection on.
        if (!templateActionEnable(model, handleIndex)) {return}
        // Steps with face detection off take no action.
        if (!currentModel.tip.faceIsOpen) {return}
        // Nothing starts before recording or while auditing.
        if (recordState != RecordState.WAIT &&
            recordState != RecordState.AUDIT) {
            // The handled item is set to recognising and the state is posted before `START` is
            // sent.
            val item = model.items[model.handleIndex] as TipItemModel
            item.recognize?.let {
                // The state changes first so the posted step reflects recognition in progress.
                it.state = RecognitionState.RECOGNIZING
                updateTipItemModel()
                viewModelScope.launch(Dispatchers.Main) {
                    recognize.value =
                        RecognitionActionModel(
                            RecognitionType.FaceRecognize,
                            it.recognitionSource,
                            RecognitionAction.START
                        )
                }
            }
        }
    }

    /**
     * 停止人脸识别
     */
    private fun stopFaceRecognize(model: TipWrapModel) {
        // Same pattern as `stopVoiceRecognize`, for the face recognizer.
        val item = model.items[model.handleIndex] as TipItemModel
        item.recognize?.let {
            viewModelScope.launch(Dispatchers.Main) {
                recognize.value =
                    RecognitionActionModel(
                        RecognitionType.FaceRecognize,
                        it.recognitionSource,
                        RecognitionAction.STOP
                    )
            }
        }
    }

    /**
     * 停止设备相关功能
     */
    private fun stopTipFunction() {
        // Must run before leaving a step: it stops TTS and sends `STOP` to every recognizer of the
        // current step.
        stopTTSPlay()
        val model = currentModel
        stopVoiceRecognize(model)
        stopFaceRecognize(model)
        stopIDCardRecognize(model)
        // The open link is forgotten, so nothing later treats it as still open.
        currentUrlModel = null
    }

    /**
     * 切换上一个二级Tip
     */
    private suspend fun switchPreviousSecond() {
        // Moves back one step inside the same node. It does nothing at the first step;
        // `onPreviousStep` handles crossing nodes.
        val index = secondTipIndex
        // Index 0 is handled by `onPreviousStep` instead.
        if (index > 0) {
            // The screen is told the move is backwards before anything changes.
            recordModel = RecordModel(RecordAction.PREVIOUS)
            // Playback and recognition of the step being left stop first.
            stopTipFunction()
            // A different step may have another PDF, so the cached one is dropped.
            pdfWrapModel = null
            // Closes the timeline entry of the step being left.
            updateToRecordTipInfo(currentModel)
            val switchIndex = index - 1
            // `tipIndex` is unchanged, so the tabs are not refreshed.
            switchToSecond(switchIndex, false)
        }
    }

    /**
     * 切换至指定的二级Tip
     */
    private suspend fun switchToSecond(toSecondIndex: Int, isForward: Boolean) {
        // The step switch runs on IO.
        withContext(Dispatchers.IO) {
            switchToSecondTips(toSecondIndex, isForward)
        }
    }

    /**
     * 真实点击选择
     */
    internal fun switchToItem(handleIndex: Int) {
        // Makes item `handleIndex` of the current step the one being handled, then plays its
        // narration or continues its action.
        val model = currentModel
        // An index past the last item is ignored. This is how `updateTipItemModel` stops after the
        // last item.
        if (model.items.size <= handleIndex) {
            return
        }
        // The item's failure count is reset and it is marked in progress.
        val item = model.items[handleIndex] as TipItemModel
        // Resets the item's failure count.
        item.resetWithFailedCount()
        item.checkState = CheckState.HANDLING
        item.autoNext = true
        // Set before posting so the UI and `templateActionEnable` see the new item.
        model.handleIndex = handleIndex
        // Posts the updated step.
        updateSecondTips(model)
        // Narration autoplays in local sessions, or in remote ones when `autoPlayVoice` is set.
        // Otherwise the item proceeds without narration once its links are done.
        if (model.tip.canPlayVoice &&
            (recordType == RecordType.LOCAL || autoPlayVoice)) {
            actionAudio(model, AudioActionState.PLAY, model.handleIndex)
        } else {
            // If links are still open, the item waits for `updateDialogState`.
            if (item.isLinkCompleted()) {
                startHandleItemContent(model)
            }
        }
    }

    /**
     * Handles a tap on item `i`'s audio control. Taps are honoured only when no audio is playing,
     * the tap targets the current step, and the item is not `WAIT`. Otherwise it can only resume
     * paused audio.
     */
    fun actionAudio(tipWrapModel: TipWrapModel, action: AudioActionState, i: Int) {
        // Runs on IO; TTS calls and item updates happen from this thread.
        viewModelScope.launch(Dispatchers.IO){
            val currentModel = this@RecordViewModel.currentModel
            // Indexing uses `i` directly, so `i` must be a valid item index.
            val model = currentModel.items[i] as TipItemModel
            // Example: playing audio, another step's tap, or a `WAIT` item all lead to the resume
            // branch.
            if (isAudioPlaying().not() && this@RecordViewModel.currentModel.tip.id == tipWrapModel.tip.id && model.checkState != CheckState.WAIT) {
                // Items after the first react only when they are the handled item.
                if (i > 0) {
                    when {
                        // A handled item that is already checked is re-entered through
                        // `switchToItem`, which resets its count and replays it.
                        currentModel.handleIndex == i -> {
                            // An unchecked handled item falls through to restart its audio.
                            if (model.checkState == CheckState.CHECKED) {
                                switchToItem(i)
                                return@launch
                            }
                        }
                        else -> {
                            return@launch
                        }
                    }
                }else {
                    // Item 0 has its own rules.
                    when {
                        // When the whole step is checked, tapping item 0 reloads the step from its
                        // first item.
                        isSecondTipAllChecked(currentModel) -> {
                            // Passes true as `isForward` when reloading the step.
                            switchToSecond(secondTipIndex, true)
                            return@launch
                        }
                        // The handled item 0 falls through to restart its audio.
                        currentModel.handleIndex == i -> {}
                        else -> {
                            return@launch
                        }
                    }
                }
                // Before replaying, any recognition of the handled item is reset and stopped so an
                // old result cannot complete the replay.
                this@RecordViewModel.currentModel.apply{
                    // Uses the handled item, which the checks above made equal to `i`.
                    val item = items[handleIndex] as TipItemModel
                    val recognize = item.recognize
                    recognize?.let {
                        when (it) {
                            is Recognize.VoiceRecognize -> {
                                it.reset()
                                stopVoiceRecognize(currentModel)//重置识别组件
                            }
                            is Recognize.FaceIDAuthRecognize -> {
                                it.reset()
                                stopFaceRecognize(currentModel)
                            }
                            is Recognize.IDCardRecognize -> {
                                it.reset()
                                stopIDCardRecognize(currentModel)
                            }
                        }
                    }
                }
                // Starts the requested audio action through the private overload.
                actionAudio(action)
            }else {
                // Only a paused item resumes; other states ignore the tap.
                if (model.audioPlayState == AudioPlayState.PAUSE){
                    resumeTTSPlay()
                }
            }
        }
    }

    /**
     * Guards user and remote actions. It returns true only for the current step's handled item
     * while that item is `HANDLING`, and for voice steps only after narration is `PLAYED`.
     * Example: a voice step with audio still `PLAYING` returns false.
     */
    private fun templateActionEnable(model: TipWrapModel, i: Int): Boolean {
        val currentModel = this.currentModel
        // Both the tip id and the item index must match the live state.
        if (currentModel.tip.id == model.tip.id && currentModel.handleIndex == i) {
            val model = currentModel.items[currentModel.handleIndex] as TipItemModel
            val tip = currentModel.tip
            // Without narration, `HANDLING` alone is enough.
            if ((tip.canPlayVoice && model.audioPlayState == AudioPlayState.PLAYED && model.checkState == CheckState.HANDLING)
                    || (tip.canPlayVoice.not() && model.checkState == CheckState.HANDLING)) {
                return true
            }
        }
        return false
    }

    /**
     * Manual check of the handled item, used to confirm an item and stay on it. Items checked this
     * way never auto-advance.
     */
    fun checkSecondTip(tipWrapModel: TipWrapModel, i: Int) {
        if (templateActionEnable(tipWrapModel, i).not()){
            return
        }

        // The handled item is used regardless of `i`, which only feeds the guard.
        val model = tipWrapModel.items[tipWrapModel.handleIndex] as TipItemModel
        // `autoNext` set to false makes `updateTipItemModel` stop once the step is complete
        // instead of moving on.
        if (model.isItemCompleted) {
            model.checkState = CheckState.CHECKED
            model.autoNext = false
            updateTipItemModel()
        } else {
            //文本识别失败3次 并且失败  从第三次开始
            model.recognize?.let {
                // Example: after three failed recognitions in a row, `failedCount` is 3 and state
                // is `FAILED`, so the user may complete and check the item manually.
                if (it.failedCount >= 3 && it.state == RecognitionState.FAILED) {
                    model.isItemCompleted = true
                    model.checkState = CheckState.CHECKED
                    model.autoNext = false
                    updateTipItemModel()
                }
            }
        }
    }

    /**
     * Remote signing in progress clears the shown signature, but only for the actionable current
     * step of the same signature group.
     */
    internal fun updateSigningState(signing: IMModel.Signing) {
        val model = currentModel
        if (templateActionEnable(model, model.handleIndex).not() ||
                model.tip.groupInfo != signing.groupInfo) {
            return
        }

        /** 如果是pdf签名 则区分UI 不是pdf签名 继续沿用原逻辑  */
        if (model.tip.template is Template.PDFSignature) {
            // PDF signatures show progress in the PDF dialog; other signatures clear the item's
            // result.
            pdfWrapModel = pdfWrapModel?.copy(signature = "")
            pdfDialog.postValue(pdfWrapModel)
        } else {
            (model.items[model.handleIndex] as TipItemModel).signatureResult = ""
            updateTipItemModel()
        }
    }

    /**
     * Applies a remote signature result only to the actionable current step of the matching group.
     */
    internal fun updateSignResult(result: IMModel.SignResult) {
        val model = currentModel
        if (templateActionEnable(model, model.handleIndex).not() ||
                model.tip.groupInfo != result.groupInfo) {
            return
        }

        // The step is captured before launching, so the result goes to that step.
        viewModelScope.launch {
            updateSignResult(result, model)
        }
    }

    /**
     * Applies a remote signature cancellation under the same guard and group match as
     * `updateSignResult`.
     */
    internal fun updateSignCancel(cancel: IMModel.SignCancel) {
        val model = currentModel
        if (templateActionEnable(model, model.handleIndex).not()) {
            return
        }

        if (model.tip.groupInfo != cancel.groupInfo) {
            return
        }

        // Applies the cancellation to the step captured before launching.
        viewModelScope.launch {
            updateSignCancel(model)
        }
    }

    /**
     * Posts the current step and decides what follows a check. An unfinished step moves to the
     * next item. A finished step ends the recording at the very last step, or auto-advances after
     * a delay.
     */
    internal fun updateTipItemModel() {
        val model = currentModel
        // Posted on every call, even if nothing changed.
        updateSecondTips(model)
        // Nothing moves until the handled item is checked.
        if ((model.items[model.handleIndex] as TipItemModel).checkState == CheckState.CHECKED) {
            // Every item of the step must be checked before the step can advance.
            if (isSecondTipAllChecked(model)) {
                // 如果是二级标题最后一个一级标题
                if (secondTipIndex == tipModels[tipIndex].lastIndex && tipIndex == tipModels.lastIndex) {
                    // The very last step only changes state; `onNextStep` then moves to audit.
                    recordState = RecordState.RECORD_FINISHED
                } else {
                    //如果不能自动到下个一级标题
                    if ((model.items[model.handleIndex] as TipItemModel).autoNext) {
                        (model.items[model.handleIndex] as TipItemModel).autoNext = false
                    } else {
                        // Without `autoNext` the step stays. The flag is consumed above, so the
                        // auto-advance happens at most once.
                        return
                    }

                    // Certificate steps never auto-advance.
                    if (model.tip.templateType == TemplateType.CERTIFICATE) {
                        return
                    }
                    // 签章确认的时候延迟加载
                    viewModelScope.launch {
                        // Indices and mode are captured so the move can be cancelled if the user
                        // navigates during the delay.
                        val tipIdx = tipIndex
                        val secondIdx = secondTipIndex
                        // Read before `Loading` overwrites the state.
                        val rerecord = recordState == RecordState.RERECORD
                        /** 区分时间 */
                        when (model.tip.template) {
                            is Template.Signature, is Template.SignatureCA, is Template.Copy, is Template.CopyCA -> {
                                // Signature and copy steps show `Loading` and wait 3 s; other
                                // steps wait 1.5 s.
                                recordState = RecordState.Loading
                                // Suspends this coroutine only.
                                delay(3000)
                            }
                            else -> {
                                // Shorter delay for non-signature steps.
                                delay(1500)
                            }
                        }
                        //改过索引，说明用户已完成前面的操作，直接返回面
                        recordState = if (rerecord) RecordState.RERECORD else RecordState.RECORD
                        // If either index changed during the delay, the move is abandoned; the
                        // state was still restored above.
                        if (tipIdx != tipIndex || secondIdx != secondTipIndex) {
                            return@launch
                        }
                        // Closes this step and moves to the next one.
                        saveAndUpdateTip()
                    }
                }
            } else {
                //同一二级标题后一个一级标题 不能自动播放语音（头像点击方式切换到此）
                switchToItem(model.handleIndex + 1)
            }
        }
    }

    /**
     * Stores a reported location by role. The policyholder code is checked first, then the insured
     * code; any other text applies the location to both. The `RoleType` found is posted with the
     * location.
     */
    internal fun updateLocation(text: String, location: IMModel.Location) {
        // A text containing both codes counts as policyholder.
        val roleType = when {
            text.contains(RoleType.POLICYHOLDER.code) -> {
                remoteLocationInfo = location
                RoleType.POLICYHOLDER
            }
            text.contains(RoleType.INSURED.code) -> {
                insuredLocationInfo = location
                RoleType.INSURED
            }
            else -> {
                remoteLocationInfo = location
                insuredLocationInfo = location
                RoleType.BOTH
            }
        }
        // Only the info field is set; the loading flag takes the model's default.
        setRequestStateInfo(UIInfoModel(info = LocationModel(roleType, location)))
    }

    /**
     * Posts the step only when it is the current one and the session is not auditing.
     */
    private fun updateSecondTips(model: TipWrapModel) {
        // Compared with `==`, so the result depends on `TipWrapModel`'s equality.
        if (currentModel == model && recordState != RecordState.AUDIT) {
            secondTips.postValue(tipModels[tipIndex][secondTipIndex])
        }
    }

    /**
     * Closes the timeline entry of `model` with its end second, AI score, result and face score.
     * It writes only when the last top-level and step entries match this tip.
     */
    private fun updateToRecordTipInfo(model: TipWrapModel) = viewModelScope.launch(Dispatchers.IO) {
        // Measured when the coroutine runs, in whole seconds since recording began.
        val currentTime = currentTime()
        val tip = model.tip
        // Example: `buckleScore` 5 with `SUCCEED` recognition gives `intelBuckleScore` 5. With all
        // items checked, `templateResult` is then true.
        val buckleScore = tip.template.buckleScore

        //此处处理AI扣分项 目前只有语音匹配模板 需要扣分判定
        val voiceItem = model.items[if (model.tip.template is Template.SignatureVoice) 1 else 0] as TipItemModel
        //AI（智能）判定结果 是否扣了AI分值
        val intelBuckleScore = if (voiceItem.recognize?.state == RecognitionState.SUCCEED) buckleScore else 0
        //判断实际模板分数  0-满分 如果大于0 就需要判断扣分 否则 不判断
        val templateResult = if (buckleScore > 0) isSecondTipAllChecked(model) && intelBuckleScore > 0 else isSecondTipAllChecked(model)
        // Null when face detection is off; otherwise the face score on success and 0 on failure.
        val faceResult = if (tip.faceIsOpen) if (model.faceRecognizeSuccess) tip.faceBuckleScore else 0 else null

        //此处有逻辑问题，因为可能有VeryCurrentTip 于是找到id一致的Tip和2级tip
        val tipModel = recordTipInfo.last()
        // The step entry is taken from the end of the top-level entry.
        val secondTipModel = tipModel.tipsList.last()

        // Mismatched ids leave the timeline untouched.
        if (tipModel.id != tip.tipId || secondTipModel.id != tip.id) {
            return@launch
        }
        // The step and its top-level entry get the same end second.
        secondTipModel.endTime = currentTime
        secondTipModel.intelBuckleScore = intelBuckleScore
        secondTipModel.templateResult = templateResult
        secondTipModel.faceResult = faceResult
        // The top-level end time moves forward with each step that closes.
        tipModel.endTime = currentTime
    }

    /**
     * Selects tabs and posts them with the state through a fresh `recordModel`.
     */
    private fun updateTopTab() {
        // Each tab is updated in place; the same list instance is posted.
        tabModels.forEachIndexed { index, model ->
            tabModels[index].tabSelected = when (recordState) {
                // In audit only the last tab (the "预检" tab) is selected.
                RecordState.AUDIT -> index == tabModels.lastIndex
                else -> tipIndex == index
            }
        }
        // This replaces `recordModel`, dropping any action it carried.
        recordModel = RecordModel(state = recordState, tabs = tabModels)
    }

    /**
     * Prepares a session. The fields are set synchronously, and the tips are loaded on IO. The
     * first step is selected only after loading, so `currentModel` is unusable until then.
     */
    fun init(
        context: Context,
        recordType: RecordType,
        transactionId: Int,
        videoCallNumber: Int,
        fileName: String,
        isQuality: Boolean
    ) {
        // These must be set before any other method runs.
        this.recordType = recordType
        this.context = context
        this.transactionId = transactionId
        this.videoCallNumber = videoCallNumber
        this.recordName = fileName
        this.isQuality = isQuality
        // Created here, so `recordRepository` is usable as soon as `init` returns.
        this.recordRepository = RecordRepository(context)
        // The remaining setup runs on IO.
        viewModelScope.launch(Dispatchers.IO) {
            // The thumbnail path uses the same base name as the video.
            val thumbnailPath =
                File(context.getExternalFilesDir(Environment.DIRECTORY_DCIM), "".plus(this@RecordViewModel.recordName).plus(".jpeg")).absolutePath
            this@RecordViewModel.thumbnailPath = thumbnailPath
            // Until this line runs, any database access throws.
            this@RecordViewModel.database = AppDatabase.getInstance(context)
            // First access of the controller creates and initialises it, then applies the voice
            // settings.
            tencentTtsController.setVoiceType(DraraRaSDK.settings.voiceType)
            tencentTtsController.setVoiceSpeed(DraraRaSDK.settings.voiceSpeed)
            //根据当前业务id获取播报语内容
            var template = this@RecordViewModel.database.tipDao()
                .queryTipAndSecondTips(transactionId).map { it.toTemplate() }
            //先添加所有tab节点
            tabModels.clear()
            // Tabs follow the order returned by `queryTipAndSecondTips`.
            template.forEach {
                tabModels.add(TabModel(false, it.node))
            }
            //添加预检tab
            tabModels.add(TabModel(false, "预检"))
            // Each top-level tip becomes one row of steps.
            template.forEach {
                val gridList = ArrayList<TipWrapModel>()
                // Steps are sorted with `TipSequenceComparator` before becoming rows; the inner
                // `it` is the second-level tip.
                it.tipsList.sortedWith(TipSequenceComparator()).forEach {
                    gridList.add(it.resetTip())
                }
                tipModels.add(gridList)
            }
            // Set before `tipIndex` because the `tipIndex` setter loads the step at the current
            // `secondTipIndex`.
            secondTipIndex = 0
            // The setter refreshes tabs and switches to step 0 of node 0.
            tipIndex = 0
        }
    }

    /**
     * 获取签字二维码图片
     */
    /** id of the signature asked for by the last QR code; the signature result is queried by it */
    var qrCodeObjectId = ""

    /**
     * Shows a QR code that links to a remote signing page. Runs only for the actionable current
     * item.
     */
    fun obtainQRCode(tipWrapModel: TipWrapModel, tipIndex: Int) {
        // Inactive items are ignored.
        if (!templateActionEnable(tipWrapModel, tipIndex)) return
        setRequestStateInfo(UIInfoModel(showLoadingView = true))
        viewModelScope.launch(coroutineExceptionHandler) {
            // A fresh id for every QR code, so each signing request is distinct.
            val uuid = UUID.randomUUID().toString().replace("-", "")
            // Stored before the page URL is built, so the result query uses this id.
            qrCodeObjectId = uuid
            // The page URL is the SDK host followed by the signing path and id.
            val content = DraraRaSDK.vcsHost + "vcs/signaturer/signature.html?id=" + uuid
            // An 80 dp square bitmap, generated on IO.
            val qrCodeBitmap =
                createQRImage(content, 80.dp, 80.dp)
            // A failed generation hides loading and asks the user to retry.
            if (qrCodeBitmap == null) {
                setRequestStateInfo(UIInfoModel(showLoadingView = false))
                message.postValue(LiveDataEvent("生成二维码失败，请重试"))
            } else {
                // The bitmap reaches the UI through the request-state info.
                setRequestStateInfo(UIInfoModel(showLoadingView = false, info = WeChatQRCodeModel(qrCodeBitmap)))
            }
        }
    }

    /**
     * Queries the signature result for `objectId` under the same guard as the QR code.
     */
    fun obtainSignatureResult(model: TipWrapModel, tipIndex: Int, objectId: String) {
        // Inactive items are ignored.
        if (!templateActionEnable(model, tipIndex)) return
        setRequestStateInfo(UIInfoModel(showLoadingView = true))
        // Failures go to the handler, which only prints them.
        viewModelScope.launch(coroutineExceptionHandler) {
            // 根据签字id查询签字结果
            when (val result = this@RecordViewModel.recordRepository.signatureResult(objectId)) {
                is ResponseResult.Error -> {
                    // Errors hide loading and show the server message.
                    setRequestStateInfo(UIInfoModel(showLoadingView = false))
                    message.postValue(LiveDataEvent(result.message.toString()))
                }
                is ResponseResult.Success -> {
                    // On success the step model, not the response data, is posted as info.
                    setRequestStateInfo(UIInfoModel(showLoadingView = false, info = model))
                }
                else -> {}
            }
        }
    }

    /**
     * 本地签字
     */
    fun obtainLocalSignatureInfo(tipWrapModel: TipWrapModel, tipIndex: Int) {
        // Asks the UI to open the local signature pad for the actionable current item.
        if (!templateActionEnable(tipWrapModel, tipIndex)) return
        // Only the info is set; the loading flag keeps its default.
        setRequestStateInfo(UIInfoModel(info = LocalSignatureWrapModel(tipWrapModel)))
    }

    /**
     * Requests a TRTC user signature for `userId`, then creates the IM manager with it.
     */
    fun obtainTencentUserSign(userId: String) {
        viewModelScope.launch {
            // Loading is shown before the request.
            setRequestStateInfo(UIInfoModel(showLoadingView = true))
            // Suspends until the repository answers.
            val result = this@RecordViewModel.recordRepository.trtcUserSign(userId)
            when (result) {
                is ResponseResult.Error -> {
                    // The error appears through a `TRTCErrorModel` in the request state.
                    setRequestStateInfo(
                        UIInfoModel(
                            info = TRTCErrorModel(
                                message = "获取签名失败，错误原因[${result.message}]"
                            )
                        )
                    )

                }
                is ResponseResult.Success -> {
                    // The signature is stored first, so tencentSig returns this fresh value
                    // when passed to initIM.
                    this@RecordViewModel.tencentSig = result.data
                    // `userId` is passed as the IM manager's transaction id.
                    this@RecordViewModel.initIM(userId, tencentSig)
                }
                else -> {}
            }
        }
    }

    /**
     * Releases playback and the IM connection when the ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        // Touches the lazy controller, creating it first if it was never used.
        stopTTSPlay()
        // The IM manager exists only if `initIM` ran.
        if (::tencentIMManager.isInitialized) tencentIMManager.onDestroy()
    }

    /**
     * Handles the "next" button on IO. While recording it validates the step and either moves on
     * or posts a skip prompt; in audit it saves the timeline and starts finishing.
     */
    fun onNextStep() = viewModelScope.launch(Dispatchers.IO) {
        // Re-recording uses the same checks as normal recording.
        when (recordState) {
            // Normal recording and the finished state share these rules.
            RecordState.RECORD, RecordState.RECORD_FINISHED -> {
                val currentModel = currentModel
                // The skip setting bypasses both the narration check and the template checks.
                if (!DraraRaSDK.skipEnabled) {
                    // The handled item's narration must be `PLAYED`; otherwise a hint is shown and
                    // nothing moves.
                    if ((currentModel.items[currentModel.handleIndex] as TipItemModel).audioPlayState != AudioPlayState.PLAYED) {
                        message.postValue(
                            LiveDataEvent(
                                context.getString(R.string.drarara_record_audio_playing_tip)
                            )
                        )
                        return@launch
                    }
                }
                // A fully checked step advances; otherwise it is either blocked or gets a skip
                // prompt.
                if (!isSecondTipAllChecked(currentModel)) {
                    // With skipping enabled, the checks below are bypassed and the skip prompt is
                    // posted directly.
                    if (!DraraRaSDK.skipEnabled) {
                        // Quality mode blocks every template except face steps.
                        if (isQuality) {
                            // Every non-face step is blocked.
                            if (currentModel.tip.templateType != TemplateType.FACE_ID) {
                                message.postValue(
                                    LiveDataEvent(
                                        context.getString(R.string.drarara_record_not_finished_tip)
                                    )
                                )
                                return@launch
                            }
                            else{
                                // Face steps stay blocked until three recognition failures. A null
                                // recognizer does not block.
                                val item = (currentModel.items[currentModel.handleIndex] as TipItemModel)
                                // Example: `failedCount` 2 blocks, and 3 lets the skip prompt
                                // through.
                                if(item.recognize?.let { it.failedCount < 3 } == true){
                                    message.postValue(
                                        LiveDataEvent(
                                            context.getString(R.string.drarara_record_not_finished_tip)
                                        )
                                    )
                                    return@launch
                                }
                            }
                        }
                        else {
                            // Outside quality mode, only PDF, signature, copy and licence
                            // templates block. Example: an unchecked `VOICE` step falls to the
                            // skip prompt.
                            when (currentModel.tip.templateType) {
                                TemplateType.PDF,
                                TemplateType.SIGNATURE,
                                TemplateType.SIGNATURE_VOICE,
                                TemplateType.PDF_VOICE,
                                TemplateType.PDF_SIGNATURE,
                                TemplateType.COPY,
                                TemplateType.AGENT_LICENSE,
                                TemplateType.SIGNATURE_CA,
                                TemplateType.COPY_CA -> {
                                    message.postValue(
                                        LiveDataEvent(
                                            context.getString(R.string.drarara_record_not_finished_tip)
                                        )
                                    )
                                    return@launch
                                }
                                // Same three-failure rule for face steps outside quality mode.
                                TemplateType.FACE_ID -> {
                                    val item = (currentModel.items[currentModel.handleIndex] as TipItemModel)
                                    // Example: `failedCount` 2 blocks, and 3 lets the skip prompt
                                    // through.
                                    if(item.recognize?.let { it.failedCount < 3 } == true){
                                        message.postValue(
                                            LiveDataEvent(
                                                context.getString(R.string.drarara_record_not_finished_tip)
                                            )
                                        )
                                        return@launch
                                    }
                                }
                                else -> {}
                            }
                        }
                    }
                    // Face steps get their own prompt text.
                    if (currentModel.tip.templateType == TemplateType.FACE_ID) skip.postValue(
                        LiveDataEvent(
                            context.getString(R.string.drarara_record_not_face_recognition)
                        )
                    )
                    else skip.postValue(
                        LiveDataEvent(context.getString(R.string.drarara_record_not_all_checked))
                    )
                    // The prompt does not advance; the step stays current.
                    return@launch
                }
                // Saves the step and moves to the next one.
                saveAndUpdateTip()
            }
            // Same rules as above; `saveAndUpdateTip` then returns to audit instead of the next
            // step.
            RecordState.RERECORD -> {
                val currentModel = currentModel
                if (!DraraRaSDK.skipEnabled) {
                    if ((currentModel.items[currentModel.handleIndex] as TipItemModel).audioPlayState != AudioPlayState.PLAYED) {
                        message.postValue(
                            LiveDataEvent(
                                context.getString(R.string.drarara_record_audio_playing_tip)
                            )
                        )
                        return@launch
                    }
                }
                if (!isSecondTipAllChecked(currentModel)) {
                    if (!DraraRaSDK.skipEnabled) {
                        if (isQuality) {
                            if (currentModel.tip.templateType != TemplateType.FACE_ID) {
                                message.postValue(
                                    LiveDataEvent(
                                        context.getString(R.string.drarara_record_not_finished_tip)
                                    )
                                )
                                return@launch
                            }
                            else{
                                val item = (currentModel.items[currentModel.handleIndex] as TipItemModel)
                                if(item.recognize?.let { it.failedCount < 3 } == true){
                                    message.postValue(
                                        LiveDataEvent(
                                            context.getString(R.string.drarara_record_not_finished_tip)
                                        )
                                    )
                                    return@launch
                                }
                            }
                        }
                        else {
                            when (currentModel.tip.templateType) {
                                TemplateType.PDF,
                                TemplateType.SIGNATURE,
                                TemplateType.SIGNATURE_VOICE,
                                TemplateType.PDF_VOICE,
                                TemplateType.PDF_SIGNATURE,
                                TemplateType.COPY,
                                TemplateType.AGENT_LICENSE,
                                TemplateType.SIGNATURE_CA,
                                TemplateType.COPY_CA
                                -> {
                                    message.postValue(
                                        LiveDataEvent(
                                            context.getString(R.string.drarara_record_not_finished_tip)
                                        )
                                    )
                                    return@launch
                                }
                                TemplateType.FACE_ID -> {
                                    val item = (currentModel.items[currentModel.handleIndex] as TipItemModel)
                                    if(item.recognize?.let { it.failedCount < 3 } == true){
                                        message.postValue(
                                            LiveDataEvent(
                                                context.getString(R.string.drarara_record_not_finished_tip)
                                            )
                                        )
                                        return@launch
                                    }
                                }
                                else -> {}
                            }
                        }
                    }
                    if (currentModel.tip.templateType == TemplateType.FACE_ID) {
                        skip.postValue(
                            LiveDataEvent(context.getString(R.string.drarara_record_not_face_recognition))
                        )
                    } else skip.postValue(
                        LiveDataEvent(
                            context.getString(R.string.drarara_record_not_all_checked)
                        )
                    )
                    return@launch
                }
                saveAndUpdateTip()
            }
            // In audit, "next" finishes the recording.
            RecordState.AUDIT -> {
                // The timeline is written synchronously on this IO coroutine before finishing
                // starts.
                saveRecordTipInfo()
                // A normal stop, so `saveFileInfoToDB` keeps the files.
                startFinishRecord(RecordStopActionState.NORMAL)
            }
            else -> {

            }
        }
    }

    /**
     * Handles the "back" button on Main. It moves back within or across nodes, leaves audit for
     * the last step, abandons a re-record, or exits.
     */
    fun onPreviousStep() = viewModelScope.launch(Dispatchers.Main) {
        // The behaviour depends on the recording state.
        when (recordState) {
            // Normal recording and the finished state share this branch.
            RecordState.RECORD, RecordState.RECORD_FINISHED -> {
                // Leaving the last step undoes `RECORD_FINISHED`.
                if (recordState == RecordState.RECORD_FINISHED) {
                    recordState = RecordState.RECORD
                }
                // Inside a node the move goes through `switchPreviousSecond`; at the first step of
                // the first node the screen exits.
                if (secondTipIndex > 0) {
                    //同一状态开始时，处理切换到同一状态上一个事件逻辑
                    switchPreviousSecond()
                } else if (tipIndex == 0) {
                    //录制第一个状态时，处理结束录制逻辑
                    recordModel = RecordModel(RecordAction.EXIT)
                } else {
                    // Crossing to the previous node stops the current step's playback and
                    // recognition first.
                    stopTipFunction()
                    //刷新状态事件，处理切换到上一录制状态逻辑
                    recordModel = RecordModel(RecordAction.PREVIOUS)
                    // Set first so the `tipIndex` setter opens the last step of the previous node.
                    secondTipIndex = tipModels[tipIndex - 1].lastIndex
                    // The setter refreshes tabs and loads the step.
                    tipIndex = tipIndex - 1
                }
            }
            // Leaving audit returns to the very last step.
            RecordState.AUDIT -> {
                //回到最后一个状态
                recordState = RecordState.RECORD_FINISHED
                // Set before `tipIndex` so the setter loads the right step.
                secondTipIndex = tipModels.last().lastIndex
                // The setter refreshes tabs and loads the step.
                tipIndex = tipModels.lastIndex
            }
            // Abandoning a re-record closes its timeline entry and returns to audit with fresh
            // scores.
            RecordState.RERECORD -> {
                // Playback and recognition stop first.
                stopTipFunction()
                // The timeline entry is closed before the state changes.
                updateToRecordTipInfo(currentModel)
                // The state change also posts a new `recordModel`.
                recordState = RecordState.AUDIT
                showAuditItems()
                updateTopTab()
            }
            // Before recording starts, "back" just exits.
            RecordState.WAIT -> {
                recordModel = RecordModel(RecordAction.EXIT)
            }
            else -> {
            }
        }
    }

    /**
     * Pauses narration and marks the handled item `PAUSE`, so a later tap in `actionAudio` resumes
     * it.
     */
    fun pauseTTSPlay() {
        // Pauses the TTS controller.
        tencentTtsController.pause()
        // The item state is posted through `updateTipItemModel`.
        with((currentModel.items[currentModel.handleIndex] as TipItemModel)) {
            audioPlayState = AudioPlayState.PAUSE
            updateTipItemModel()
        }
    }

    /**
     * Controls the PDF dialog's narration under the same guard as item actions.
     */
    @Throws(TtsNotInitializedException::class)
    fun pdfActionAudio(tipWrapModel: TipWrapModel, action: AudioActionState, index: Int) {
        // Inactive items are ignored.
        val actionEnable = templateActionEnable(tipWrapModel, index)
        if (!actionEnable) return
        // `RESTART` and `PLAY` behave the same.
        when (action) {
            AudioActionState.RESTART,
            AudioActionState.PLAY -> {
                // Any playback is stopped before the null check, so a missing voice text stops
                // audio without starting any.
                tencentTtsController.stop()
                // Errors and progress go to the companion's weakly-held handlers.
                tencentTtsController.startTts(
                    pdfWrapModel?.voiceContent ?: return,
                    getTTSHandler(this@RecordViewModel),
                    getTTSCallback(this@RecordViewModel)
                )
                // Routes the following start/stop callbacks to the PDF dialog.
                isPDFPlay = true
                pdfDialog.postValue(pdfWrapModel)
            }

            // Pause and resume post state copies without storing them in `pdfWrapModel`.
            AudioActionState.PAUSE -> {
                tencentTtsController.pause()
                pdfDialog.postValue(pdfWrapModel?.copy(audioPlayState = AudioPlayState.PAUSE))
            }

            // Resumes playback and posts a `RESUME` copy.
            AudioActionState.RESUME -> {
                tencentTtsController.resume()
                pdfDialog.postValue(pdfWrapModel?.copy(audioPlayState = AudioPlayState.RESUME))
            }

            // Stop changes no dialog state.
            AudioActionState.STOP -> {
                tencentTtsController.stop()
            }

            else -> {
            }
        }
    }

    /**
     * Reopens the step with `tip.id` for re-recording. Saving it returns to audit instead of
     * continuing.
     */
    fun rerecord(tipWrapModel: TipWrapModel) {
        // Runs on Main.
        viewModelScope.launch(Dispatchers.Main) {
            // Set first so the `tipIndex` setter sees `RERECORD` and passes it on to
            // `switchToSecond`.
            recordState = RecordState.RERECORD
            val id = tipWrapModel.tip.id
            // The first step with a matching id wins. If none matches, the state stays `RERECORD`
            // and no step changes.
            for ((tIndex, tip) in tipModels.withIndex()) {
                for ((sIndex, t) in tip.withIndex()) {
                    if (t.tip.id == id) {
                        // Set before `tipIndex` so the setter loads this step.
                        secondTipIndex = sIndex
                        // The setter refreshes tabs and loads the step.
                        tipIndex = tIndex
                        return@launch
                    }
                }
            }
        }
    }

    /**
     * Resumes narration and marks the handled item `PLAYING`.
     */
    fun resumeTTSPlay() {
        tencentTtsController.resume()
        with((currentModel.items[currentModel.handleIndex] as TipItemModel)) {
            audioPlayState = AudioPlayState.PLAYING
            updateTipItemModel()
        }
    }

    /**
     * Finishes the current step and moves on. A re-record returns to audit; otherwise the next
     * step, the next node, or audit follows.
     */
    suspend fun saveAndUpdateTip() {
        // Captured before any index changes.
        val model = currentModel

        // Writes the step back at the current position in `tipModels`.
        tipModels[tipIndex][secondTipIndex] = model
        // Stops playback and recognition before closing the step.
        stopTipFunction()
        // Launched, not awaited; it reads the timeline on IO.
        updateToRecordTipInfo(model)
        // A re-recorded step goes back to audit with fresh scores.
        if (recordState == RecordState.RERECORD) {
            recordState = RecordState.AUDIT
            showAuditItems()
            updateTopTab()
        } else {
            // Next step within the node: the PDF cache is cleared and the tabs stay as they are.
            if (secondTipIndex < tipModels[tipIndex].lastIndex) {
                // A different step may have another PDF, so the cached one is dropped.
                pdfWrapModel = null
                switchToSecond(secondTipIndex + 1, false)
            } else {
                // Next node: `secondTipIndex` is reset first, then the `tipIndex` setter loads
                // step 0.
                if (tipIndex < tipModels.lastIndex) {
                    // Must precede the `tipIndex` change.
                    secondTipIndex = 0
                    tipIndex = tipIndex + 1
                } else {
                    // After the last step of the last node, the session enters audit.
                    recordState = RecordState.AUDIT
                    showAuditItems()
                    updateTopTab()
                }
            }
        }
    }

    /**
     * Called when the recorder has stopped.
     */
    fun saveFilesAfterStopRecord() {
        // Stamped first; `saveFileInfoToDB` computes the video length from it.
        stopRecordTimeMill = System.currentTimeMillis()
        // Stops playback and recognition before saving.
        stopTipFunction()
        // Saves or deletes according to the stop reason that `startFinishRecord` placed in
        // `recordModel`.
        saveFileInfoToDB()
    }

    /**
     * Sends a remote signing request over IM for a remote-role template. `orderIndex` feeds
     * `getUserIdByRole`, and the request carries the step's group so replies can be matched.
     */
    fun sendSignContent(
        orderIndex: Int,
        tipWrapModel: TipWrapModel,
    ) {
        // Taken from the step's tip.
        val template = tipWrapModel.tip.template
        // Templates executed locally send nothing.
        if (!template.isRemoteRole()) return
        // Only `SignatureCA`, `CopyCA` and `PDFSignature` send a request.
        when (template) {
            is Template.SignatureCA -> {
                // A JSON parse failure, or use of the IM manager before it exists, is shown as a
                // signing error instead of crashing.
                try {
                    // `signData` is parsed into a `SignDataModel`.
                    val baseSignModel =
                        Gson().fromJson(
                            template.signData,
                            SignDataModel::class.java
                        )
                    // The parsed `riskCode` is sent as `sign`; null optional fields become "".
                    tencentIMManager.sendSignContent(
                        userId = getUserIdByRole(template.executeRole, orderIndex),
                        groupInfo = tipWrapModel.tip.groupInfo,
                        template = template,
                        fileCode = baseSignModel.fileCode,
                        orderNo = baseSignModel.orderNo,
                        sign = baseSignModel.riskCode,
                        relationFlag = baseSignModel.relationFlag,
                        idCard = baseSignModel.idCard,
                        isSame = baseSignModel.isSame,
                        isUnder18YearsOld = baseSignModel.isUnder18YearsOld ?: "",
                        relationToAppnt = baseSignModel.relationToAppnt ?: ""
                    )
                } catch (e: Exception) {
                    // The error message goes into the request state.
                    e.printStackTrace()
                    // The exception text is appended to the error.
                    setRequestStateInfo(UIInfoModel(message = "签字异常：${e.message}"))
                }

            }

            is Template.CopyCA -> {
                try {
                    val baseSignModel =
                        Gson().fromJson(
                            template.signData,
                            SignDataModel::class.java
                        )
                    tencentIMManager.sendSignContent(
                        userId = getUserIdByRole(template.executeRole, orderIndex),
                        groupInfo = tipWrapModel.tip.groupInfo,
                        template = template,
                        fileCode = baseSignModel.fileCode,
                        orderNo = baseSignModel.orderNo,
                        sign = baseSignModel.riskCode,
                        relationFlag = baseSignModel.relationFlag,
                        idCard = baseSignModel.idCard,
                        isSame = baseSignModel.isSame,
                        isUnder18YearsOld = baseSignModel.isUnder18YearsOld ?: "",
                        relationToAppnt = baseSignModel.relationToAppnt ?: ""
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    setRequestStateInfo(UIInfoModel(message = "签字异常：${e.message}"))
                }
            }

            is Template.PDFSignature -> {
                // `PDFSignature` takes its fields from the last `PDF_SIGNATURE` link of the
                // handled item instead of `signData`.
                val linkModel = (tipWrapModel.items[tipWrapModel.handleIndex] as TipItemModel).linkModel
                // The last matching link wins.
                val linkModel2 = linkModel.findLast {
                    it.type == UrlType.PDF_SIGNATURE
                }
                // Without such a link no request is sent.
                linkModel2 ?: return
                // Missing link fields are sent as "".
                tencentIMManager.sendSignContent(
                    userId = getUserIdByRole(template.executeRole, orderIndex),
                    groupInfo = tipWrapModel.tip.groupInfo,
                    template = template,
                    fileCode = linkModel2.fileCode ?: "",
                    orderNo = linkModel2.orderNo ?: "",
                    sign = linkModel2.riskCode,
                    relationFlag = linkModel2.relationFlag ?: "",
                    idCard = linkModel2.idCard ?: "",
                    isSame = linkModel2.isSame ?: "",
                    isUnder18YearsOld = linkModel2.isUnder18YearsOld ?: "",
                    relationToAppnt = linkModel2.relationToAppnt ?: "",
                )
            }
            else -> {}
        }
    }

    /**
     * Marks finishing and records why it stopped. No later assignment may replace `recordModel`
     * before `saveFileInfoToDB` reads the reason, and a state change counts as one.
     */
    fun startFinishRecord(recordStopActionState: RecordStopActionState) {
        // The model carries the `FINISHING` action, `AUDIT` state and the stop reason.
        recordModel = RecordModel(RecordAction.FINISHING, RecordState.AUDIT, recordStopActionState = recordStopActionState)
    }

    /**
     * 开启证件识别 [tipWrapModel] 所要对应的记录项数据 [index] 所示
     */
    fun startIDCardRecognize(tipWrapModel: TipWrapModel, index: Int) {
        // Starts the ID-card scan for the actionable current item of an `ID_CARD` step; other
        // templates are ignored.
        if (!templateActionEnable(tipWrapModel, index)) return
        // The template type decides whether to scan.
        val templateType = currentModel.tip.templateType
        when(templateType) {
            TemplateType.ID_CARD -> {
                //在摄像头切换开启前,关闭人脸识别
                stopFaceRecognize(currentModel)
                // An item without a recognizer leaves the step unchanged.
                val itemModel = currentModel.items[currentModel.handleIndex] as TipItemModel
                // Without a recognizer nothing starts.
                val recognize = itemModel.recognize ?: return
                //推送页面开启身份证识别信号
                recognize.state = RecognitionState.RECOGNIZING
                // The recognising state is posted before the `START` signal.
                updateTipItemModel()
                // Posted on Main.
                viewModelScope.launch(Dispatchers.Main) {
                    this@RecordViewModel.recognize.value = RecognitionActionModel(RecognitionType.IDCardRecognize,recognize.recognitionSource,RecognitionAction.START)
                }
            }
            else -> {}
        }
    }

    /**
     * 响应点击按钮开始录制的动作
     */
    fun startRecord() {
        // Starts the session on Main.
        viewModelScope.launch {
            // The state change posts a new `recordModel` with `RECORD`.
            recordState = RecordState.RECORD
            // Set before the file row is saved, which stores it as the video start time.
            startRecordTimeMill = System.currentTimeMillis()
            // Reloads step 0 of the current node and waits for it before the row is written.
            switchToSecond(0, false)
            //保存首次进入信息到数据库
            saveInitInfoToDB()
        }
    }

    /**
     * 开启语音识别 [tipWrapModel] 所要对应的记录项数据 [index] 所示
     */
    fun startVoiceRecognize(tipWrapModel: TipWrapModel, index: Int) {
        // Starts voice recognition for the actionable current item of a voice-type step.
        if (!templateActionEnable(tipWrapModel, index)) return
        // Other template types are ignored.
        val templateType = currentModel.tip.templateType
        when(templateType) {
            // `resetTip` gives these templates a `VoiceRecognize` on their recognising item, which
            // the cast below relies on.
            TemplateType.VOICE,TemplateType.SIGNATURE_VOICE,TemplateType.PDF_VOICE -> {
                // The handled item is the one recognised.
                val itemModel = currentModel.items[currentModel.handleIndex] as TipItemModel
                // An item without a recognizer, such as `SignatureVoice`'s first item, leaves the
                // step unchanged.
                val recognize = itemModel.recognize ?: return
                (recognize as Recognize.VoiceRecognize).compareCount = 0
                //推送页面开始语音识别信号
                recognize.state = RecognitionState.RECOGNIZING
                updateTipItemModel()
                viewModelScope.launch(Dispatchers.Main) {
                    this@RecordViewModel.recognize.value = RecognitionActionModel(RecognitionType.VoiceRecognize,recognize.recognitionSource,RecognitionAction.START)
                }
            }
            else -> {}
        }
    }

    /**
     * 停止TTS服务
     */
    fun stopTTSPlay() {
        // Stops the TTS controller; used by `stopTipFunction` and `onCleared`.
        tencentTtsController.stop()
    }

    /**
     * 更新项目的选择状态,通知组件更新UI标志
     * @param tipWrapModel 数据加载模型
     */
    fun updateDialogState(tipWrapModel: TipWrapModel) {
        // Called when an item's links change. Once all links are done, the step's content handling
        // starts.
        val currentTipModel = currentModel
        // Updates for other steps are ignored.
        if (currentTipModel.tip.id != tipWrapModel.tip.id) return
        // Uses the handled item of the given model.
        val dialogModel = tipWrapModel.items[tipWrapModel.handleIndex] as TipItemModel
        // The item continues only once all its links are done.
        if (dialogModel.isLinkCompleted()) {
            startHandleItemContent(tipWrapModel)
        }
    }

    /**
     * 更新身份证识别的结果
     * @param nameResult 识别出的姓名
     * @param numberResult 识别出的身份证号
     */
    fun updateIDCardRecognizeResult(nameResult: String,numberResult: String) = viewModelScope.launch(Dispatchers.IO) {
        // Applies the ID-card result on IO.
        applyIDCardRecognizeResult(nameResult,numberResult)
    }

    /**
     * 更新语音识别的结果
     * @param result 识别出的语音文字
     */
    fun updateVoiceRecognizeResult(result: String) {
        // Applies the voice result on IO.
        viewModelScope.launch(Dispatchers.IO) {
            applyVoiceRecognizeResult(result)
        }
    }

    /**
     * 执行人脸身份验证动作
     * @param tipWrapModel 数据加载模型
     * @param itemIndex 当前记录项数据所在位置
     */
    fun updateFaceIDAuthState(tipWrapModel: TipWrapModel,itemIndex: Int) {
        // Restarts face verification on the current step's handled item, using the face image
        // already captured.
        val currentTipModel = currentModel
        // The handled item of the current step is used, not of `tipWrapModel`.
        val dialogModel = currentTipModel.items[currentTipModel.handleIndex] as TipItemModel
        // The item is reset to in-progress before verification.
        dialogModel.apply {
            // Items that are not face-verification items are ignored.
            if (this.recognize == null || this.recognize !is Recognize.FaceIDAuthRecognize) return
            //处于身份验证中,不可执行其他操作
            isItemCompleted = false
            // The item returns to `HANDLING` while verification runs.
            checkState = CheckState.HANDLING
            // Marked recognising before the state is posted.
            recognize?.state = RecognitionState.RECOGNIZING
            // Posts the state before verification starts.
            updateTipItemModel()
            (recognize as Recognize.FaceIDAuthRecognize).faceResult?.run {
                // Verification starts only if an image is stored; without one the item stays
                // recognising.
                obtainFaceIdAuth(this,tipWrapModel,itemIndex)
            }
        }
    }

    /**
     * 更新局部或远端脸部识别结果
     * @param requestLocal 是否为本方人脸识别
     * @param faceNumber 脸部数量
     */
    fun updateFaceRecognizeResult(requestLocal: Boolean,faceNumber: Int) {
        // Counts a face success for the current step when enough faces are seen. Success is only
        // ever set here, never cleared.
        val currentTipModel = currentModel
        // Steps with face detection off ignore the report.
        if (!currentTipModel.tip.faceIsOpen) return
        // The threshold depends on the session type.
        when (recordType) {
            // Local: the local face count must reach `faceLocalFaceNumber`.
            RecordType.LOCAL -> {
                // Example: a threshold of 2 with 1 face seen sets nothing.
                if (faceNumber >= currentTipModel.tip.faceLocalFaceNumber) {
                    currentTipModel.faceRecognizeSuccess = true
                }
            }
            // Two-party: local and remote reports each have their own threshold.
            RecordType.BOTH -> {
                // `requestLocal` picks the threshold.
                if (requestLocal) {
                    if (faceNumber >= currentTipModel.tip.faceRtcLocalFaceNumber) {
                        currentTipModel.faceRecognizeSuccess = true
                    }
                } else {
                    // Example: `faceRtcDistalFaceNumber` 2 with one remote face sets nothing.
                    if (faceNumber >= currentTipModel.tip.faceRtcDistalFaceNumber) {
                        currentTipModel.faceRecognizeSuccess = true
                    }
                }
            }
            // Three-party: any report with at least one face counts, local or remote.
            RecordType.TRIPARTITE -> {
                //根据判断远端是否存在人脸
                if (faceNumber >= 1) {
                    // Sets the step's face success.
                    currentTipModel.faceRecognizeSuccess = true
                }
            }
            else -> {}
        }
    }

    /**
     * 更新语音识别状态
     * @param identical 是否为相同文本
     */
    fun updateVoiceRecognizeState(identical: Boolean,result: String) {
        // Applies a voice comparison result on IO. A match completes the item; a miss counts a
        // failure and after two misses hints the user. Recognition then stops.
        viewModelScope.launch(Dispatchers.IO) {
            // Read on IO from the current step.
            val tipModel = currentModel.tip
            val dialogModel = currentModel.items[currentModel.handleIndex] as TipItemModel
            // Auto-choose decides whether a match also checks the item.
            val autoChoose = tipModel.isAutoChoose
            // Only items with a voice recognizer react.
            if (dialogModel.recognize is Recognize.VoiceRecognize) {
                // A match completes the item.
                if (identical) {
                    // Completion allows a manual check even without auto-choose.
                    dialogModel.isItemCompleted = true
                    // With auto-choose the item is checked at once, and `updateTipItemModel` may
                    // advance.
                    if (autoChoose) dialogModel.checkState = CheckState.CHECKED
                    (dialogModel.recognize as Recognize.VoiceRecognize).apply {
                        // The recognised text is stored with the result.
                        this.state = RecognitionState.SUCCEED
                        //保存识别结果到数据项
                        this.voiceResult = result
                    }
                } else {
                    (dialogModel.recognize as Recognize.VoiceRecognize).apply {
                        // Example: the second miss makes `failedCount` 2, which shows the hint
                        // outside quality mode. At 3, `checkSecondTip` allows a manual check.
                        increaseFailedCount()
                        state = RecognitionState.FAILED
                        //保存识别结果到数据项
                        voiceResult = result
                        // Quality mode never shows the hint.
                        if (failedCount >= 2 && !isQuality) {
                            this@RecordViewModel.message.postValue(LiveDataEvent(context.getString(R.string.drarara_voice_recognize_failed_tip)))
                        }
                    }
                }
                // Posts the item and applies the advance rules.
                updateTipItemModel()
                // The `STOP` signal goes out on Main after the state update.
                launch(Dispatchers.Main) {
                    stopVoiceRecognize(dialogModel)
                }
            }
        }
    }

    /**
     * 更新记录页面的本方签字信息
     * @param tipWrapModel 数据加载模型
     * @param index 数据项索引值
     * @param signObjectId 签字图片源文件objectID
     */
    fun updateLocalSignatureInfo(tipWrapModel: TipWrapModel,index: Int,signObjectId: String) {
        // Receives a signature id from the UI and fetches its result for the actionable item at
        // index 0.
        if (!templateActionEnable(tipWrapModel,index)) return
        // The handled item of the given model.
        val dialogModel = tipWrapModel.items[tipWrapModel.handleIndex] as TipItemModel
        val template = tipWrapModel.tip.template
        // Only index 0 carries signatures; other indices are ignored.
        when(index) {
            // `Signature`, `SignatureCA` and `SignatureVoice` query the result once their item is
            // completed. `CopyCA` fetches the copy result under the same condition. Other
            // templates re-check their links.
            0 -> when(template) {
                is Template.Signature,is Template.SignatureCA,is Template.SignatureVoice -> if (dialogModel.isItemCompleted) obtainSignatureResult(tipWrapModel,index,signObjectId)
                is Template.CopyCA -> { // 拷贝重复签字
                    // Only `COPY_CA` steps get further in `obtainCopyResult`.
                    if (dialogModel.isItemCompleted) obtainCopyResult(tipWrapModel, index, signObjectId)
                }
                else -> updateDialogState(tipWrapModel)
            }
            else -> {}
        }
    }

    /**
     * 进入热区网址
     * @param tipWrapModel 数据加载模型
     * @param url 网址链接
     * @param index 数据项索引值
     */
    fun urlClickInfo(tipWrapModel: TipWrapModel,url: String,index: Int) {
        // Opens a hot-zone URL of the actionable item at `index`.
        if (!templateActionEnable(tipWrapModel,index)) return
        // URL handling runs on IO.
        viewModelScope.launch(Dispatchers.IO) {
            // Handled for the given step.
            handleUrlClick(url,tipWrapModel)
        }
    }

    /** 操作当前项显示的音频状态
     * **/
    private fun actionAudio(state: AudioActionState) {
        // Applies an audio action to the current step's handled item. Only an item in `HANDLING`
        // reacts.
        val tipModel = currentModel.tip
        // A non-zero index selects the signature narration for `SignatureVoice`.
        val itemIndex = currentModel.handleIndex
        // The handled item gates the action.
        val itemModel = currentModel.items[currentModel.handleIndex] as TipItemModel
        // Checked or waiting items ignore audio actions.
        if (itemModel.checkState != CheckState.HANDLING) {
            //不处于语音阅读状态,不对语音进行修改
            return
        }
        // `RESTART` and `PLAY` behave the same.
        when(state) {
            // Play stops any audio before starting the step's text.
            AudioActionState.RESTART,AudioActionState.PLAY -> {
                // Stops playback first.
                tencentTtsController.stop()
                // Example: `SignatureVoice` item 1 narrates `signVoice`; every other case narrates
                // the template's `voiceContent`.
                val ttsContent =
                    if (itemIndex > 0 && tipModel.template is Template.SignatureVoice) (tipModel.template as Template.SignatureVoice).signVoice
                    else tipModel.template.voiceContent
                // Errors and progress go to the companion's weakly-held handlers.
                tencentTtsController.startTts(ttsContent,getTTSHandler(this),getTTSCallback(this))
                // Routes the following callbacks to the step items rather than the PDF dialog.
                isPDFPlay = false
            }
            AudioActionState.PAUSE -> tencentTtsController.pause()
            AudioActionState.RESUME -> tencentTtsController.resume()
            AudioActionState.STOP -> tencentTtsController.stop()
            else -> {}
        }
    }

    /**
     * Builds TTS and IM listeners that hold the ViewModel only through a `WeakReference`, so a
     * pending callback cannot keep a cleared ViewModel alive.
     */
    companion object {

        /**
         * The TTS player callback receives a weak reference.
         */
        private fun getTTSCallback(model: RecordViewModel): QCloudPlayerCallback = RecordViewModelTTSCallback(WeakReference(model))

        /**
         * On a TTS error, the code and message are shown, and the handled item returns to
         * `NOT_PLAYED` so its audio can be started again.
         */
        private fun getTTSHandler(model: RecordViewModel): TtsExceptionHandler {
            // Shared by every error the handler reports.
            val weakModel = WeakReference(model)
            // One handler instance per playback.
            return TtsExceptionHandler {
                val event = LiveDataEvent("ErrorCode: ${it.errCode}, ErrorMsg: ${it.errMsg}")
                // Nothing happens once the ViewModel has been collected.
                weakModel.get()?.run {
                    message.postValue(event)
                    (currentModel.items[currentModel.handleIndex] as TipItemModel).apply { audioPlayState = AudioPlayState.NOT_PLAYED }
                    // Posts the reset item state.
                    updateTipItemModel()
                }
            }
        }

        /**
         * The IM listener is also weakly bound; `initIM` passes it to the IM manager.
         */
        private fun getTencentIMListener(model: RecordViewModel): TencentIMListener = RecordViewModelIMListener(WeakReference(model))
    }
}
