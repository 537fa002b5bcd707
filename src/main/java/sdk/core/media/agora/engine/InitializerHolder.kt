package sdk.core.media.agora.engine

import com.calvatra.syncit.rtc.core.RtcInitializer
import com.calvatra.syncit.rtc.core.RtmInitializer

/**
 * The RTM and RTC parts of one remote session (RtcManager.engineHolder).
 */
class InitializerHolder {
    var rtmInitializer: RtmInitializer? = null
    var rtcInitializer: RtcInitializer? = null
}
