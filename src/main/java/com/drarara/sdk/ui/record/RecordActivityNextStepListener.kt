/*
 * A debounced click handler that advances the view model one step and then asks the camera, if
 * there is one, to refocus.
 */
package com.drarara.sdk.ui.record

import android.view.View
import com.drarara.sdk.util.lastClickTime

internal class RecordActivityNextStepListener(
    private val delayMillis: Long,
    private val activity: RecordActivity,
) : View.OnClickListener {

    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // lastClickTime is shared with the other record listeners, so with delayMillis 500 a click
        // 400ms after any accepted click is dropped.
        if ((currentTimeMillis - lastClickTime) > delayMillis) {
            lastClickTime = currentTimeMillis
            activity.recordViewModel.onNextStep()
            activity.mediaManager.cameraManager?.startFocus()
        }
    }
}
