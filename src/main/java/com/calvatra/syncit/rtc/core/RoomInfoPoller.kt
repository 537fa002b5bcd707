/*
 * Polls the room-info service until it reports the user is in the channel, then passes the room
 * details to a listener on the main thread. coroutinesPolling starts pollingRoomInfo on the IO
 * dispatcher within the lifecycle scope. pollingRoomInfo calls getRoomInfo every two seconds.
 * getRoomInfo unwraps the response layers and reports any failure through onError. Callers must
 * assign mServiceRequest and set polling to true before starting.
 */
package com.calvatra.syncit.rtc.core

import android.net.ParseException
import android.util.Log
import androidx.lifecycle.LifecycleCoroutineScope
import com.calvatra.syncit.network.ServiceException
import com.calvatra.syncit.network.model.ServiceRequest
import com.calvatra.syncit.rtc.entity.RoomInfoModel
import com.calvatra.syncit.rtc.entity.RtcMetadata
import com.calvatra.syncit.rtc.facade.callback.RtcErrorInfo
import com.calvatra.syncit.rtc.launcher.RtcParams
import com.google.gson.JsonIOException
import com.google.gson.JsonParseException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import retrofit2.HttpException

/**
 * 房间信息轮询器
 * @param lifecycleScope 用于协程管理的生命周期范围
 * @param rtcParams 用于提供RTC相关参数
 */
class RoomInfoPoller(private val lifecycleScope: LifecycleCoroutineScope, val rtcParams: RtcParams) {

    /**
     * Receives both results and errors, always on the main thread.
     */
    var listener: RoomInfoListener? = null
    /**
     * Sent on every poll; if it is unassigned, the access failure is caught in getRoomInfo and
     * reported through onError.
     */
    lateinit var mServiceRequest: ServiceRequest<RtcMetadata>

    /**
     * The loop reads this before its first request and after each wait, so clearing it stops
     * polling at the next check.
     */
    var polling = false
    /**
     * 是否已加入频道
     */
    var joined = false

    /**
     * 启动轮询
     */
    fun coroutinesPolling() {
        Log.d("EBIZ_RTC", "开启协程  coroutinesPolling")
        // Tied to the lifecycle scope, so the loop is cancelled with its owner.
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                pollingRoomInfo()
            }
        }
    }

    private suspend fun pollingRoomInfo() {
        Log.d("EBIZ_RTC", "开始轮询，pollingRoomInfo")
        if (!polling) return
        // The loop ends on a failed request, when the user is in the channel, or when polling is
        // cleared.
        while (true) {
            val model = getRoomInfo() ?: return
            if (model.isUserInChannel) {
                withContext(Dispatchers.Main) {
                    // A blank roomCode is reported as an error, and the break below still ends
                    // polling without a retry.
                    if (model.roomCode.isNullOrBlank()) {
                        RtcErrorInfo.ERROR_REQUEST_ROOM_INFO
                            .apply { this.message = "roomCode 不可为空" }
                            .also { listener?.onError(it) }
                    } else {
                        listener?.onRoomInfo(
                            model.roomCode!!,
                            model.isOwner,
                            model.isAudioMuted,
                            model.isCameraOpened
                        )
                        // Stops further polling and records the join.
                        polling = false
                        joined = true
                    }
                }
                break
            } else {
                // After a join, each round that finds the user outside the channel releases
                // RtcManager and keeps polling.
                if (joined) RtcManager.instance.release()
            }
            delay(2000L)
            if (!polling) return
        }
    }


    private suspend fun getRoomInfo(): RoomInfoModel? {
        try {
            Log.d("EBIZ_RTC", "开始轮询  getRoomInfo")
            val rawResponse = RtcManager.instance.mRtcApiService.fetchRoomInfo(mServiceRequest)
            // Layers are checked in order: HTTP status, body, outer success, outer content, inner
            // success, inner content. Each failure becomes an exception here.
            if (!rawResponse.isSuccessful) throw HttpException(rawResponse)
            val info =
                rawResponse.body() ?: throw ServiceException(1, "获取房间信息响应体为空")
            if (!info.isSuccess) throw ServiceException(info.code, info.message)
            val infoContent = info.content ?: throw ServiceException(1, "获取房间信息外层content为空")
            if (!infoContent.isSuccess) throw ServiceException(
                infoContent.result.toInt(),
                infoContent.resultMessage
            )
            return infoContent.content ?: throw ServiceException(1, "获取房间信息内层content为空")
        } catch (throwable: Throwable) {
            withContext(Dispatchers.Main) {
                // Turns the exception type into a user-facing message; for ServiceException the
                // server's message is used when it is present.
                val message = when (throwable) {
                    is ServiceException -> throwable.message ?: "服务器未知异常"
                    is UnknownHostException -> "域名解析异常"
                    is SocketTimeoutException -> "请求网络超时"
                    is HttpException -> "服务器访问异常 code：${throwable.code()}"
                    is JsonParseException,
                    is ParseException,
                    is JSONException,
                    is JsonIOException -> "数据解析异常"
                    else -> throwable.message ?: "未知异常"
                }
                RtcErrorInfo.ERROR_REQUEST_ROOM_INFO
                    .apply { this.message = message }
                    .also { listener?.onError(it) }
            }
        }
        // A null result makes pollingRoomInfo return, so one failed request ends polling.
        return null
    }

    /**
     * 回调
     */
    interface RoomInfoListener {
        fun onRoomInfo(roomCode: String, isOwner: Boolean, isAudioMuted: Boolean, isCameraOpened: Boolean)
        fun onError(error: RtcErrorInfo)
    }

}
