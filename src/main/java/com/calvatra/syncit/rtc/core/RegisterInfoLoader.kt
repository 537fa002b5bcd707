/*
 * Fetches the RTC register info, which carries the appId, and unwraps it through layered checks:
 * the HTTP status, the outer success flag, the inner result code, and a non-blank appId. Every
 * failure, whether thrown by the call or raised here as a ServiceException, ends in the single
 * catch. The catch maps the exception type to a message on ERROR_REQUEST_RTC_APP_ID, notifies the
 * initializer's errorListener on the main dispatcher, and returns null.
 */
package com.calvatra.syncit.rtc.core

import android.net.ParseException

import com.calvatra.syncit.network.ServiceException
import com.calvatra.syncit.rtc.entity.RegisterInfoModel
import com.calvatra.syncit.rtc.facade.callback.RtcErrorInfo
import com.google.gson.JsonIOException
import com.google.gson.JsonParseException

import java.net.SocketTimeoutException
import java.net.UnknownHostException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONException

import retrofit2.HttpException

internal suspend fun loadRegisterInfo(initializer: RtcInitializer): RegisterInfoModel? {
    return try {
        val response = RtcManager.instance.getRtcApiService().fetchRtcRegisterInfo()
        // A non-2xx response is rethrown as HttpException, so the catch can report its status
        // code.
        if (!response.isSuccessful) throw HttpException(response)

        val bodyOuter = response.body()
            ?: throw ServiceException(1, "音视频模块获取 AppId 响应体为空")
        if (!bodyOuter.isSuccess) throw ServiceException(bodyOuter.code, bodyOuter.message)

        val bodyContent = bodyOuter.content
            ?: throw ServiceException(1, "音视频模块获取 AppId 外部 content 为空")
        // The inner layer has its own result code, converted with toInt() to fit the
        // ServiceException code.
        if (!bodyContent.isSuccess) throw ServiceException(bodyContent.result.toInt(), bodyContent.resultMessage)

        val registerInfo = bodyContent.content
            ?: throw ServiceException(1, "音视频模块获取 AppId 内部 content 为空")
        // A null or blank appId is treated as a failure, so a non-null return always holds a
        // non-blank appId.
        if (registerInfo.appId.isNullOrBlank()) throw ServiceException(1, "音视频模块 AppId 为空")
        registerInfo
    } catch (e: Throwable) {
        // The listener is called on Main, and the shared error object's message is set just before
        // it is passed.
        withContext(Dispatchers.Main) {
            RtcErrorInfo.ERROR_REQUEST_RTC_APP_ID.message = when (e) {
                is ServiceException -> e.message ?: "服务器未知异常"
                is UnknownHostException -> "域名解析异常"
                is SocketTimeoutException -> "请求网络超时"
                is HttpException -> "服务器访问异常 code：${e.code()}"
                is JsonParseException, is ParseException, is JSONException, is JsonIOException -> "数据解析异常"
                else -> e.message ?: "未知异常"
            }
            initializer.errorListener?.onError(RtcErrorInfo.ERROR_REQUEST_RTC_APP_ID)
        }
        null
    }
}
