/*
 * Turns RTC engine callbacks into updates on a shared RtcInitializer. It stores the joined uid and
 * reports join success and nonzero error codes to the initializer's errorListener, on the main
 * dispatcher through its scope. It also keeps one videoList entry per remote uid.
 */
package com.calvatra.syncit.rtc.core

import com.calvatra.syncit.rtc.facade.callback.RtcErrorInfo
import com.calvatra.syncit.rtc.core.RtcInitializer
import app.video.call.rtc.model.VideoStateEntry
import app.video.call.rtc.event.listener.RtcEventListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * RTC 初始化监听。
 */
internal class RtcInitializerListener(private val initializer: RtcInitializer) : RtcEventListener {

    override fun onJoinChannelSuccess(channel: String?, uid: Int) {
        // The uid is stored before the coroutine is launched, so it is already set when
        // onJoinSuccess runs.
        initializer.uid = uid
        initializer.scope.launch(Dispatchers.Main) {
            initializer.errorListener?.onJoinSuccess();
        }
    }

    override fun onConnectionLost() {
    }

    override fun onError(err: Int) {
        initializer.scope.launch(Dispatchers.Main) {
            if (err != 0) {
                val rtcErrorInfo = RtcErrorInfo.ERROR_INIT_RTC
                // Because message is a var on the enum constant, this text stays on ERROR_INIT_RTC
                // for every later use of it.
                rtcErrorInfo.message = "视频通话运行异常，code: ${err}";
                initializer.errorListener?.onError(rtcErrorInfo)
            }
        }
    }

    /**
     * Runs under this listener's lock. For example, with an entry for uid 5, (5, 2, 0) sets its
     * state to 2, (5, 2, 7) removes it, and (9, 2, 7) adds nothing.
     */
    @Synchronized
    override fun onRemoteVideoStateChanged(uid: Int, state: Int, reason: Int) {
        var exist = false
        val iterator = initializer.videoList.iterator()
        while (iterator.hasNext()) {
            val stateEntry = iterator.next()
            if (stateEntry.uid == uid) {
                exist = true
                // 原因码 7 时移除该用户的视频状态
                if (reason == 7) {
                    iterator.remove()
                } else {
                    stateEntry.state = state
                }
                break
            }
        }
        // An unseen uid gets an entry unless reason is 7.
        if (!exist && reason != 7) {
            initializer.videoList.add(VideoStateEntry(uid, null, state))
        }
    }

}
