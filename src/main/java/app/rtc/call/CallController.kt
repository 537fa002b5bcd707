package app.rtc.call

import com.calvatra.syncit.rtc.core.RtcManager

/**
 * Carries out the RTM audio commands on the session's RTC engine. It exists once the RTM channel
 * is joined (RtcManager.rtmHolder); the commands do nothing without it.
 */
class CallController(private val manager: RtcManager) {

    /** Whether the audio of every remote user is muted here. */
    var allMuted = false
        private set

    /** Mutes or unmutes the local microphone. */
    fun mute(muted: Boolean) {
        manager.isAudioMuted = muted
        manager.rtcEngine?.muteLocalAudioStream(muted)
    }

    /** Mutes or unmutes the audio of all remote users. */
    fun muteAll(muted: Boolean) {
        allMuted = muted
        manager.rtcEngine?.muteAllRemoteAudioStreams(muted)
    }
}
