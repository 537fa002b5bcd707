package com.calvatra.syncit.rtc.core

import android.content.Context
import android.util.Log
import sdk.core.media.agora.engine.CallController
import sdk.core.media.agora.engine.InitializerHolder
import app.rtc.api.RtcRoomApi
import io.agora.rtc.RtcEngine
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.bc
import kotlinx.coroutines.launch

class RtcManager {

    private var initialized = false

    private var enabled = true

    private var context: Context? = null

    private var logged = false

    private var callback: RoomInfoPoller? = null

    lateinit var mRtcApiService: RtcRoomApi

    private var rtmHolder: CallController? = null

    private var engineHolder: InitializerHolder? = null

    val rtcEngine: RtcEngine?
        get() {
            return engineHolder?.rtcInitializer?.engine
        }

    companion object {
        fun getInstance(): RtcManager {
            return instance
        }

        private val instance: RtcManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            RtcManager()
        }
        
        @Volatile
        var released: Boolean = false
    }

    /**
     * This runs once per process: released lives in the companion and is never reset here, so
     * later calls only log.
     */
    fun release() {
        if (!released) {
            Log.d("APP_RTC", "releaseAgoraSDK  释放资源")
            engineHolder?.run {
                // Teardown of both initializers happens while holding the holder's lock.
                synchronized(this) {
                    rtmInitializer?.let {
                        it.channel?.let {
                            it.leave(null)
                        }
                        it.client?.let { rtmClient ->
                            rtmClient.logout(null)
                        }
                        it.listener = null
                        // Free the RTM client off the calling thread
                        GlobalScope.launch(bc.c()) {
                            it.client?.release()
                        }
                    }
                    rtmInitializer = null
                    rtcInitializer?.let {
                        // The channel is left synchronously, but the engine is destroyed later on
                        // another thread.
                        it.engine?.leaveChannel()
                        it.dispatcher?.listeners?.clear()
                        it.dispatcher?.listeners = null
                        it.dispatcher = null
                        it.pendingRequests.clear()
                        it.handler = null
                        // Destroy the RTC engine off the calling thread
                        GlobalScope.launch(bc.c()) {
                            RtcEngine.destroy()
                        }
                    }
                    rtcInitializer = null
                }
            }
            // This is set even when engineHolder is null and nothing was torn down.
            released = true
        } else {
            Log.d("APP_RTC", "releaseAgoraSDK 资源已释放")
        }
    }
}
