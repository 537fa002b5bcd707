package com.calvatra.syncit.rtc.core

import android.os.Handler
import app.rtc.listener.RtcEventDispatcher
import app.video.call.rtc.event.listener.RtcEventListener
import app.video.call.rtc.model.VideoStateEntry
import com.calvatra.syncit.rtc.facade.callback.RtcErrorInfo
import io.agora.rtc.RtcEngine
import kotlinx.coroutines.CoroutineScope

/**
 * The RTC part of a session: the engine, the dispatcher of its events, the video states of the
 * remote users and the listener told of the join and of errors.
 */
class RtcInitializer(val scope: CoroutineScope) {

    var errorListener: ErrorListener? = null

    var eventDispatcher: RtcEventDispatcher? = null

    var rtcEngine: RtcEngine? = null

    /** The local user's uid, as the engine reports it on joining. */
    var uid = 0

    val videoList: MutableList<VideoStateEntry> = ArrayList()

    val pendingRequests: MutableList<Any> = ArrayList()

    var handler: Handler? = null

    fun registerListener(listener: RtcEventListener) {
        eventDispatcher?.listeners?.put(listener, 0)
    }

    interface ErrorListener {
        fun onError(error: RtcErrorInfo)

        fun onJoinSuccess()
    }
}
