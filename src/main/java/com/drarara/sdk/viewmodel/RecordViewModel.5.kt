package com.drarara.sdk.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.drarara.common.data.LiveDataEvent
import com.drarara.sdk.base.BaseViewModel
import com.drarara.sdk.base.UIInfoModel
import com.drarara.sdk.data.model.LocationModel
import com.drarara.sdk.data.model.TRTCSignModel
import com.drarara.sdk.data.model.Template
import com.drarara.sdk.data.type.RoleType
import com.drarara.sdk.data.type.TemplateType
import com.drarara.sdk.ui.record.data.AudioActionState
import com.drarara.sdk.ui.record.data.AudioPlayState
import com.drarara.sdk.ui.record.data.CheckState
import com.drarara.sdk.ui.record.data.PDFWrapModel
import com.drarara.sdk.ui.record.data.RecognitionActionModel
import com.drarara.sdk.ui.record.data.RecognitionState
import com.drarara.sdk.ui.record.data.Recognize
import com.drarara.sdk.ui.record.data.RecordModel
import com.drarara.sdk.ui.record.data.RecordState
import com.drarara.sdk.ui.record.data.TipItemModel
import com.drarara.sdk.ui.record.data.TipWrapModel
import com.drarara.sdk.viewmodel.im.IMModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// This excerpt of RecordViewModel covers the handling of tip updates, signing callbacks,
// audio actions and the top tab state. Members of the class that this part uses but that
// are declared elsewhere in the class:
//   private fun currentTime(): Int
//   private fun getRecordTipInfo(): ArrayList<TemplateTipModel>
//   private fun getTabModels(): ArrayList<TabModel>
//   private fun isAudioPlaying(): Boolean
//   private fun isSecondTipAllChecked(model: TipWrapModel): Boolean
//   private fun setRecordModel(recordModel: RecordModel)
//   private fun setRecordState(recordState: RecordState)
//   internal fun setRequestStateInfo(requestStateInfo: UIInfoModel<*>)
//   private fun stopFaceRecognize(model: TipWrapModel)
//   internal fun stopIDCardRecognize(model: TipWrapModel)
//   private fun stopVoiceRecognize(model: TipWrapModel)
//   internal fun switchToItem(i: Int)
//   private suspend fun switchToSecond(i: Int, flag: Boolean)
//   fun resumeTTSPlay()
//   suspend fun saveAndUpdateTip()
//   private fun actionAudio(state: AudioActionState)
class RecordViewModel : BaseViewModel() {

    val message by lazy { MutableLiveData<LiveDataEvent<String>>() }
    val skip by lazy { MutableLiveData<LiveDataEvent<String>>() }
    /** 视频审核 */
    val audit by lazy { MutableLiveData<ArrayList<Any>>() }
    val tipModels: ArrayList<ArrayList<TipWrapModel>> = arrayListOf()
    /**
     * Valid only while tipIndex and secondTipIndex point inside tipModels. An empty list or an
     * out-of-range index throws here.
     */
    val currentModel: TipWrapModel
        get() = tipModels[tipIndex][secondTipIndex]

    val record by lazy { MutableLiveData<LiveDataEvent<RecordModel>>() }

    val secondTips by lazy { MutableLiveData<TipWrapModel>() }

    /**
     * Read from coroutines on Dispatchers.IO and after delays, so writes must be visible across
     * threads.
     */
    @Volatile
    var tipIndex = 0

    @Volatile
    var secondTipIndex = 0

    /** 语音播放完成后是否自动点击开始识别 */
    var autoPlayVoice = true

    var pdfWrapModel: PDFWrapModel? = null
    lateinit var tencentSig:TRTCSignModel

    /** 处理状态 */
    val recognize by lazy { MutableLiveData<RecognitionActionModel>() }

    /** 请求状态信息 */
    val requestState by lazy { MutableLiveData<UIInfoModel<Any>>() }

    val pdfDialog by lazy { MutableLiveData<PDFWrapModel>() }

    /** 远程定位的经纬度 */
    var remoteLocationInfo: IMModel.Location? = null

    private var recordState = RecordState.WAIT

    /** 被保人的经纬度 */
    var insuredLocationInfo: IMModel.Location? = null

    fun actionAudio(tipWrapModel: TipWrapModel, action: AudioActionState, i: Int) {
        viewModelScope.launch(Dispatchers.IO){
            // Snapshot taken when the coroutine starts. The id check below re-reads the live
            // current model.
            val currentModel = this@RecordViewModel.currentModel
            val model = currentModel.items[i] as TipItemModel
            // Acts only when no audio is playing, the tap belongs to the current tip and the item
            // has left WAIT. Otherwise a paused TTS is resumed.
            if (isAudioPlaying().not() && this@RecordViewModel.currentModel.tip.id == tipWrapModel.tip.id && model.checkState != CheckState.WAIT) {
                // For items after the first, only the item being handled may act. If it is already
                // CHECKED, the view moves to it instead of replaying audio.
                if (i > 0) {
                    when {
                        currentModel.handleIndex == i -> {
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
                    when {
                        // A tap on the first item after every item is checked replays the whole
                        // second tip rather than one item.
                        isSecondTipAllChecked(currentModel) -> {
                            switchToSecond(secondTipIndex, true)
                            return@launch
                        }
                        currentModel.handleIndex == i -> {}
                        else -> {
                            return@launch
                        }
                    }
                }
                // Any recognition running on the handled item is reset and stopped before the
                // audio action, so it does not keep running alongside the replayed prompt.
                this@RecordViewModel.currentModel.apply{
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
                actionAudio(action)
            }else {
                if (model.audioPlayState == AudioPlayState.PAUSE){
                    resumeTTSPlay()
                }
            }
        }
    }

    private fun templateActionEnable(model: TipWrapModel, i: Int): Boolean {
        val currentModel = this.currentModel
        if (currentModel.tip.id == model.tip.id && currentModel.handleIndex == i) {
            val model = currentModel.items[currentModel.handleIndex] as TipItemModel
            val tip = currentModel.tip
            // With voice enabled, the item must have finished playing (PLAYED) and be HANDLING.
            // Without voice, HANDLING alone is enough.
            if ((tip.canPlayVoice && model.audioPlayState == AudioPlayState.PLAYED && model.checkState == CheckState.HANDLING)
                    || (tip.canPlayVoice.not() && model.checkState == CheckState.HANDLING)) {
                return true
            }
        }
        return false
    }

    fun checkSecondTip(tipWrapModel: TipWrapModel, i: Int) {
        if (templateActionEnable(tipWrapModel, i).not()){
            return
        }

        val model = tipWrapModel.items[tipWrapModel.handleIndex] as TipItemModel
        if (model.isItemCompleted) {
            model.checkState = CheckState.CHECKED
            model.autoNext = false
            updateTipItemModel()
        } else {
            //文本识别失败3次 并且失败  从第三次开始
            model.recognize?.let {
                // After at least 3 failures, with the latest attempt FAILED, the item is accepted
                // as completed so recording can go on.
                if (it.failedCount >= 3 && it.state == RecognitionState.FAILED) {
                    model.isItemCompleted = true
                    model.checkState = CheckState.CHECKED
                    model.autoNext = false
                    updateTipItemModel()
                }
            }
        }
    }

    internal fun updateSigningState(signing: IMModel.Signing) {
        val model = currentModel
        if (templateActionEnable(model, model.handleIndex).not() ||
                model.tip.groupInfo != signing.groupInfo) {
            return
        }

        /** 如果是pdf签名 则区分UI 不是pdf签名 继续沿用原逻辑  */
        if (model.tip.template is Template.PDFSignature) {
            // PDF signatures clear the upload text on a copy and re-post the dialog. Other
            // templates clear the item's signature result.
            pdfWrapModel = pdfWrapModel?.copy(uploadSignText = "")
            pdfDialog.postValue(pdfWrapModel)
        } else {
            (model.items[model.handleIndex] as TipItemModel).signatureResult = ""
            updateTipItemModel()
        }
    }

    internal fun updateSignResult(result: IMModel.SignResult) {
        val model = currentModel
        if (templateActionEnable(model, model.handleIndex).not() ||
                model.tip.groupInfo != result.groupInfo) {
            return
        }

        viewModelScope.launch {
            handleSignResult(result, model, this@RecordViewModel)
        }
    }

    internal fun updateSignCancel(cancel: IMModel.SignCancel) {
        val model = currentModel
        if (templateActionEnable(model, model.handleIndex).not()) {
            return
        }

        if (model.tip.groupInfo != cancel.groupInfo) {
            return
        }

        viewModelScope.launch {
            handleSignCancel(model, this@RecordViewModel)
        }
    }

    internal fun updateTipItemModel() {
        val model = currentModel
        updateSecondTips(model)
        if ((model.items[model.handleIndex] as TipItemModel).checkState == CheckState.CHECKED) {
            if (isSecondTipAllChecked(model)) {
                // 如果是二级标题最后一个一级标题
                if (secondTipIndex == tipModels[tipIndex].lastIndex && tipIndex == tipModels.lastIndex) {
                    setRecordState(RecordState.RECORD_FINISHED)
                } else {
                    //如果不能自动到下个一级标题
                    if ((model.items[model.handleIndex] as TipItemModel).autoNext) {
                        (model.items[model.handleIndex] as TipItemModel).autoNext = false
                    } else {
                        return
                    }

                    // Certificate templates never advance automatically.
                    if (model.tip.templateType == TemplateType.CERTIFICATE) {
                        return
                    }
                    // 签章确认的时候延迟加载
                    viewModelScope.launch {
                        // Indexes are captured before the delay so that a manual switch during the
                        // wait can be detected.
                        val tipIdx = tipIndex
                        val secondIdx = secondTipIndex
                        /** 区分时间 */
                        when (model.tip.template) {
                            is Template.Signature, is Template.SignatureCA, is Template.Copy, is Template.CopyCA -> {
                                setRecordState(RecordState.Loading)
                                // Signature and copy templates show Loading and wait 3000 ms.
                                // Others wait 1500 ms.
                                delay(3000)
                            }
                            else -> {
                                delay(1500)
                            }
                        }
                        //改过索引，说明用户已完成前面的操作，直接返回面
                        setRecordState(RecordState.RECORD)
                        if (tipIdx != tipIndex || secondIdx != secondTipIndex) {
                            return@launch
                        }
                        saveAndUpdateTip()
                    }
                }
            } else {
                //同一二级标题后一个一级标题 不能自动播放语音（头像点击方式切换到此）
                switchToItem(model.handleIndex + 1)
            }
        }
    }

    internal fun updateLocation(text: String, location: IMModel.Location) {
        val roleType = when {
            // POLICYHOLDER is tested first, so text containing both codes updates only
            // remoteLocationInfo. Text with neither code updates both locations.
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
        setRequestStateInfo(UIInfoModel(data = LocationModel(roleType, location)))
    }

    private fun updateSecondTips(model: TipWrapModel) {
        // Nothing is posted for a non-current model or while in AUDIT.
        if (currentModel == model && recordState != RecordState.AUDIT) {
            secondTips.postValue(tipModels[tipIndex][secondTipIndex])
        }
    }

    private fun updateToRecordTipInfo(model: TipWrapModel) = viewModelScope.launch(Dispatchers.IO) {
        val currentTime = currentTime()
        val tip = model.tip
        val buckleScore = tip.template.buckleScore

        //此处处理AI扣分项 目前只有语音匹配模板 需要扣分判定
        val voiceItem = model.items[if (model.tip.template is Template.SignatureVoice) 1 else 0] as TipItemModel
        //AI（智能）判定结果 是否扣了AI分值
        val intelBuckleScore = if (voiceItem.recognize?.state == RecognitionState.SUCCEED) buckleScore else 0
        //判断实际模板分数  0-满分 如果大于0 就需要判断扣分 否则 不判断
        val templateResult = if (buckleScore > 0) isSecondTipAllChecked(model) && intelBuckleScore > 0 else isSecondTipAllChecked(model)
        // null when face checking is off. Otherwise faceBuckleScore on success, else 0.
        val faceResult = if (tip.faceIsOpen) if (model.faceRecognizeSuccess) tip.faceBuckleScore else 0 else null

        //此处有逻辑问题，因为可能有VeryCurrentTip 于是找到id一致的Tip和2级tip
        val tipModel = getRecordTipInfo().last()
        val secondTipModel = tipModel.tipsList.last()

        // Writes happen only when the last recorded tip and second tip carry this model's ids.
        // Otherwise nothing is changed.
        if (tipModel.id != tip.tipId || secondTipModel.id != tip.id) {
            return@launch
        }
        secondTipModel.endTime = currentTime
        secondTipModel.intelBuckleScore = intelBuckleScore
        secondTipModel.templateResult = templateResult
        secondTipModel.faceResult = faceResult
        tipModel.endTime = currentTime
    }

    private fun updateTopTab() {
        getTabModels().forEachIndexed { index, model ->
            getTabModels()[index].tabSelected = when (recordState) {
                // During AUDIT only the last tab is selected. Otherwise the tab at tipIndex is
                // selected.
                RecordState.AUDIT -> index == getTabModels().lastIndex
                else -> tipIndex == index
            }
        }
        setRecordModel(RecordModel(recordState = recordState, tabList = getTabModels()))
    }
}
