package com.calvatra.syncit.rtc.core

import com.calvatra.syncit.rtc.facade.callback.RtcErrorInfo
import io.agora.rtm.RtmChannel
import io.agora.rtm.RtmClient
import kotlinx.coroutines.CoroutineScope

/**
 * The RTM part of a session: the logged-in client, the joined channel and the listener told of
 * the join and of errors.
 */
class RtmInitializer(val scope: CoroutineScope) {

    var listener: Listener? = null

    var rtmClient: RtmClient? = null

    var rtmChannel: RtmChannel? = null

    interface Callback {
        fun onError(error: RtcErrorInfo)
    }

    interface Listener : Callback {
        fun onSuccess()
    }
}
