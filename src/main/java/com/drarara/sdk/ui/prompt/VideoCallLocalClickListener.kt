/*
 * Posts a string event to the default EventBus when clicked. Repeated clicks within delayMillis of
 * the shared last click time are ignored.
 */
package com.drarara.sdk.ui.prompt

import android.view.View
import com.drarara.sdk.util.lastClickTime
import org.greenrobot.eventbus.EventBus

/**
 * 点击后通过 EventBus 发送 vcs_video_call_local 事件
 */
class VideoCallLocalClickListener(private val delayMillis: Long) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime > delayMillis) {
            lastClickTime = currentTime

            // The event is a plain String, so only subscribers that take a String parameter
            // receive it.
            EventBus.getDefault().post("vcs_video_call_local")
        }
    }
}
