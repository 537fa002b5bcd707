package lib.rtc.support.room.callback

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import app.rtc.call.CallController
import com.calvatra.syncit.rtc.core.RoomInfoPoller
import com.calvatra.syncit.rtc.core.RtcInitializer
import com.calvatra.syncit.rtc.core.RtcManager
import com.calvatra.syncit.rtc.core.RtmInitializer
import com.calvatra.syncit.rtc.core.initRtcSdk
import com.calvatra.syncit.rtc.core.loginRtm
import com.calvatra.syncit.rtc.facade.callback.RtcCallback
import com.calvatra.syncit.rtc.facade.callback.RtcErrorInfo
import com.calvatra.syncit.rtc.launcher.RtcParams
import kotlinx.coroutines.launch
import sdk.core.media.agora.engine.InitializerHolder

/**
 * Starts the session once the poller finds the agent in a room: sets up the RTC engine and joins
 * the RTC channel, then logs in to RTM and joins the RTM channel of the same room. Errors of every
 * step go to the caller's callback; the RTC join is its success. The RTM join creates the
 * CallController, from then on RTM commands take effect.
 */
class RtcPollingCallback(
    private val manager: RtcManager,
    private val context: Context,
    private val scope: LifecycleCoroutineScope,
    private val rtcParams: RtcParams,
    private val callback: RtcCallback?
) : RoomInfoPoller.RoomInfoListener, RtmInitializer.Listener, RtcInitializer.ErrorListener {

    override fun onRoomInfo(roomCode: String, isOwner: Boolean, isAudioMuted: Boolean, isCameraOpened: Boolean) {
        // A session left from an earlier round is torn down before the next one is set up.
        if (manager.engineHolder != null) manager.release()
        RtcManager.released = false
        manager.isAudioMuted = isAudioMuted
        manager.enabled = isCameraOpened
        // The user id the caller gives is the one the server knows, and the uid joined with.
        val userId = rtcParams.agentNo ?: return
        val rtmInitializer = RtmInitializer(scope).also { it.listener = this }
        val rtcInitializer = RtcInitializer(scope).also { it.errorListener = this }
        manager.engineHolder = InitializerHolder().apply {
            this.rtmInitializer = rtmInitializer
            this.rtcInitializer = rtcInitializer
        }
        scope.launch {
            initRtcSdk(rtcInitializer, userId, roomCode, userId, context)
            rtmInitializer.loginRtm(userId, context, userId, roomCode, this@RtcPollingCallback)
        }
    }

    override fun onError(error: RtcErrorInfo) {
        callback?.onError(error)
    }

    override fun onJoinSuccess() {
        callback?.onSuccess()
    }

    override fun onSuccess() {
        manager.rtmHolder = CallController(manager)
    }
}
