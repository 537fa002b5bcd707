package com.drarara.sdk.viewmodel

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.gitee.talvatra.sdk.client.OpenClient as FaceClient
import com.drarara.ai.tencent.tts.TencentTtsController
import com.drarara.ai.tencent.tts.type.PlayerState
import com.drarara.common.data.LiveDataEvent
import com.drarara.common.retrofit.ResponseResult
import com.drarara.media.util.VideoCallUtil
import com.drarara.sdk.DraraRaSDK
import com.drarara.sdk.base.BaseViewModel
import com.drarara.sdk.base.UIInfoModel
import com.drarara.sdk.data.converter.toTemplate
import com.drarara.sdk.data.database.AppDatabase
import com.drarara.sdk.data.database.entity.TipEntity
import com.drarara.sdk.data.model.TRTCSignModel
import com.drarara.sdk.data.model.TemplateSecondTipModel
import com.drarara.sdk.data.model.TemplateTipModel
import com.drarara.sdk.data.repository.RecordRepository
import com.drarara.sdk.data.type.RecognitionSource
import com.drarara.sdk.data.type.RecordType
import com.drarara.sdk.data.type.TemplateType
import com.drarara.sdk.ui.record.data.AudioPlayState
import com.drarara.sdk.ui.record.data.CheckState
import com.drarara.sdk.ui.record.data.PDFWrapModel
import com.drarara.sdk.ui.record.data.RecordModel
import com.drarara.sdk.ui.record.data.RecordState
import com.drarara.sdk.ui.record.data.TipWrapModel
import com.drarara.sdk.ui.record.data.UrlModel
import com.drarara.sdk.ui.record.tab.TabModel
import com.drarara.sdk.viewmodel.im.IMModel
import com.drarara.sdk.viewmodel.im.TencentIMManager
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.tree.Logger
import com.gitee.talvatra.sdk.model.face.GetBizTokenModel as FaceBizData
import com.gitee.talvatra.sdk.request.face.GetBizTokenRequest as FaceRequest
import com.gitee.talvatra.sdk.response.face.GetBizTokenResponse as FaceResponse

class RecordViewModel : BaseViewModel() {

    private lateinit var context: Context

    // region --- 数据库 ---
    private lateinit var database: AppDatabase

    // region --- 网络 ---
    private lateinit var recordRepository: RecordRepository

    // region --- 腾讯云 ---
    lateinit var tencentSig: TRTCSignModel

    /**
     * Shared by launches that pass it, and it only prints the throwable.
     */
    private val coroutineExceptionHandler: CoroutineExceptionHandler by lazy {
        CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
        }
    }

    val message: MutableLiveData<LiveDataEvent<String>> by lazy {
        MutableLiveData<LiveDataEvent<String>>()
    }

    private val skip: MutableLiveData<LiveDataEvent<String>> by lazy {
        MutableLiveData<LiveDataEvent<String>>()
    }

    val pdfDialog: MutableLiveData<PDFWrapModel> by lazy {
        MutableLiveData<PDFWrapModel>()
    }

    private var pdfWrapModel: PDFWrapModel? = null

    private val recognize: MutableLiveData<IFlytekModel> by lazy {
        MutableLiveData<IFlytekModel>()
    }

    private var isPDFPlay = false

    private var insuredLocationInfo: IMModel.Location? = null
    private var remoteLocationInfo: IMModel.Location? = null

    private var recordName: String = ""

    // 视频封面保存的本地路径
    private var thumbnailPath: String = ""

    // 开始录音的时间戳
    private var startRecordTimeMill: Long = 0

    // 结束录音的时间戳
    private var stopRecordTimeMill: Long = 0

    private val recordTipInfo: ArrayList<TemplateTipModel> by lazy {
        arrayListOf<TemplateTipModel>()
    }

    private val audit: ArrayList<AuditModel> by lazy {
        arrayListOf<AuditModel>()
    }

    private var currentUrlModel: UrlModel? = null

    private var autoPlayVoice = false

    // 当前需要播放的模版(抬头)
    @Volatile
    private var tipIndex = 0

    // 当前需要执行的配置
    private val tipModels = arrayListOf<ArrayList<TipWrapModel>>()

    private val tabModels: ArrayList<TabModel> by lazy {
        arrayListOf<TabModel>()
    }

    var recordState = RecordState.WAIT

    var recordModel = RecordModel()

    private val record: MutableLiveData<RecordModel> by lazy {
        MutableLiveData<RecordModel>()
    }

    @Volatile
    private var secondTipIndex = 0

    private val secondTips: ArrayList<TemplateSecondTipModel> by lazy {
        arrayListOf<TemplateSecondTipModel>()
    }

    var videoCallNumber = 0

    var transactionId = 0

    var recordType = RecordType.LOCAL

    var isQuality = false

    /**
     * Created on first access from context, so context must be assigned before this is used.
     */
    private val tencentTtsController: TencentTtsController by lazy {
        TencentTtsController().apply {
            init(
                context,
                DraraRaSDK.tencentCloud.appId,
                DraraRaSDK.tencentCloud.secretId,
                DraraRaSDK.tencentCloud.secretKey
            )
        }
    }

    var playerState = PlayerState.STOP

    private var requestStateInfo: UIInfoModel<out Any> = UIInfoModel<Any>()

    private val requestState: MutableLiveData<UIInfoModel<*>> by lazy {
        MutableLiveData<UIInfoModel<*>>()
    }

    private lateinit var tencentIMManager: TencentIMManager

    internal fun addToRecordTipInfo(wrapModel: TipWrapModel): Job =
        viewModelScope.launch(Dispatchers.IO) {
            // Taken once and used both as the tip's msgTime and as the duration of a newly created
            // group.
            val time = currentTime()
            val tipModel = wrapModel.tip.copy(
                msgTime = time
            )
            // A new group starts when the list is empty or the last group's id differs from this
            // tip's tipId. Consecutive tips with the same tipId are appended to the last group, so
            // the tip is inserted into the database once per run.
            if (recordTipInfo.isEmpty() || recordTipInfo.last().id != tipModel.tipId) {
                val tipEntity: TipEntity = async(Dispatchers.IO) {
                    insertTip(tipModel)
                }.await()
                val templateTipModel = toTemplate(tipEntity).copy(
                    duration = time,
                    tipsList = arrayListOf(tipModel)
                )
                recordTipInfo.add(templateTipModel)
            } else {
                // The group keeps the duration of its first tip, and only its tips list grows.
                recordTipInfo.last().tipsList.add(tipModel)
            }
        }

    // 生成二维码图片
    private suspend fun createQRImage(
        content: String,
        width: Int,
        height: Int
    ): Bitmap =
        withContext(Dispatchers.IO) {
            createQRImageBitmap(content, width, height)
        }

    // 人脸识别获取bizToken
    internal suspend fun getBizToken(idCardNumber: String, idCardName: String): String =
        withContext(Dispatchers.IO) {
            val client = FaceClient(
                DraraRaSDK.faceConfig.url,
                DraraRaSDK.faceConfig.appId,
                DraraRaSDK.faceConfig.privateKey
            )
            val request = FaceRequest()
            val bizData = FaceBizData()
            // The transaction number looked up by transactionId is sent as the bizToken, so
            // transactionId must be set first.
            val transactionNo = database.transactionDao().queryTransactionNoById(transactionId)
            bizData.bizToken = transactionNo
            bizData.idCardNumber = idCardNumber
            bizData.idCardName = idCardName
            request.bizModel = bizData
            Logger.getLogger("faceVerify")
                .debug("bizToken：${bizData.bizToken}，idcardNumber：$idCardNumber，idCardName：$idCardName")
            try {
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

    internal fun compareVoiceKeyword(keywords: List<String>, keyword: String): Boolean {
        // The keyword holds "|"-separated alternatives, and any one exactly equal to an element of
        // keywords matches. For example, "同意|是的" matches when keywords contains "是的". An empty
        // keyword matches only if keywords contains "".
        keyword.split("|").forEach {
            if (keywords.contains(it)) {
                return true
            }
        }
        return false
    }

    /**
     * Whole seconds since startRecordTimeMill, rounded to nearest. For example, a start at 1000 ms
     * and now at 13600 ms gives 12.6 s, which rounds to 13. While startRecordTimeMill is still 0,
     * this is seconds since the epoch.
     */
    private fun currentTime(): Int =
        ((System.currentTimeMillis() - startRecordTimeMill) / 1000f).roundToInt()

    private fun obtainCopyResult(clickModel: TipWrapModel, index: Int, content: String) {
        // Nothing happens unless the template action is enabled for this tip and index.
        if (!templateActionEnable(clickModel, index)) return
        if (clickModel.tip.templateType == TemplateType.COPY_CA) {
            // Loading is shown before validation and cleared again on empty content or an error
            // result.
            setRequestStateInfo(UIInfoModel<Any>(true))
            val value = content
            if (value.isNullOrEmpty()) {
                setRequestStateInfo(UIInfoModel<Any>(false))
                message.postValue(LiveDataEvent("无法获取签字，请重新签字"))
                return
            }
            // Uncaught exceptions go to the handler, which only prints the stack trace.
            viewModelScope.launch(coroutineExceptionHandler) {
                val result = async {
                    requestSign(value)
                }.await()
                if (result is ResponseResult.Success) {
                    // Read before the nested launch, so the handler gets the value current when
                    // the sign result arrives.
                    val wrapModel = currentModel
                    viewModelScope.launch {
                        handleSignSuccess(wrapModel, result)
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
        transactionId: Int,
        fileName: String
    ) {
        // For the same tip id, the previous model is copied so fields not listed here carry over.
        // Either branch resets downloadState to NOT_PLAYED and posts the result.
        if (pdfWrapModel != null && pdfWrapModel?.tipWrapModel?.tip?.id == clickTip.tip.id) {
            pdfWrapModel = pdfWrapModel?.copy(
                urlModel = urlModel,
                tipWrapModel = clickTip,
                downloadState = AudioPlayState.NOT_PLAYED,
                downloadUrl = downloadUrl,
                fileName = fileName,
                transactionId = transactionId,
            )
            pdfDialog.postValue(pdfWrapModel)
        } else {
            pdfWrapModel = PDFWrapModel(
                tipWrapModel = clickTip,
                urlModel = urlModel,
                downloadState = AudioPlayState.NOT_PLAYED,
                downloadUrl = downloadUrl,
                fileName = fileName,
                transactionId = transactionId,
            )
            pdfDialog.postValue(pdfWrapModel)
        }
    }

    private fun getUserIdByRole(roleName: String, transactionId: Int): String {
        // BOTH records use one shared user id for every role. Otherwise REMOTE_1 roles map to the
        // policy holder, and every other source, LOCAL included, maps to the insured.
        return if (recordType == RecordType.BOTH) {
            VideoCallUtil.getBothUserId(transactionId)
        } else if (RecognitionSource.REMOTE_1 == getRecognitionSourceByRole(roleName)) {
            VideoCallUtil.getPolicyHolderUserId(transactionId)
        } else {
            VideoCallUtil.getInsuredUserId(transactionId)
        }
    }

    /**
     * Roles are matched by their exact string. isBoth only has an effect for BOTH records, where
     * it turns REMOTE_1 into ALL for non-salesperson roles.
     */
    private fun getRecognitionSourceByRole(englishName: String, isBoth: Boolean = false): RecognitionSource =
        when (recordType) {
            RecordType.LOCAL -> {
                RecognitionSource.LOCAL
            }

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

    private fun initIM(transactionId: String, sig: TRTCSignModel) {
        // Only the first call creates the manager. Later calls with another transactionId or sig
        // are ignored.
        if (!::tencentIMManager.isInitialized) {
            tencentIMManager =
                TencentIMManager(context, transactionId, sig, getTencentIMListener(this@RecordViewModel))
        }
    }

    private fun isAudioPlaying(): Boolean {
        // There is no else branch, so this when only compiles while every PlayerState value is
        // listed.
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
     * Returns true when items is empty.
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
}
