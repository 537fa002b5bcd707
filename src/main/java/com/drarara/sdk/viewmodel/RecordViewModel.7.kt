package com.drarara.sdk.viewmodel

import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.tencent.qcloudtts.exception.TtsNotInitializedException
import com.drarara.sdk.base.BaseViewModel
import com.drarara.sdk.base.UIInfoModel
import com.drarara.sdk.data.model.TRTCSignModel
import com.drarara.sdk.data.model.Template
import com.drarara.sdk.data.type.UrlType
import com.drarara.sdk.ui.record.data.AudioActionState
import com.drarara.sdk.ui.record.data.AudioPlayState
import com.drarara.sdk.ui.record.data.PDFWrapModel
import com.drarara.sdk.ui.record.data.RecordAction
import com.drarara.sdk.ui.record.data.RecordModel
import com.drarara.sdk.ui.record.data.RecordState
import com.drarara.sdk.ui.record.data.RecordStopActionState
import com.drarara.sdk.ui.record.data.SignDataModel
import com.drarara.sdk.ui.record.data.TipItemModel
import com.drarara.sdk.ui.record.data.TipWrapModel
import com.drarara.sdk.viewmodel.im.IMModel
import com.drarara.sdk.viewmodel.im.TencentIMManager
import com.drarara.sdk.viewmodel.im.isRemoteRole
import com.drarara.sdk.viewmodel.im.sendSignContent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RecordViewModel : BaseViewModel() {

    private var autoPlayVoice = false

    /**
     * 被保人定位信息
     */
    private var insuredLocationInfo: IMModel.Location? = null

    /**
     * 远程人定位信息
     */
    private var remoteLocationInfo: IMModel.Location? = null

    private var isPDFPlay = false

    private var stopRecordTimeMill: Long = 0

    internal lateinit var tencentIMManager: TencentIMManager

    lateinit var tencentSig: TRTCSignModel

    /**
     * The outer list is indexed by tipIndex and each inner list by secondTipIndex.
     */
    private val tipModels = arrayListOf<ArrayList<TipWrapModel>>()

    @Volatile
    internal var secondTipIndex = 0

    @Volatile
    internal var tipIndex = 0

    internal var recordState = RecordState.WAIT

    internal var pdfWrapModel: PDFWrapModel? = null

    private var thumbnailPath: String = ""

    fun onPreviousStep() = viewModelScope.launch(Dispatchers.Main) {
        when (recordState) {
            RecordState.RECORD, RecordState.RECORD_FINISHED -> {
                // A finished recording is reopened as RECORD before stepping back.
                if (recordState == RecordState.RECORD_FINISHED) {
                    setRecordState(RecordState.RECORD)
                }
                // Stepping back within the current group takes priority over leaving it. At the
                // first item of the first group, stepping back exits.
                if (secondTipIndex > 0) {
                    //同一状态开始时，处理切换到同一状态上一个事件逻辑
                    switchPreviousSecond()
                } else if (tipIndex == 0) {
                    //录制第一个状态时，处理结束录制逻辑
                    setRecordModel(RecordModel(RecordAction.EXIT))
                } else {
                    stopTipFunction()
                    //刷新状态事件，处理切换到上一录制状态逻辑
                    setRecordModel(RecordModel(RecordAction.PREVIOUS))
                    // Assign secondTipIndex before tipIndex, so stepping back opens the previous
                    // group at its last item rather than its first.
                    secondTipIndex = tipModels[tipIndex - 1].lastIndex
                    setTipIndex(tipIndex - 1)
                }
            }
            RecordState.AUDIT -> {
                //回到最后一个状态
                setRecordState(RecordState.RECORD_FINISHED)
                // Returning from audit lands on the last item of the last group. This throws
                // NoSuchElementException if tipModels is empty.
                secondTipIndex = tipModels.last().lastIndex
                setTipIndex(tipModels.lastIndex)
            }
            RecordState.RERECORD -> {
                stopTipFunction()
                updateToRecordTipInfo(currentModel)
                setRecordState(RecordState.AUDIT)
                showAuditItems()
                updateTopTab()
            }
            RecordState.WAIT -> {
                setRecordModel(RecordModel(RecordAction.EXIT))
            }
            else -> {
            }
        }
    }

    fun pauseTTSPlay() {
        getTencentTtsController().pause()
        // The item at handleIndex must be a TipItemModel, or the cast throws ClassCastException.
        with((currentModel.items[currentModel.handleIndex] as TipItemModel)) {
            audioPlayState = AudioPlayState.PAUSE
            updateTipItemModel()
        }
    }

    @Throws(TtsNotInitializedException::class)
    fun pdfActionAudio(tipWrapModel: TipWrapModel, action: AudioActionState, index: Int) {
        val actionEnable = templateActionEnable(tipWrapModel, index)
        // Actions the template does not allow at this index are ignored silently.
        if (!actionEnable) return
        when (action) {
            AudioActionState.RESTART,
            AudioActionState.PLAY -> {
                getTencentTtsController().stop()
                // Playback is stopped before checking the PDF model. If the model or its voice
                // content is null, the method returns with audio stopped, isPDFPlay unchanged and
                // no dialog update.
                getTencentTtsController().startTts(
                    pdfWrapModel?.voiceContent ?: return,
                    getTTSHandler(this@RecordViewModel),
                    getTTSCallback(this@RecordViewModel)
                )
                isPDFPlay = true
                getPdfDialog().postValue(pdfWrapModel)
            }

            AudioActionState.PAUSE -> {
                getTencentTtsController().pause()
                // Only a copy carries the paused state. pdfWrapModel itself keeps its previous
                // audio state.
                getPdfDialog().postValue(pdfWrapModel?.copy(audioPlayState = AudioPlayState.PAUSE))
            }

            AudioActionState.RESUME -> {
                getTencentTtsController().resume()
                getPdfDialog().postValue(pdfWrapModel?.copy(audioPlayState = AudioPlayState.RESUME))
            }

            AudioActionState.STOP -> {
                // Stop posts no dialog update, so the dialog keeps showing its last posted state.
                getTencentTtsController().stop()
            }

            else -> {
            }
        }
    }

    fun rerecord(tipWrapModel: TipWrapModel) {
        viewModelScope.launch(Dispatchers.Main) {
            setRecordState(RecordState.RERECORD)
            val id = tipWrapModel.tip.id
            for ((tIndex, tip) in tipModels.withIndex()) {
                for ((sIndex, t) in tip.withIndex()) {
                    if (t.tip.id == id) {
                        secondTipIndex = sIndex
                        setTipIndex(tIndex)
                        // Only the first item whose tip id matches is selected. If nothing
                        // matches, the state is still RERECORD and both indices stay unchanged.
                        return@launch
                    }
                }
            }
        }
    }

    fun resumeTTSPlay() {
        getTencentTtsController().resume()
        with((currentModel.items[currentModel.handleIndex] as TipItemModel)) {
            audioPlayState = AudioPlayState.PLAYING
            updateTipItemModel()
        }
    }

    suspend fun saveAndUpdateTip() {
        val model = currentModel

        // The current model is written into its slot before TTS is stopped and the record info is
        // refreshed, so the stored item is the one that was just recorded.
        tipModels[tipIndex][secondTipIndex] = model
        stopTipFunction()
        updateToRecordTipInfo(model)
        // A re-record returns straight to audit instead of advancing. Otherwise the order is: next
        // item in this group, then the first item of the next group, then audit after the last
        // one.
        if (recordState == RecordState.RERECORD) {
            setRecordState(RecordState.AUDIT)
            showAuditItems()
            updateTopTab()
        } else {
            if (secondTipIndex < tipModels[tipIndex].lastIndex) {
                // The PDF model is cleared only when moving to the next item in the same group.
                // The group-change and audit branches keep it.
                pdfWrapModel = null
                switchToSecond(secondTipIndex + 1, false)
            } else {
                if (tipIndex < tipModels.lastIndex) {
                    secondTipIndex = 0
                    setTipIndex(tipIndex + 1)
                } else {
                    setRecordState(RecordState.AUDIT)
                    showAuditItems()
                    updateTopTab()
                }
            }
        }
    }

    fun saveFilesAfterStopRecord() {
        // The stop time is taken before TTS is stopped and files are saved, so it marks the stop
        // request, not the end of saving.
        stopRecordTimeMill = System.currentTimeMillis()
        stopTipFunction()
        saveFileInfoToDB()
    }

    fun sendSignContent(
        orderIndex: Int,
        tipWrapModel: TipWrapModel,
    ) {
        val template = tipWrapModel.tip.template
        // Only templates with a remote executing role send sign content. Local roles do nothing
        // here.
        if (!template.isRemoteRole()) return
        when (template) {
            is Template.SignatureCA -> {
                // Parse or send failures are caught and shown as an error message instead of
                // propagating.
                try {
                    val baseSignModel =
                        Gson().fromJson(
                            template.signData,
                            SignDataModel::class.java
                        )
                    tencentIMManager.sendSignContent(
                        msgId = getUserIdByRole(template.executeRole, orderIndex),
                        groupInfo = tipWrapModel.tip.groupInfo,
                        signTemplate = template,
                        fileCode = baseSignModel.fileCode,
                        orderNo = baseSignModel.orderNo,
                        riskCode = baseSignModel.riskCode,
                        relationFlag = baseSignModel.relationFlag,
                        idCard = baseSignModel.idCard,
                        isSame = baseSignModel.isSame,
                        isUnder18YearsOld = baseSignModel.isUnder18YearsOld ?: "",
                        relationToAppnt = baseSignModel.relationToAppnt ?: ""
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    setRequestStateInfo(UIInfoModel(errorMsg = "签字异常：${e.message}"))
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
                        msgId = getUserIdByRole(template.executeRole, orderIndex),
                        groupInfo = tipWrapModel.tip.groupInfo,
                        signTemplate = template,
                        fileCode = baseSignModel.fileCode,
                        orderNo = baseSignModel.orderNo,
                        riskCode = baseSignModel.riskCode,
                        relationFlag = baseSignModel.relationFlag,
                        idCard = baseSignModel.idCard,
                        isSame = baseSignModel.isSame,
                        isUnder18YearsOld = baseSignModel.isUnder18YearsOld ?: "",
                        relationToAppnt = baseSignModel.relationToAppnt ?: ""
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    setRequestStateInfo(UIInfoModel(errorMsg = "签字异常：${e.message}"))
                }
            }

            is Template.PDFSignature -> {
                // The last PDF_SIGNATURE link wins. Without one, nothing is sent. This branch has
                // no catch, so send failures propagate to the caller.
                val linkModel = (tipWrapModel.items[tipWrapModel.handleIndex] as TipItemModel).linkModel
                val linkModel2 = linkModel.findLast {
                    it.type == UrlType.PDF_SIGNATURE
                }
                linkModel2 ?: return
                tencentIMManager.sendSignContent(
                    msgId = getUserIdByRole(template.executeRole, orderIndex),
                    groupInfo = tipWrapModel.tip.groupInfo,
                    signTemplate = template,
                    fileCode = linkModel2.fileCode ?: "",
                    orderNo = linkModel2.orderNo ?: "",
                    riskCode = linkModel2.riskCode,
                    relationFlag = linkModel2.relationFlag ?: "",
                    idCard = linkModel2.idCard ?: "",
                    isSame = linkModel2.isSame ?: "",
                    isUnder18YearsOld = linkModel2.isUnder18YearsOld ?: "",
                    relationToAppnt = linkModel2.relationToAppnt ?: "",
                )
            }
        }
    }

    fun setAutoPlayVoice(autoPlayVoice: Boolean) {
        this.autoPlayVoice = autoPlayVoice
    }

    fun setInsuredLocationInfo(insuredLocationInfo: IMModel.Location?) {
        this.insuredLocationInfo = insuredLocationInfo
    }

    fun setRemoteLocationInfo(remoteLocationInfo: IMModel.Location?) {
        this.remoteLocationInfo = remoteLocationInfo
    }

    fun setThumbnailPath(thumbnailPath: String) {
        this.thumbnailPath = thumbnailPath
    }

    fun startFinishRecord(recordStopActionState: RecordStopActionState) {
        // This only emits a FINISHING action targeting AUDIT. recordState itself is not changed
        // here.
        setRecordModel(RecordModel(RecordAction.FINISHING, RecordState.AUDIT, actionModel = recordStopActionState))
    }
}
