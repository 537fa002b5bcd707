package com.calvatra.syncit.rtc.core

internal fun RtmInitializer.releaseRtm() {
    // Releases the client, then drops both references so the next login creates new ones.
    rtmClient?.release()
    rtmClient = null
    rtmChannel = null
}
