package com.drarara.sdk.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import com.drarara.common.data.LiveDataEvent
import com.drarara.common.extension.tipUrls
import com.drarara.common.retrofit.ResponseResult
import com.drarara.sdk.api.record.PDFInfo
import com.drarara.sdk.base.BaseViewModel
import com.drarara.sdk.base.UIInfoModel
import com.drarara.sdk.data.database.AppDatabase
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
import com.drarara.sdk.data.repository.RecordRepository
import com.drarara.sdk.data.type.RecordType
import com.drarara.sdk.ui.record.data.AudioPlayState
import com.drarara.sdk.ui.record.data.PDFWrapModel
import com.drarara.sdk.ui.record.data.Recognize
import com.drarara.sdk.ui.record.data.TipItemModel
import com.drarara.sdk.ui.record.data.TipWrapModel
import com.drarara.sdk.ui.record.data.UrlModel
import com.drarara.sdk.viewmodel.im.IMModel
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class RecordViewModel : BaseViewModel() {

    lateinit var database: AppDatabase

    lateinit var recordRepository: RecordRepository

    /**
     * 业务id
     */
    var transactionId = 0

    /**
     * 录制的方式
     */
    var recordType: RecordType = RecordType.LOCAL

    /**
     * 当前播放的音频是否为 pdf 音频
     */
    private var isPDFPlay = false

    /**
     * 当前执行的 url 的 model
     */
    private var currentUrlModel: UrlModel? = null

    /**
     * pdf信息封装
     */
    var pdfWrapModel: PDFWrapModel? = null

    /**
     * 远程地址定位
     */
    var remoteLocationInfo: IMModel.Location? = null

    /**
     * 被保险人地址定位
     */
    var insuredLocationInfo: IMModel.Location? = null

    private fun obtainFaceIdAuth(image: Bitmap, tipWrapModel: TipWrapModel, url: Int) {
        // The loading state is shown before the request is launched.
        setRequestStateInfo(UIInfoModel(true))
        Timber.tag("faceVerify").d("开始验证人脸")
        viewModelScope.launch(getCoroutineExceptionHandler()) {
            faceIdAuthRequest(tipWrapModel, image)
        }
    }

    /**
     * 开始播放音频
     */
    fun onAudioStart() {
        if (isPDFPlay) {
            // With no pdfWrapModel this posts null to the dialog.
            pdfDialog.postValue(pdfWrapModel?.copy(audioPlayState = AudioPlayState.PLAYING))
        } else {
            val tipWrapModel = getCurrentModel()
            // handleIndex must be a valid index into items.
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
        if (isPDFPlay) {
            pdfDialog.postValue(pdfWrapModel?.copy(audioPlayState = AudioPlayState.PLAYED))
            // Cleared here so the next audio callback updates the tip item instead of the PDF
            // dialog.
            isPDFPlay = false
        } else {
            val tipWrapModel = getCurrentModel()
            val handleItem = getCurrentModel().run { items[handleIndex] }
            // 更新当前播放的 item 的音频状态
            handleItem.audioPlayState = AudioPlayState.PLAYED
            updateTipItemModel()
            // 是否可以进入到下一步
            // 当前链接已完成，则直接进入下一步
            if (handleItem.isLinkCompleted) {
                startHandleItemContent(tipWrapModel)
            } else {
                val model = tipWrapModel.tip.template
                // 支持直接浏览链接和 pdf 的情况
                if (model is Web || model is PDF || model is PDFSignature || model is AgentLicense) {
                    val list =
                            handleItem.speechContent.tipUrls()
                    // Text with no links leaves the flow waiting here.
                    if (list.isNotEmpty()) {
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
        setRequestStateInfo(UIInfoModel(true))
        // Recorded before the request starts, so it already points at this url while the request
        // is in flight.
        currentUrlModel = url
        viewModelScope.launch(getCoroutineExceptionHandler()) {
            // 需要获取到 业务id
            val transaction = database.transactionDao().queryTransactionById(transactionId)
            // 业务编号
            val transactionNo = transaction?.transactionNo ?: return@launch
            val param = PDFInfo(
                    transactionNo,
                    url.riskCode,
                    url.fileCode ?: ""
            )
            // Only the exact value "Y" opens the audio alongside the PDF; any other value,
            // including null, fetches the PDF alone.
            if (url.broadcast != "Y") {
                // 不同开音频，只请求 pdf
                val result = recordRepository.pdfFile(param)
                if (result is ResponseResult.Error) {
                    message.postValue(LiveDataEvent(result.message))
                } else if (result is ResponseResult.Success) {
                    displayPDF(tipWrapModel, url, result.data, linkIndex, null)
                }
                setRequestStateInfo(UIInfoModel(false))
            } else {
                // 说明是 pdf + 音频同开的情况
                url.fileCode ?: return@launch
                // 同时执行两个请求
                val voiceRequest = async {
                    pdfVoice(url)
                }
                val pdfRequest = async {
                    pdf(param)
                }
                // 等待两个请求都完成
                val voiceResult = voiceRequest.await()
                val pdfResult = pdfRequest.await()
                // A voice error is reported before a PDF error, and only one message is posted.
                // The PDF is shown only when both succeed.
                if (voiceResult is ResponseResult.Error) {
                    message.postValue(LiveDataEvent(voiceResult.message))
                } else if (pdfResult is ResponseResult.Error) {
                    message.postValue(LiveDataEvent(pdfResult.message))
                } else if (voiceResult is ResponseResult.Success && pdfResult is ResponseResult.Success) {
                    displayPDF(tipWrapModel, url, pdfResult.data, linkIndex, voiceResult.data)
                }
                setRequestStateInfo(UIInfoModel(false))
            }
        }
    }

    @Throws(JSONException::class)
    private fun resetMetaByKey(array: JSONArray, key: String) {
        // 原生删除
        val length = array.length()
        // An empty array is left untouched.
        if (length > 0) {
            run {
                var i = 0
                while (true) {
                    // Every element must parse as a JSONObject, or a JSONException propagates to
                    // the caller. Only the first entry whose "key" matches is removed, so older
                    // duplicates stay in the array.
                    if (JSONObject(array[i].toString()).optString("key") == key) {
                        array.remove(i)
                        return@run
                    }
                    // Stops after index length - 1; for length 3 it checks i = 0, 1, 2. Removing
                    // an entry returns at once, so the shrunken array is never indexed past its
                    // end.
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
        // Being an expression, this when must cover every template type, so a new type needs its
        // own branch here.
        return when (val model = template) {
            is Copy, is CopyCA, is Web, is PDF, is PDFSignature, is Certificate, is Text, is Signature, is SignatureCA, is AgentLicense -> {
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
                TipWrapModel(
                        items = arrayListOf(
                                TipItemModel(
                                        voiceContent = model.voiceContent,
                                        speechContent = model.speechContent,
                                        recognize = Recognize.VoiceRecognize(
                                                audioData = getRecognitionSourceByRole(model.executeRole)
                                        )
                                )
                        ),
                        tip = this,
                        recordType = recordType
                )
            }
            is IDCard -> {
                TipWrapModel(
                        items = arrayListOf(
                                TipItemModel(
                                        voiceContent = model.voiceContent,
                                        speechContent = model.speechContent,
                                        recognize = Recognize.IDCardRecognize(
                                                audioData = getRecognitionSourceByRole(model.executeRole)
                                        )
                                )
                        ),
                        tip = this,
                        recordType = recordType
                )
            }
            is FaceId -> {
                val items = arrayListOf(
                        TipItemModel(
                                voiceContent = model.voiceContent,
                                speechContent = model.speechContent,
                                recognize = Recognize.FaceIDAuthRecognize(
                                        audioData = getRecognitionSourceByRole(model.executeRole, true)
                                )
                        )
                )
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
                                        audioData = getRecognitionSourceByRole(model.executeRole)
                                )
                        )
                )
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
                                                audioData = getRecognitionSourceByRole(model.executeRole)
                                        )
                                )
                        ),
                        tip = this,
                        recordType = recordType
                )
                tip
            }
        }
    }

    /**
     * 保存地址以及定位到当前 model 的 meta 中
     */
    private suspend fun saveAddressToMeta() {
        // Returns silently when the transaction or its meta is missing, so nothing is saved.
        val transaction = database.transactionDao().queryTransactionById(transactionId) ?: return
        val meta = transaction.transactionMeta ?: return
        try {
            val array = JSONArray(meta)
            // 投保人
            run { this@RecordViewModel.resetMetaByKey(array, "appentAddress") }
            val appnAddressObj = JSONObject()
            appnAddressObj.put("key", "appentAddress")
            appnAddressObj.put("name", "投保人地址定位")
            // Joined with no separator; textForDisplay "A" and district "B" give "AB". A null
            // location stores an empty string rather than dropping the key.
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
            // The database is written only after all four entries are built. Any exception before
            // this leaves the stored meta as it was, and the error is only printed.
            val result = array.toString()
            database.transactionDao().updateTransactionMetaById(transaction.id, result)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
