/*
 * Destroys the RtcEngine and clears the initializer's engine reference.
 */
package com.calvatra.syncit.rtc.core

import io.agora.rtc.RtcEngine

/**
 * 销毁 RTC 引擎
 */
internal fun releaseRtcEngine(initializer: RtcInitializer) {
    RtcEngine.destroy()
    initializer.rtcEngine = null
}
