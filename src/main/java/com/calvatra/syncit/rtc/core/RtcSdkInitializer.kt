/*
 * Brings up RTC in a fixed order: load register info, load a token, then create and configure the
 * engine and join the room. Both loads run on Dispatchers.IO and have already reported their own
 * errors when they return null, so this function simply returns early. Exceptions during engine
 * setup are caught in one place, printed, and reported as ERROR_INIT_RTC.
 */
package com.calvatra.syncit.rtc.core

import android.content.Context
import android.os.Environment

import app.rtc.listener.RtcEventDispatcher
import com.calvatra.syncit.rtc.facade.callback.RtcErrorInfo

import io.agora.rtc.Constants
import io.agora.rtc.RtcEngine

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun initRtcSdk(initializer: RtcInitializer, userId: String, roomCode: String, decryptUserId: String?, context: Context) {
    val registerInfo = withContext(Dispatchers.IO) {
        loadRegisterInfo(initializer)
    } ?: return

    // The token is requested only after register info succeeded, so a failed first request skips
    // the second one.
    val rtcToken = withContext(Dispatchers.IO) {
        loadRtcToken(initializer, userId, roomCode)
    } ?: return

    val appId = registerInfo.appId
    // Everything from here through joinChannel is covered by the catch below, including
    // decryptUserId!!.toInt(), which throws for a null or non-numeric id.
    try {
        // A fresh dispatcher is set up and the listener registered before create, because the
        // engine takes the dispatcher as its event handler at creation.
        initializer.eventDispatcher = RtcEventDispatcher()
        initializer.registerListener(RtcInitializerListener(initializer))
        initializer.rtcEngine = RtcEngine.create(
            context.applicationContext,
            appId,
            initializer.eventDispatcher
        )

        // 开启日志功能
        initializer.rtcEngine?.setLogFile(
            File(
                context.applicationContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS),
                "log"
            ).run {
                // If the log directory is missing and mkdir fails, an empty path is passed to
                // setLogFile.
                if (!exists() && !mkdir()) {
                    ""
                } else {
                    // Otherwise the log file is ebiz-rtc.log inside the documents/log directory.
                    File(this, "ebiz-rtc.log").absolutePath
                }
            }
        )

        // 开启音视频功能
        initializer.rtcEngine?.enableVideo()
        // 开启大小流功能
        initializer.rtcEngine?.enableDualStreamMode(true)
        // 设置音频私有参数
        initializer.rtcEngine?.setParameters("{\"che.audio.live_for_comm\": true}")
        // 设置小流参数
        initializer.rtcEngine?.setParameters("{\"che.video.lowBitRateStreamParameter\":{\"width\":320,\"height\":180,\"frameRate\":5,\"bitRate\":140}}")
        // 设置音频属性
        initializer.rtcEngine?.setAudioProfile(
            Constants.AudioProfile.getValue(Constants.AudioProfile.MUSIC_HIGH_QUALITY),
            Constants.AudioScenario.getValue(Constants.AudioScenario.GAME_STREAMING)
        )
        // 开启/关闭 本地音频帧发送
        initializer.rtcEngine?.muteLocalAudioStream(RtcManager.instance.isAudioMuted)
        // 开启/关闭 本地视频帧发送
        initializer.rtcEngine?.enableLocalVideo(RtcManager.instance.enabled)

        // 加入房间
        initializer.rtcEngine?.joinChannel(
            rtcToken,
            roomCode,
            "",
            decryptUserId!!.toInt()
        )
    } catch (e: Exception) {
        e.printStackTrace()
        RtcErrorInfo.ERROR_INIT_RTC.message = "RTC 初始化失败，message: ${e.message}"
        initializer.errorListener?.onError(RtcErrorInfo.ERROR_INIT_RTC)
    }
}
