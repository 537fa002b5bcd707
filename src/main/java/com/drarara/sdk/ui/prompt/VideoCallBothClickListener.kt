/*
 * Throttled tap listener that posts a fixed string event on the default EventBus for String
 * subscribers. It shares lastClickTime with the other listeners, so a recent tap elsewhere
 * suppresses it.
 */
package com.drarara.sdk.ui.prompt

import android.view.View
import android.view.View.OnClickListener
import com.drarara.sdk.util.lastClickTime
import org.greenrobot.eventbus.EventBus

internal class VideoCallBothClickListener(
    private val delayMillis: Long
) : OnClickListener {
    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        if (now - lastClickTime > delayMillis) {
            lastClickTime = now
            EventBus.getDefault().post("vcs_video_call_both")
        }
    }
}
