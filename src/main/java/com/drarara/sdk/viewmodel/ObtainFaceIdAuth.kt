/*
 * Sends a face verification request for the tip item being handled and records the result on it.
 * PNG to Base64 encoding of the bitmap starts at once and runs while the transaction number,
 * executor code and failure count are read. A biz token is fetched only if Baidu face config is
 * enabled and fewer than three failures have happened. A successful response marks the item
 * succeeded or failed, based on its boolean. An error response marks it failed and posts the
 * message.
 */
package com.drarara.sdk.viewmodel

import android.graphics.Bitmap
import android.util.Base64
import androidx.lifecycle.viewModelScope
import com.drarara.common.data.LiveDataEvent
import com.drarara.common.retrofit.ResponseResult
import com.drarara.sdk.DraraRaSDK
import com.drarara.sdk.api.record.FaceIdAuthInfo
import com.drarara.sdk.base.UIInfoModel
import com.drarara.sdk.data.model.Template
import com.drarara.sdk.ui.record.data.CheckState
import com.drarara.sdk.ui.record.data.RecognitionState
import com.drarara.sdk.ui.record.data.TipItemModel
import com.drarara.sdk.ui.record.data.TipWrapModel
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

suspend fun RecordViewModel.obtainFaceIdAuth(
    scope:CoroutineScope,
    tipWrapModel:TipWrapModel,
    faceIdBitmap:Bitmap
) {
    val faceIdList = tipWrapModel.tip.template
    // Throws ClassCastException unless the tip's template is Template.FaceId.
    val template = faceIdList as Template.FaceId

    // Started with DEFAULT so encoding overlaps the database query below; its result is awaited
    // while building authInfo.
    val faceImageBaseTaskImpl = scope.async(start = CoroutineStart.DEFAULT) {
        ByteArrayOutputStream().use { byteArrayOutputStream ->
            faceIdBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
            val faceImageBytes = byteArrayOutputStream.toByteArray()
            Base64.encodeToString(faceImageBytes, Base64.DEFAULT)
        }
    }

    // A transaction with no stored number is sent as an empty string.
    val transactionNo = database.transactionDao().queryTransactionNoById(transactionId) ?: ""
    //执行人（"0" - 其它；"1" - 业务员；"2" - 投保人；"3" - 被保人；）
    val executor = when (template.executeRole) {
        "业务员" -> {
            "1"
        }
        "投保人" -> {
            "2"
        }
        "被保人" -> {
            "3"
        }
        else -> {
            "0"
        }
    }
    val state = currentModel.items[currentModel.handleIndex] as TipItemModel
    // The count of earlier failures, or 0 when the item has no recognize state.
    val count = state.recognize?.failedCount?:0
    timber.log.Timber.tag("faceVerify").d("人脸识别失败次数：$count")
    // LAZY, so the token request starts only if awaited below: with count 2 it is fetched, with
    // count 3 it never starts.
    val getBizTokenDeferredImpl = scope.async(start = CoroutineStart.LAZY) {
        getBizToken(template.idCardNumber, template.idCardName)
    }

    val authInfo = FaceIdAuthInfo(
        template.idCardNumber,
        template.idCardName,
        faceImageBaseTaskImpl.await(),
        transactionNo,
        executor,
        if(DraraRaSDK.faceConfig.isEnableBaidu) "$count" else "",
        //大于等于三次人脸识别失败 ，就不获取token
        if(DraraRaSDK.faceConfig.isEnableBaidu && count<3) getBizTokenDeferredImpl.await() else "",
        if(isQuality) "0" else "1",
    )

    timber.log.Timber.tag("faceVerify").d("验证接口 - 开始调用")
    val response = recordRepository.faceIdAuthResult(authInfo)
    when (response) {
        is ResponseResult.Success -> {
            // currentModel is read again after the network call, so the result goes to whichever
            // model is current at that point.
            val model = currentModel
            if(model.tip.template is Template.FaceId){
                viewModelScope.launch {
                    val tipItemModel = model.items[model.handleIndex] as TipItemModel
                    if (response.data) {
                        tipItemModel.isItemCompleted = true
                        tipItemModel.checkState =
                            if (model.tip.isAutoChoose) CheckState.CHECKED else CheckState.HANDLING
                        tipItemModel.recognize?.state = RecognitionState.SUCCEED
                    } else {
                        //验证失败
                        tipItemModel.isItemCompleted = false
                        tipItemModel.checkState = CheckState.HANDLING
                        tipItemModel.recognize?.state = RecognitionState.FAILED
                        tipItemModel.recognize?.increaseFailedCount()

                    }
                    updateTipItemModel()
                }
            }
            // The loading view is hidden here, possibly before the launched update has run.
            setRequestStateInfo(UIInfoModel(showLoadingView = false))
            timber.log.Timber.tag("faceVerify").d("验证接口 - 成功")
        }
        is ResponseResult.Error -> {
            // Unlike the success path, this updates the item straight away, with no FaceId
            // template check.
            setRequestStateInfo(UIInfoModel(showLoadingView = false))
            //验证失败
            val item = currentModel
            val tipItemModel = item.items[item.handleIndex] as TipItemModel
            tipItemModel.isItemCompleted = false
            tipItemModel.checkState = CheckState.HANDLING
            tipItemModel.recognize?.state = RecognitionState.FAILED
            tipItemModel.recognize?.increaseFailedCount()
            updateTipItemModel()

            // The error text is wrapped in LiveDataEvent and posted to observers asynchronously.
            message.postValue(LiveDataEvent(response.message))
            timber.log.Timber.tag("faceVerify").d("验证接口 - 失败")
        }
        else -> {}
    }
}
