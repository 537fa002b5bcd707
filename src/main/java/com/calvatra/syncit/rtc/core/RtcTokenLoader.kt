/*
 * Requests an RTC token for the given userId and roomCode, using the same layered checks as the
 * register-info load. The checks are the HTTP status, the outer success flag, the inner result
 * code, and a non-blank token string. Any failure is caught, mapped to a message on
 * ERROR_REQUEST_RTC_TOKEN, reported on Main, and turned into a null return.
 */
package com.calvatra.syncit.rtc.core

import android.net.ParseException

import com.calvatra.syncit.network.ServiceException
import com.calvatra.syncit.rtc.facade.callback.RtcErrorInfo
import com.google.gson.JsonIOException
import com.google.gson.JsonParseException

import java.net.SocketTimeoutException
import java.net.UnknownHostException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONException

import retrofit2.HttpException

internal suspend fun loadRtcToken(initializer: RtcInitializer, userId: String, roomCode: String): String? {
    return try {
        val response = RtcManager.instance.getRtcApiService().fetchToken(userId, roomCode)
        // A non-2xx status becomes HttpException, so the error message includes the code.
        if (!response.isSuccessful) throw HttpException(response)

        val bodyOuter = response.body()
            ?: throw ServiceException(1, "音视频模块获取 Token 响应体为空")
        if (!bodyOuter.isSuccess) throw ServiceException(bodyOuter.code, bodyOuter.message)

        val bodyContent = bodyOuter.content
            ?: throw ServiceException(1, "音视频模块获取 Token 上层 content 为空")
        if (!bodyContent.isSuccess) throw ServiceException(bodyContent.result.toInt(), bodyContent.resultMessage)

        val token = bodyContent.content
        // Here the inner content is the token string itself, so a null or blank value becomes a
        // ServiceException with code 1.
        if (token.isNullOrBlank()) throw ServiceException(1, "音视频模块获取 Token 为空")
        token
    } catch (e: Throwable) {
        // Errors are reported before null is returned, so callers such as initRtcSdk only need to
        // stop on null.
        withContext(Dispatchers.Main) {
            RtcErrorInfo.ERROR_REQUEST_RTC_TOKEN.message = when (e) {
                is ServiceException -> e.message ?: "服务器未知异常"
                is UnknownHostException -> "域名解析异常"
                is SocketTimeoutException -> "请求网络超时"
                is HttpException -> "服务器访问异常 code：${e.code()}"
                is JsonParseException, is ParseException, is JSONException, is JsonIOException -> "数据解析异常"
                else -> e.message ?: "未知异常"
            }
            initializer.errorListener?.onError(RtcErrorInfo.ERROR_REQUEST_RTC_TOKEN)
        }
        null
    }
}
