package com.drarara.sdk.viewmodel

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.tencent.qcloudtts.callback.QCloudPlayerCallback
import com.tencent.qcloudtts.callback.TtsExceptionHandler
import com.drarara.common.data.LiveDataEvent
import com.drarara.sdk.R
import com.drarara.sdk.base.BaseViewModel
import com.drarara.sdk.data.model.Template
import com.drarara.sdk.data.type.RecognitionAction
import com.drarara.sdk.data.type.RecognitionType
import com.drarara.sdk.data.type.RecordType
import com.drarara.sdk.data.type.TemplateType
import com.drarara.sdk.ui.record.data.AudioActionState
import com.drarara.sdk.ui.record.data.AudioPlayState
import com.drarara.sdk.ui.record.data.CheckState
import com.drarara.sdk.ui.record.data.RecognitionActionModel
import com.drarara.sdk.ui.record.data.RecognitionState
import com.drarara.sdk.ui.record.data.Recognize
import com.drarara.sdk.ui.record.data.RecordState
import com.drarara.sdk.ui.record.data.TipItemModel
import com.drarara.sdk.ui.record.data.TipWrapModel
import com.drarara.sdk.viewmodel.im.TencentIMListener
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Members declared elsewhere in the class that are used below:
//   private val tencentTtsController: TencentTtsController
//   private fun obtainCopyResult(model: TipWrapModel, i: Int, s: String)
//   private fun obtainFaceIdAuth(bitmap: Bitmap, model: TipWrapModel, i: Int)
//   private fun saveInitInfoToDB()
//   private fun setRecordState(recordState: RecordState)
//   private fun startHandleItemContent(model: TipWrapModel)
//   private fun stopFaceRecognize(model: TipWrapModel)
//   private suspend fun switchToSecond(i: Int, z: Boolean): Unit
//   private fun templateActionEnable(model: TipWrapModel, i: Int): Boolean
//   fun updateTipItemModel()
//   val currentModel: TipWrapModel
//   val message: MutableLiveData<LiveDataEvent<String>>
//   val recognize: MutableLiveData<RecognitionActionModel>
//   fun obtainSignatureResult(model: TipWrapModel, i: Int, objectId: String)
internal class RecordViewModel : BaseViewModel() {

    /**
     * Must be assigned before updateVoiceRecognizeState reaches its failure tip, or reading it
     * throws UninitializedPropertyAccessException.
     */
    internal lateinit var context: Context

    /** 录制开始时间戳 */
    private var startRecordTimeMill: Long = 0L

    /** 录制类型 */
    internal var recordType: RecordType = RecordType.LOCAL
    /** PDF播放状态 */
    private var isPDFPlay = false

    /** 是否质检 */
    internal var isQuality = false

    /**
     * 开启证件识别 [tipWrapModel] 所要对应的记录项数据 [index] 所示
     */
    fun startIDCardRecognize(tipWrapModel: TipWrapModel, index: Int) {
        // Gating uses the passed model and index, but the work below always acts on currentModel
        // and its handleIndex item.
        if (!templateActionEnable(tipWrapModel, index)) return
        val templateType = currentModel.tip.templateType
        when(templateType) {
            TemplateType.ID_CARD -> {
                //在摄像头切换开启前,关闭人脸识别
                stopFaceRecognize(currentModel)
                val itemModel = currentModel.items[currentModel.handleIndex] as TipItemModel
                val recognize = itemModel.recognize ?: return
                //推送页面开启身份证识别信号
                recognize.state = RecognitionState.RECOGNIZING
                updateTipItemModel()
                // LiveData.value may only be set on the main thread, hence the explicit Main
                // dispatcher.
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
        viewModelScope.launch {
            // These steps run in order: switchToSecond suspends until done, and only then is the
            // first-entry info saved.
            setRecordState(RecordState.RECORD)
            startRecordTimeMill = System.currentTimeMillis()
            switchToSecond(0, false)
            //保存首次进入信息到数据库
            saveInitInfoToDB()
        }
    }

    /**
     * 开启语音识别 [tipWrapModel] 所要对应的记录项数据 [index] 所示
     */
    fun startVoiceRecognize(tipWrapModel: TipWrapModel, index: Int) {
        if (!templateActionEnable(tipWrapModel, index)) return
        val templateType = currentModel.tip.templateType
        when(templateType) {
            TemplateType.VOICE,TemplateType.SIGNATURE_VOICE,TemplateType.PDF_VOICE -> {
                val itemModel = currentModel.items[currentModel.handleIndex] as TipItemModel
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
        tencentTtsController.stop()
    }

    /**
     * 更新项目的选择状态,通知组件更新UI标志
     * @param tipWrapModel 数据加载模型
     */
    fun updateDialogState(tipWrapModel: TipWrapModel) {
        val currentTipModel = currentModel
        // Results for a tip that is no longer current are dropped.
        if (currentTipModel.tip.id != tipWrapModel.tip.id) return
        val dialogModel = tipWrapModel.items[tipWrapModel.handleIndex] as TipItemModel
        if (dialogModel.isLinkCompleted) {
            startHandleItemContent(tipWrapModel)
        }
    }

    /**
     * 更新身份证识别的结果
     * @param nameResult 识别出的姓名
     * @param numberResult 识别出的身份证号
     */
    fun updateIDCardRecognizeResult(nameResult: String,numberResult: String) = viewModelScope.launch(Dispatchers.IO) {
        applyIdCardRecognizeResult(nameResult,numberResult,this@RecordViewModel)
    }

    /**
     * 更新语音识别的结果
     * @param result 识别出的语音文字
     */
    fun updateVoiceRecognizeResult(result: String) {
        viewModelScope.launch(Dispatchers.IO) {
            applyVoiceRecognizeResult(result,this@RecordViewModel)
        }
    }

    /**
     * 执行人脸身份验证动作
     * @param tipWrapModel 数据加载模型
     * @param itemIndex 当前记录项数据所在位置
     */
    fun updateFaceIDAuthState(tipWrapModel: TipWrapModel,itemIndex: Int) {
        val currentTipModel = currentModel
        val dialogModel = currentTipModel.items[currentTipModel.handleIndex] as TipItemModel
        dialogModel.apply {
            // This return leaves updateFaceIDAuthState itself, because apply is inline, so nothing
            // below runs for non-face items.
            if (this.recognize == null || this.recognize !is Recognize.FaceIDAuthRecognize) return
            //处于身份验证中,不可执行其他操作
            isItemCompleted = false
            checkState = CheckState.HANDLING
            recognize?.state = RecognitionState.RECOGNIZING
            updateTipItemModel()
            (recognize as Recognize.FaceIDAuthRecognize).faceResult?.run {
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
        val currentTipModel = currentModel
        // This only ever sets faceRecognizeSuccess to true and never clears it. With
        // faceLocalFaceNumber 2, one detected face leaves it unchanged.
        if (!currentTipModel.tip.faceIsOpen) return
        when (recordType) {
            RecordType.LOCAL -> {
                if (faceNumber >= currentTipModel.tip.faceLocalFaceNumber) {
                    currentTipModel.faceRecognizeSuccess = true
                }
            }
            RecordType.BOTH -> {
                if (requestLocal) {
                    if (faceNumber >= currentTipModel.tip.faceRtcLocalFaceNumber) {
                        currentTipModel.faceRecognizeSuccess = true
                    }
                } else {
                    if (faceNumber >= currentTipModel.tip.faceRtcDistalFaceNumber) {
                        currentTipModel.faceRecognizeSuccess = true
                    }
                }
            }
            RecordType.TRIPARTITE -> {
                //根据判断远端是否存在人脸
                if (faceNumber >= 1) {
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
        viewModelScope.launch(Dispatchers.IO) {
            val tipModel = currentModel.tip
            // The item is read when the IO coroutine runs, not when this method was called.
            val dialogModel = currentModel.items[currentModel.handleIndex] as TipItemModel
            val autoChoose = tipModel.isAutoChoose
            // Other recognizer types are ignored entirely, without a UI refresh.
            if (dialogModel.recognize is Recognize.VoiceRecognize) {
                if (identical) {
                    dialogModel.isItemCompleted = true
                    if (autoChoose) dialogModel.checkState = CheckState.CHECKED
                    (dialogModel.recognize as Recognize.VoiceRecognize).apply {
                        this.state = RecognitionState.SUCCEED
                        //保存识别结果到数据项
                        this.voiceResult = result
                    }
                } else {
                    (dialogModel.recognize as Recognize.VoiceRecognize).apply {
                        increaseFailedCount()
                        state = RecognitionState.FAILED
                        //保存识别结果到数据项
                        voiceResult = result
                        // The tip appears on the second failure and every later one, and never in
                        // quality-check mode.
                        if (failedCount >= 2 && !isQuality) {
                            this@RecordViewModel.message.postValue(LiveDataEvent(context.getString(R.string.drarara_voice_recognize_failed_tip)))
                        }
                    }
                }
                updateTipItemModel()
                // This coroutine runs on IO, so the UI update is moved to Main.
                launch(Dispatchers.Main) {
                    updateVoiceRecognizeStateUi(this@RecordViewModel,dialogModel)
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
        if (!templateActionEnable(tipWrapModel,index)) return
        val dialogModel = tipWrapModel.items[tipWrapModel.handleIndex] as TipItemModel
        val template = tipWrapModel.tip.template
        // Only index 0 acts. Signature templates proceed only once the item is completed.
        when(index) {
            0 -> when(template) {
                is Template.Signature,is Template.SignatureCA,is Template.SignatureVoice -> if (dialogModel.isItemCompleted) obtainSignatureResult(tipWrapModel,index,signObjectId)
                is Template.CopyCA -> { // 拷贝重复签字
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
        if (!templateActionEnable(tipWrapModel,index)) return
        viewModelScope.launch(Dispatchers.IO) {
            applyUrlClick(url,tipWrapModel,this@RecordViewModel)
        }
    }

    /** 操作当前项显示的音频状态
     * **/
    private fun actionAudio(state: AudioActionState) {
        val tipModel = currentModel.tip
        val itemIndex = currentModel.handleIndex
        val itemModel = currentModel.items[currentModel.handleIndex] as TipItemModel
        // Audio is only changed while the item is HANDLING, so a finished or idle item never
        // restarts speech.
        if (itemModel.checkState != CheckState.HANDLING) {
            //不处于语音阅读状态,不对语音进行修改
            return
        }
        when(state) {
            AudioActionState.RESTART,AudioActionState.PLAY -> {
                // Any running speech is stopped first so two TTS streams never overlap.
                tencentTtsController.stop()
                // For SignatureVoice, item 0 reads voiceContent and items 1 and later read
                // signVoice.
                val ttsContent =
                    if (itemIndex > 0 && tipModel.template is Template.SignatureVoice) (tipModel.template as Template.SignatureVoice).signVoice
                    else tipModel.template.voiceContent
                tencentTtsController.startTts(ttsContent,getTTSHandler(this),getTTSCallback(this))
                isPDFPlay = false
            }
            AudioActionState.PAUSE -> tencentTtsController.pause()
            AudioActionState.RESUME -> tencentTtsController.resume()
            AudioActionState.STOP -> tencentTtsController.stop()
            else -> {}
        }
    }

    companion object {

        /**
         * Callbacks hold the view model weakly so the TTS engine does not keep it alive after it
         * is cleared.
         */
        private fun getTTSCallback(model: RecordViewModel): QCloudPlayerCallback = TencentTtsCallback(WeakReference(model))

        private fun getTTSHandler(model: RecordViewModel): TtsExceptionHandler {
            val weakModel = WeakReference(model)
            return TtsExceptionHandler {
                // postValue is used because it works from any thread.
                val event = LiveDataEvent("ErrorCode: ${it.errCode}, ErrorMsg: ${it.errMsg}")
                // If the view model is already gone, the error is dropped.
                weakModel.get()?.run {
                    message.postValue(event)
                    (currentModel.items[currentModel.handleIndex] as TipItemModel).apply { audioPlayState = AudioPlayState.NOT_PLAYED }
                    updateTipItemModel()
                }
            }
        }

        /**
         * The IM listener gets a weak reference for the same reason as the TTS callbacks.
         */
        private fun getTencentIMListener(model: RecordViewModel): TencentIMListener = TencentIMListenerImpl(WeakReference(model))
    }

}
