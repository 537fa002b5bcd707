package com.drarara.sdk.viewmodel

import android.content.Context
import android.os.Environment
import androidx.lifecycle.viewModelScope
import com.drarara.common.data.LiveDataEvent
import com.drarara.common.extension.dp
import com.drarara.common.retrofit.ResponseResult
import com.drarara.sdk.R
import com.drarara.sdk.DraraRaSDK
import com.drarara.sdk.base.BaseViewModel
import com.drarara.sdk.base.UIInfoModel
import com.drarara.sdk.data.converter.toTemplate
import com.drarara.sdk.data.database.AppDatabase
import com.drarara.sdk.data.model.TemplateSecondTipModel
import com.drarara.sdk.data.model.WeChatQRCodeModel
import com.drarara.sdk.data.repository.RecordRepository
import com.drarara.sdk.data.type.RecordType
import com.drarara.sdk.data.type.TemplateType
import com.drarara.sdk.ui.record.data.AudioPlayState
import com.drarara.sdk.ui.record.data.LocalSignatureWrapModel
import com.drarara.sdk.ui.record.data.RecordState
import com.drarara.sdk.ui.record.data.RecordStopActionState
import com.drarara.sdk.ui.record.data.TRTCErrorModel
import com.drarara.sdk.ui.record.data.TipItemModel
import com.drarara.sdk.ui.record.data.TipWrapModel
import com.drarara.sdk.ui.record.tab.TabModel
import com.drarara.sdk.viewmodel.im.TencentIMManager
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// This file shows part of the RecordViewModel class. This part covers initialisation,
// QR code and signature requests, user sign-in, cleanup and the next-step flow.
// Members declared elsewhere that this part uses:
//   private suspend fun createQRImage(content: String, width: Int, height: Int): Bitmap?
//   private fun getCoroutineExceptionHandler(): CoroutineExceptionHandler
//   private fun getTabModels(): ArrayList<TabModel>
//   private fun getTencentTtsController(): TencentTtsController
//   private fun initIM(userId: String, model: TRTCSignModel)
//   private fun isSecondTipAllChecked(model: TipWrapModel): Boolean
//   private fun resetTip(model: TemplateSecondTipModel): TipWrapModel
//   private fun saveRecordTipInfo()
//   fun setRequestStateInfo(requestStateInfo: UIInfoModel<*>)
//   private fun setTipIndex(tipIndex: Int)
//   private fun templateActionEnable(model: TipWrapModel, tipIndex: Int): Boolean
//   fun getCurrentModel(): TipWrapModel
//   fun getMessage(): MutableLiveData<LiveDataEvent<String>>
//   fun getSkip(): MutableLiveData<LiveDataEvent<String>>
//   fun getTencentSig(): TRTCSignModel
//   suspend fun saveAndUpdateTip()
//   fun setTencentSig(tencentSig: TRTCSignModel)
//   fun setThumbnailPath(thumbnailPath: String)
//   fun startFinishRecord(recordStopActionState: RecordStopActionState)
//   fun stopTTSPlay()
class RecordViewModel : BaseViewModel() {
    private var thumbnailPath = ""

    lateinit var context: Context

    var videoCallNumber = 0

    var recordType = RecordType.LOCAL
        private set

    var recordState = RecordState.WAIT

    lateinit var database: AppDatabase


    lateinit var recordRepository: RecordRepository


    /**
     * 是否有质检
     */
    var isQuality = false

    private lateinit var tencentIMManager: TencentIMManager

    fun getThumbnailPath(): String {
        return thumbnailPath
    }

    private var recordName = ""

    fun init(
        context: Context,
        recordType: RecordType,
        transactionId: Int,
        videoCallNumber: Int,
        fileName: String,
        isQuality: Boolean
    ) {
        // recordType can only change here, because its setter is private.
        this.recordType = recordType
        this.context = context
        this.transactionId = transactionId
        this.videoCallNumber = videoCallNumber
        this.recordName = fileName
        this.isQuality = isQuality
        // Created synchronously, so the request methods can use the repository right after init
        // returns. The database, by contrast, is assigned inside the coroutine below, and reading
        // it earlier throws.
        this.recordRepository = RecordRepository(context)
        viewModelScope.launch(Dispatchers.IO) {
            // The thumbnail goes to the app-specific DCIM directory, named after the record, e.g.
            // "abc" becomes ".../DCIM/abc.jpeg".
            val thumbnailPath =
                File(context.getExternalFilesDir(Environment.DIRECTORY_DCIM), "".plus(this@RecordViewModel.recordName).plus(".jpeg")).absolutePath
            this@RecordViewModel.setThumbnailPath(thumbnailPath)
            this@RecordViewModel.database = AppDatabase.getInstance(context)
            // TTS voice and speed come from the SDK-wide settings at init time. Later changes to
            // those settings are not applied here.
            getTencentTtsController().setVoiceType(DraraRaSDK.settings.voiceType)
            getTencentTtsController().setVoiceSpeed(DraraRaSDK.settings.voiceSpeed)
            //根据当前业务id获取播报语内容
            var template = this@RecordViewModel.database.tipDao()
                .queryTipAndSecondTips(transactionId).map { it.toTemplate() }
            //先添加所有tab节点
            getTabModels().clear()
            // One tab per template node, in query order.
            template.forEach {
                getTabModels().add(TabModel(false, it.node))
            }
            //添加预检tab
            getTabModels().add(TabModel(false, "预检"))
            template.forEach {
                val gridList = ArrayList<TipWrapModel>()
                // Second-level tips are ordered by ascending sort. sortedWith is stable, so equal
                // sort values keep their stored order.
                it.tipsList.sortedWith(Comparator<TemplateSecondTipModel> { first, second ->
                    first.sort.compareTo(second.sort)
                }).forEach {
                    gridList.add(resetTip(it))
                }
                // tipModels[i] holds the sorted tips of the i-th template, matching the i-th node
                // tab.
                tipModels.add(gridList)
            }
            // Selection starts at the first tip only after the models are built.
            secondTipIndex = 0
            setTipIndex(0)
        }
    }

    /**
     * Volatile because init writes it on an IO thread while other threads read it.
     */
    @Volatile
    var secondTipIndex: Int = 0

    val tipModels = ArrayList<ArrayList<TipWrapModel>>()

    var transactionId: Int = 0

    /**
     * 获取签字二维码图片
     */
    fun obtainQRCode(tipWrapModel: TipWrapModel, tipIndex: Int) {
        // The same templateActionEnable gate guards all three signature actions. When it fails,
        // the call does nothing, not even a message.
        if (!templateActionEnable(tipWrapModel, tipIndex)) return
        // Loading is shown before the coroutine starts, and both outcomes below turn it off.
        setRequestStateInfo(UIInfoModel(enableShowLoading = true))
        viewModelScope.launch(getCoroutineExceptionHandler()) {
            // A random 32-character hex id with the hyphens removed, used as the id query value in
            // the signing page URL.
            val uuid = UUID.randomUUID().toString().replace("-", "")
            val content = DraraRaSDK.vcsHost + "vcs/signaturer/signature.html?id=" + uuid
            val qrCodeBitmap =
                createQRImage(content, 80.dp, 80.dp)
            if (qrCodeBitmap == null) {
                setRequestStateInfo(UIInfoModel(enableShowLoading = false))
                getMessage().postValue(LiveDataEvent("生成二维码失败，请重试"))
            } else {
                setRequestStateInfo(UIInfoModel(enableShowLoading = false, data = WeChatQRCodeModel(qrCodeBitmap)))
            }
        }
    }

    fun obtainSignatureResult(model: TipWrapModel, tipIndex: Int, objectId: String) {
        if (!templateActionEnable(model, tipIndex)) return
        setRequestStateInfo(UIInfoModel(enableShowLoading = true))
        viewModelScope.launch(getCoroutineExceptionHandler()) {
            // 根据签字id查询签字结果
            when (val result = this@RecordViewModel.recordRepository.signatureResult(objectId)) {
                is ResponseResult.Error -> {
                    setRequestStateInfo(UIInfoModel(enableShowLoading = false))
                    getMessage().postValue(LiveDataEvent(result.message.toString()))
                }
                is ResponseResult.Success -> {
                    // On success the same model is handed back as data, so the UI knows which tip
                    // was signed.
                    setRequestStateInfo(UIInfoModel(enableShowLoading = false, data = model))
                }
                else -> {}
            }
        }
    }

    /**
     * 本地签字
     */
    fun obtainLocalSignatureInfo(tipWrapModel: TipWrapModel, tipIndex: Int) {
        if (!templateActionEnable(tipWrapModel, tipIndex)) return
        // Local signing needs no request. The wrapped model is passed straight to the UI, with no
        // loading state.
        setRequestStateInfo(UIInfoModel(data = LocalSignatureWrapModel(tipWrapModel)))
    }

    fun obtainTencentUserSign(userId: String) {
        viewModelScope.launch {
            setRequestStateInfo(UIInfoModel(enableShowLoading = true))
            val result = this@RecordViewModel.recordRepository.trtcUserSign(userId)
            when (result) {
                is ResponseResult.Error -> {
                    // A failed signature is reported through trtcErrorModel rather than the
                    // general message channel.
                    setRequestStateInfo(
                        UIInfoModel(
                            trtcErrorModel = TRTCErrorModel(
                                errorMessage = "获取签名失败，错误原因[${result.message}]"
                            )
                        )
                    )

                }
                is ResponseResult.Success -> {
                    // The signature is stored first, so getTencentSig() returns this fresh value
                    // when passed to initIM.
                    this@RecordViewModel.setTencentSig(result.data)
                    this@RecordViewModel.initIM(userId, getTencentSig())
                }
                else -> {}
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        stopTTSPlay()
        // tencentIMManager may never have been assigned, and reading an unset lateinit throws,
        // hence the isInitialized check.
        if (::tencentIMManager.isInitialized) tencentIMManager.onDestroy()
    }

    /**
     * Runs on the IO dispatcher, so every event below goes out with postValue. RECORD and
     * RECORD_FINISHED share one gate with RERECORD. A save happens only once every second-level
     * tip is checked. Any other state is ignored.
     */
    fun onNextStep() = viewModelScope.launch(Dispatchers.IO) {
        when (recordState) {
            RecordState.RECORD, RecordState.RECORD_FINISHED -> {
                val currentModel = getCurrentModel()
                if (!DraraRaSDK.skipEnabled) {
                    // Unless skipping is enabled, the step cannot advance until the current item's
                    // audio has fully played. The item at handleIndex must be a TipItemModel, or
                    // the cast throws.
                    if ((currentModel.items[currentModel.handleIndex] as TipItemModel).audioPlayState != AudioPlayState.PLAYED) {
                        getMessage().postValue(
                            LiveDataEvent(
                                context.getString(R.string.drarara_record_audio_playing_tip)
                            )
                        )
                        return@launch
                    }
                }
                // The step is not complete here. The code either blocks with "not finished", or
                // falls through to post a skip prompt and return without saving.
                if (!isSecondTipAllChecked(currentModel)) {
                    if (!DraraRaSDK.skipEnabled) {
                        // In quality mode, every template type except FACE_ID blocks. Outside
                        // quality mode, only the listed document and signature types block.
                        if (isQuality) {
                            if (currentModel.tip.templateType != TemplateType.FACE_ID) {
                                getMessage().postValue(
                                    LiveDataEvent(
                                        context.getString(R.string.drarara_record_not_finished_tip)
                                    )
                                )
                                return@launch
                            }
                            else{
                                val item = (currentModel.items[currentModel.handleIndex] as TipItemModel)
                                // Face recognition blocks only while recognize is set and
                                // failedCount is below 3. At failedCount 2 it blocks; at 3 the
                                // skip prompt is offered. A null recognize never blocks, because
                                // null == true is false.
                                if(item.recognize?.let { it.failedCount < 3 } == true){
                                    getMessage().postValue(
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
                                TemplateType.COPY_CA -> {
                                    getMessage().postValue(
                                        LiveDataEvent(
                                            context.getString(R.string.drarara_record_not_finished_tip)
                                        )
                                    )
                                    return@launch
                                }
                                TemplateType.FACE_ID -> {
                                    val item = (currentModel.items[currentModel.handleIndex] as TipItemModel)
                                    if(item.recognize?.let { it.failedCount < 3 } == true){
                                        getMessage().postValue(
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
                    // A skip prompt, not an error. FACE_ID gets its own wording.
                    if (currentModel.tip.templateType == TemplateType.FACE_ID) getSkip().postValue(
                        LiveDataEvent(
                            context.getString(R.string.drarara_record_not_face_recognition)
                        )
                    )
                    else getSkip().postValue(
                        LiveDataEvent(context.getString(R.string.drarara_record_not_all_checked))
                    )
                    return@launch
                }
                // Reached only when all second-level tips are checked.
                saveAndUpdateTip()
            }
            // Same gate as RECORD, so a change to one branch must be mirrored here.
            RecordState.RERECORD -> {
                val currentModel = getCurrentModel()
                if (!DraraRaSDK.skipEnabled) {
                    if ((currentModel.items[currentModel.handleIndex] as TipItemModel).audioPlayState != AudioPlayState.PLAYED) {
                        getMessage().postValue(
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
                                getMessage().postValue(
                                    LiveDataEvent(
                                        context.getString(R.string.drarara_record_not_finished_tip)
                                    )
                                )
                                return@launch
                            }
                            else{
                                val item = (currentModel.items[currentModel.handleIndex] as TipItemModel)
                                // Same threshold as in RECORD: blocks only for a non-null
                                // recognize with fewer than 3 failures.
                                if(item.recognize?.let { it.failedCount < 3 } == true){
                                    getMessage().postValue(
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
                                    getMessage().postValue(
                                        LiveDataEvent(
                                            context.getString(R.string.drarara_record_not_finished_tip)
                                        )
                                    )
                                    return@launch
                                }
                                TemplateType.FACE_ID -> {
                                    val item = (currentModel.items[currentModel.handleIndex] as TipItemModel)
                                    if(item.recognize?.let { it.failedCount < 3 } == true){
                                        getMessage().postValue(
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
                        getSkip().postValue(
                            LiveDataEvent(context.getString(R.string.drarara_record_not_face_recognition))
                        )
                    } else getSkip().postValue(
                        LiveDataEvent(
                            context.getString(R.string.drarara_record_not_all_checked)
                        )
                    )
                    return@launch
                }
                saveAndUpdateTip()
            }
            // In AUDIT no gate applies. Tip info is saved before the finish starts.
            RecordState.AUDIT -> {
                saveRecordTipInfo()
                startFinishRecord(RecordStopActionState.NORMAL)
            }
            else -> {

            }
        }
    }

}
