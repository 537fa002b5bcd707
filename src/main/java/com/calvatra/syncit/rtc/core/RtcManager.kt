/*
 * Keeps shared RTC state: the room API service, mute flag, poller callback and an engine holder
 * with its RTC and RTM initializers. Callers get the lazily built instance via getInstance, assign
 * mRtcApiService and engineHolder, then reach the engine through rtcEngine. release leaves and
 * frees the RTM channel and client first, then leaves the RTC channel and destroys the engine,
 * under a lock on the holder.
 */
package com.calvatra.syncit.rtc.core

import android.content.Context
import android.util.Log
import app.rtc.call.CallController
import sdk.core.media.agora.engine.InitializerHolder
import app.rtc.api.RtcRoomApi
import io.agora.rtc.RtcEngine
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RtcManager {

    private var initialized = false

    var enabled = true

    var context: Context? = null

    private var logged = false

    var callback: RoomInfoPoller? = null

    /**
     * Reading this, or calling getRtcApiService, before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mRtcApiService: RtcRoomApi

    fun getRtcApiService(): RtcRoomApi = mRtcApiService

    var isAudioMuted = false

    var rtmHolder: CallController? = null

    var engineHolder: InitializerHolder? = null

    val rtcEngine: RtcEngine?
        get() {
            // Null when the holder, its RTC initializer or its engine is missing.
            return engineHolder?.rtcInitializer?.rtcEngine
        }

    companion object {
        fun getInstance(): RtcManager {
            return instance
        }

        /**
         * SYNCHRONIZED makes concurrent first calls build just one instance.
         */
        internal val instance: RtcManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            RtcManager()
        }
        
        /**
         * Volatile so a flag set on one thread is seen by release on another.
         */
        @Volatile
        var released: Boolean = false
    }

    /**
     * Tears the session down once: released lives in the companion; a new session
     * (RtcPollingCallback) resets it, until then later calls only log.
     */
    fun release() {
        if (!released) {
            Log.d("APP_RTC", "releaseAgoraSDK  释放资源")
            engineHolder?.run {
                // Locks the holder so teardown does not interleave with other code synchronized on
                // it.
                synchronized(this) {
                    rtmInitializer?.let {
                        it.rtmChannel?.let {
                            it.leave(null)
                            it.release()
                        }
                        it.rtmClient?.let { rtmClient ->
                            rtmClient.logout(null)
                        }
                        it.listener = null
                        // Free the RTM client off the calling thread
                        GlobalScope.launch(Dispatchers.IO) {
                            // The lambda keeps its own reference to the initializer, so nulling
                            // rtmInitializer below does not stop this release.
                            it.rtmClient?.release()
                        }
                    }
                    rtmInitializer = null
                    rtcInitializer?.let {
                        it.rtcEngine?.leaveChannel()
                        it.eventDispatcher?.listeners?.clear()
                        it.eventDispatcher?.listeners = null
                        it.eventDispatcher = null
                        it.pendingRequests.clear()
                        it.handler = null
                        // Destroy the RTC engine off the calling thread
                        GlobalScope.launch(Dispatchers.IO) {
                            // Static destroy, so it acts on the SDK engine and not on the captured
                            // initializer.
                            RtcEngine.destroy()
                        }
                    }
                    rtcInitializer = null
                }
            }
            // Set even when engineHolder is null, so a release with no holder still counts as
            // done.
            released = true
        } else {
            Log.d("APP_RTC", "releaseAgoraSDK 资源已释放")
        }
    }
}
