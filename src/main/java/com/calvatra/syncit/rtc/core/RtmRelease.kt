package com.calvatra.syncit.rtc.core

internal fun RtmInitializer.releaseRtm() {
    // Leaves and releases the channel, releases the client, then drops both references so the next login creates new ones.
    rtmChannel?.leave(null)
    rtmChannel?.release()
    rtmClient?.release()
    rtmClient = null
    rtmChannel = null
}
