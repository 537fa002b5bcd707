/*
 * Starts the environment check on click. It drops clicks within delayMillis of the last accepted
 * one, tracked by the imported lastClickTime.
 */
package com.drarara.sdk.ui.prompt

import android.view.View
import com.drarara.sdk.util.lastClickTime

class EnvironmentCheckClickListener(
    private val delayMillis: Long,
    private val activity: PromptActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val time = System.currentTimeMillis()
        if (time - lastClickTime > delayMillis) {
            lastClickTime = time
            activity.startEnvironmentCheck()
        }
    }
}
