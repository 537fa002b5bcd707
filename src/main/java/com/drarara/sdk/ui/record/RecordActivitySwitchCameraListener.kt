/*
 * A debounced click handler that switches the camera through the activity's media manager.
 */
package com.drarara.sdk.ui.record

import android.view.View
import com.drarara.sdk.util.lastClickTime

internal class RecordActivitySwitchCameraListener(
    private val delayMillis: Long,
    private val activity: RecordActivity,
) : View.OnClickListener {

    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // The timestamp is shared with the step listeners, so a camera switch also blocks a step
        // click that comes right after it, and the reverse holds too.
        if ((currentTimeMillis - lastClickTime) > delayMillis) {
            lastClickTime = currentTimeMillis
            activity.mediaManager.switchCamera()
        }
    }
}
