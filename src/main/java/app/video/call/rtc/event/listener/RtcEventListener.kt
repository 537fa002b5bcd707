package app.video.call.rtc.event.listener

/**
 * RTC engine events as RtcEventDispatcher hands them on. A listener overrides the ones it needs.
 */
interface RtcEventListener {
    fun onJoinChannelSuccess(channel: String?, uid: Int) {}

    fun onConnectionLost() {}

    fun onError(err: Int) {}

    fun onRemoteVideoStateChanged(uid: Int, state: Int, reason: Int) {}
}
