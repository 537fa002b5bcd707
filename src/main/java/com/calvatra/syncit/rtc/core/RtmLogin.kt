/*
 * Signs a user in to Agora RTM inside the initializer's coroutine scope, in a fixed order. It
 * makes two HTTP requests on the IO dispatcher, one after the other: first for register info
 * holding the app id, then for a token. Each response is checked through nested success flags, and
 * any failure is reported on the main thread and stops the sequence before a client exists. With
 * both values it creates an RtmClient, logs in, and on success creates and joins the room channel.
 * It stores the client and channel on the initializer as rtmClient and rtmChannel, which
 * releaseRtm later releases and clears.
 */
package com.calvatra.syncit.rtc.core

import android.content.Context
import android.net.ParseException
import android.util.Log
import app.rtc.listener.RtmChannelEventLogger
import app.rtc.listener.RtmClientEventLogger
import com.calvatra.syncit.network.ServiceException
import com.calvatra.syncit.rtc.facade.callback.RtcErrorInfo
import com.google.gson.JsonIOException
import com.google.gson.JsonParseException
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import io.agora.rtm.RtmClient
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import retrofit2.HttpException

// Fetches the RTM app id and token, then logs in and joins the room channel.
internal fun RtmInitializer.loginRtm(
    userId: String,
    context: Context,
    decryptUserId: String,
    roomCode: String,
    callback: RtmInitializer.Callback
) {
    // The launch runs on Main, so the null checks and client creation happen there, while each
    // request switches to IO.
    scope.launch(Dispatchers.Main) {
        val registerInfo = withContext(Dispatchers.IO) {
            try {
                // The response is checked in three layers: HTTP status, then the outer entity's
                // isSuccess and code, then the inner result and resultMessage. Each failing layer
                // throws, so one catch handles them all.
                val response = RtcManager.getInstance().getRtcApiService().fetchRegisterInfo()
                if (response.isSuccessful) {
                    // A missing body or field becomes a ServiceException with code 1, the code
                    // used for every locally detected gap.
                    val entity =
                        response.body() ?: throw ServiceException(1, "获取即时消息模块 AppId 响应体为空")
                    if (entity.isSuccess) {
                        val rtmBase = entity.content
                            ?: throw ServiceException(1, "获取即时消息模块 AppId 外部 content 为空")
                        if (rtmBase.isSuccess) {
                            val innerBase = rtmBase.content
                                ?: throw ServiceException(1, "获取即时消息模块 AppId 内部 content 为空")
                            val appId = innerBase.appId
                            // A null or blank app id counts as failure. Otherwise the whole
                            // innerBase is returned, because registerInfo.appId is read later.
                            if (appId.isNullOrBlank()) {
                                throw ServiceException(1, "获取即时消息模块 AppId 为空")
                            } else {
                                innerBase
                            }
                        } else {
                            throw ServiceException(
                                rtmBase.result.toInt(),
                                rtmBase.resultMessage
                            )
                        }
                    } else {
                        throw ServiceException(entity.code, entity.message)
                    }
                } else {
                    // A non-2xx status throws HttpException so the catch can show its status code.
                    throw HttpException(response)
                }
            } catch (throwable: Throwable) {
                withContext(Dispatchers.Main) {
                    val errorInfo = RtcErrorInfo.ERROR_REQUEST_RTM_APP_ID
                    // The message is picked by exception type. A ServiceException keeps its own
                    // message, and a 500 response gives the HTTP message with 500 appended.
                    errorInfo.message = when (throwable) {
                        is ServiceException -> throwable.message ?: "服务器未知异常"
                        is UnknownHostException -> "域名解析异常"
                        is SocketTimeoutException -> "请求网络超时"
                        is HttpException -> "服务器访问异常 code：${throwable.code()}"
                        is JsonParseException, is ParseException, is JSONException, is JsonIOException -> "数据解析异常"
                        else -> throwable.message ?: "未知异常"
                    }
                    // Errors from this request go to the initializer's listener, not to the
                    // callback parameter.
                    listener?.onError(errorInfo)
                }
                null
            }
        } ?: return@launch
        // The token is requested for the prefixed userId; for example, "42" becomes "base-42".
        val newUserId = "base-${userId}"
        val rtmToken = withContext(Dispatchers.IO) {
            try {
                val response = RtcManager.getInstance().getRtcApiService().fetchRtmToken(newUserId)
                if (response.isSuccessful) {
                    val entity =
                        response.body()
                            ?: throw ServiceException(1, "获取即时消息模块Token 响应体为空")
                    if (entity.isSuccess) {
                        val rtmToken = entity.content
                            ?: throw ServiceException(1, "获取即时消息模块 Token 上层 content 为空")
                        if (rtmToken.isSuccess) {
                            val contentToken = rtmToken.content
                            if (contentToken.isNullOrBlank()) {
                                throw ServiceException(1, "获取即时消息模块 Token 为空")
                            } else {
                                // The isNullOrBlank check above guarantees that content is
                                // non-null here.
                                rtmToken.content!!
                            }
                        } else {
                            throw ServiceException(rtmToken.result.toInt(), rtmToken.resultMessage)
                        }
                    } else {
                        throw ServiceException(entity.code, entity.message)
                    }
                } else {
                    throw HttpException(response)
                }
            } catch (throwable: Throwable) {
                withContext(Dispatchers.Main) {
                    val errorInfo = RtcErrorInfo.ERROR_REQUEST_RTM_TOKEN
                    errorInfo.message = when (throwable) {
                        is ServiceException -> throwable.message ?: "服务器未知异常"
                        is UnknownHostException -> "域名解析异常"
                        is SocketTimeoutException -> "请求网络超时"
                        is HttpException -> "服务器访问异常 code：${throwable.code()}"
                        is JsonParseException, is ParseException, is JSONException, is JsonIOException -> "数据解析异常"
                        else -> throwable.message ?: "未知异常"
                    }
                    listener?.onError(errorInfo)
                }
                null
            }
        }
        // A failed token request stops here, before any client is created.
        if (rtmToken == null) {
            return@launch
        }
        // The client gets the application context rather than the passed context and is stored in
        // the shared rtmClient field.
        rtmClient = RtmClient.createInstance(
            context.applicationContext,
            registerInfo.appId,
            RtmClientEventLogger()
        )
        // The login identity is built from decryptUserId with the same prefix, while the token
        // above was fetched for userId.
        rtmClient?.login(rtmToken, "base-" + decryptUserId, object : ResultCallback<Void> {
            override fun onSuccess(result: Void?) {
                Log.d("EBIZ_RTC", "RTM login success!")
                // The channel is named by roomCode. Its join result goes to RtmJoinCallback, whose
                // success path calls listener.onSuccess.
                rtmChannel = rtmClient?.createChannel(roomCode, RtmChannelEventLogger())
                rtmChannel?.join(RtmJoinCallback(this@loginRtm))
            }

            override fun onFailure(errorInfo: ErrorInfo) {
                Log.d(
                    "EBIZ_RTC",
                    "RTM login failure! errorCode=${errorInfo.errorCode}errorDesc=${errorInfo.errorDescription}"
                )
                // The failure is posted to the main dispatcher, so callback.onError runs on the
                // main thread like the other error paths.
                scope.launch(Dispatchers.Main) {
                    callback.onError(
                        RtcErrorInfo.ERROR_LOGIN_RTM.apply { message = errorInfo.errorDescription ?: "未知异常" }
                    )
                }
            }
        })
    }
}
