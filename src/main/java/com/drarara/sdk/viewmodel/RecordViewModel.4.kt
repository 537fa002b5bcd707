package com.drarara.sdk.viewmodel

import androidx.lifecycle.viewModelScope
import com.drarara.sdk.base.BaseViewModel
import com.drarara.sdk.data.model.Template
import com.drarara.sdk.data.type.RecognitionAction
import com.drarara.sdk.data.type.RecognitionType
import com.drarara.sdk.data.type.RecordType
import com.drarara.sdk.ui.record.data.AudioActionState
import com.drarara.sdk.ui.record.data.AudioPlayState
import com.drarara.sdk.ui.record.data.CheckState
import com.drarara.sdk.ui.record.data.PDFWrapModel
import com.drarara.sdk.ui.record.data.RecognitionActionModel
import com.drarara.sdk.ui.record.data.RecognitionState
import com.drarara.sdk.ui.record.data.RecordAction
import com.drarara.sdk.ui.record.data.RecordModel
import com.drarara.sdk.ui.record.data.RecordState
import com.drarara.sdk.ui.record.data.TipItemModel
import com.drarara.sdk.ui.record.data.TipWrapModel
import com.drarara.sdk.ui.record.data.UrlModel
import com.drarara.sdk.ui.record.type.AuditItemModel
import com.drarara.sdk.ui.record.type.AuditScoreModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

internal class RecordViewModel: BaseViewModel() {
    /*** 配置信息 ***/
    internal var recordType: RecordType = RecordType.LOCAL
    internal var recordState: RecordState = RecordState.WAIT
    /*** 当前录制页面塞入实体 ***/
    internal val tipModels =  ArrayList<ArrayList<TipWrapModel>>()
    @Volatile
    internal var secondTipIndex: Int = 0
    internal var videoCallNumber: Int = 0
    internal var pdfWrapModel: PDFWrapModel? = null
    private var currentUrlModel: UrlModel? = null
    private var autoPlayVoice: Boolean = false

    private fun showAuditItems() {
        viewModelScope.launch {
         val items = ArrayList<AuditItemModel>()
         tipModels.forEach { tips ->
              val ts = ArrayList<TipWrapModel>()
              tips.forEach { tip ->
                  if (tip.tip.template.buckleScore > 0) {//需要参与审核的项目
                      ts.add(tip)
                  }
               }
              if (ts.isNotEmpty()) {
                  val main = async(Dispatchers.IO) { auditTip(this@RecordViewModel, ts) }.await()
                  items.add(AuditItemModel(main.id, main.sequenceNumber, main.mainTitle, ArrayList(ts)))
              }
          }
         if (items.isEmpty()) {
             audit.postValue(arrayListOf(AuditScoreModel(100, 100)))
         } else {
             var totalScore = 0
             var obtainedScore = 0
             items.forEach { item ->
                 item.items.forEach { model ->
                     val tip = model.tip
                     val bonusScore = if (tip.faceIsOpen) { tip.faceBuckleScore } else { 0 }
                     totalScore += (tip.template.buckleScore + bonusScore)
                     //处理人脸识别
                     if (tip.faceIsOpen && model.faceRecognizeSuccess) {
                         obtainedScore += tip.faceBuckleScore
                     }
                     val idx = if (model.tip.template is Template.SignatureVoice) 1 else 0
                     val item = model.items[idx] as TipItemModel
                     if (item.recognize?.state == RecognitionState.SUCCEED) {
                         obtainedScore += tip.template.buckleScore
                     }
                 }
             }
             Timber.tag("").d("" + obtainedScore + "/" + totalScore)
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
        val item = model.items[model.handleIndex] as TipItemModel
        if (!item.isLinkCompleted) {
            return
        }
        if (model.tip.canPlayVoice &&
            item.audioPlayState != AudioPlayState.PLAYED
        ) { return }//如果有音频没有播放
        val template = model.tip.template
        if (template is Template.Web ||
            template is Template.Text ||
            template is Template.PDF ||
            template is Template.PDFSignature ||
            template is Template.AgentLicense ||
            template is Template.Certificate
        ) {
            item.setItemCompleted(true)
            if (currentModel.tip.isAutoChoose) {//自动选择时默认勾选
                item.checkState = CheckState.CHECKED
            }
            updateTipItemModel()
        } else if (template is Template.IDCard) {
            startIDCardRecognize(currentModel, currentModel.handleIndex)
        } else if (template is Template.SignatureVoice){
            if (model.handleIndex == 1) {//开始录音
                startVoiceRecognize(model, model.handleIndex)
            }
        } else if (template is Template.PDFVoice ||
                   template is Template.Voice) {
            startVoiceRecognize(model, model.handleIndex)
        } else if (template is Template.Signature ||
                   template is Template.SignatureCA ||
                   template is Template.Copy ||
                   template is Template.CopyCA) {
            when(recordType) {
                RecordType.LOCAL -> {
                    obtainLocalSignatureInfo(currentModel, currentModel.handleIndex)
                }
                RecordType.TRIPARTITE -> {
                        sendSignContent(videoCallNumber, currentModel)
                }
                else -> {}
            }
        } else if (template is Template.FaceId) {
            startFaceRecognize(model, model.handleIndex)
        }
    }

    /**
     * 停止录音识别
     */
    private fun stopVoiceRecognize(model: TipWrapModel) {
        val item = model.items[model.handleIndex] as TipItemModel
        item.recognize?.let {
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
        if (!templateActionEnable(model, handleIndex)) {return}
        if (!currentModel.tip.faceIsOpen) {return}
        if (recordState != RecordState.WAIT &&
            recordState != RecordState.AUDIT) {
            val item = model.items[model.handleIndex] as TipItemModel
            item.recognize?.let {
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
        stopTTSPlay()
        val model = currentModel
        stopVoiceRecognize(model)
        stopFaceRecognize(model)
        stopIDCardRecognize(model)
        currentUrlModel = null
    }

    /**
     * 切换上一个二级Tip
     */
    private suspend fun switchPreviousSecond() {
        val index = secondTipIndex
        if (index > 0) {
            setRecordModel(RecordModel(RecordAction.PREVIOUS))
            stopTipFunction()
            pdfWrapModel = null
            updateToRecordTipInfo(currentModel)
            val switchIndex = index - 1
            switchToSecond(switchIndex, false)
        }
    }

    /**
     * 切换至指定的二级Tip
     */
    private suspend fun switchToSecond(toSecondIndex: Int, isForward: Boolean) {
        withContext(Dispatchers.IO) {
            switchToSecondTips(toSecondIndex, isForward)
        }
    }

    /**
     * 真实点击选择
     */
    internal fun switchToItem(handleIndex: Int) {
        val model = currentModel
        if (model.items.size <= handleIndex) {
            return
        }
        val item = model.items[handleIndex] as TipItemModel
        item.resetWithFailedCount()
        item.checkState = CheckState.HANDLING
        item.autoNext = true
        model.handleIndex = handleIndex
        updateSecondTips(model)
        if (model.tip.canPlayVoice &&
            (recordType == RecordType.LOCAL || autoPlayVoice)) {
            actionAudio(model, AudioActionState.PLAY, model.handleIndex)
        } else {
            if (item.isLinkCompleted) {
                startHandleItemContent(model)
            }
        }
    }
}
