/*
 * Shows a single-button info dialog that explains the remote three-location mode, where the agent,
 * policyholder and insured are each in a different place. Confirming just closes the dialog.
 */
package com.drarara.sdk.ui.prompt

import android.view.View
import com.drarara.sdk.ui.dialog.SimpleInfoDialog
import com.drarara.sdk.util.lastClickTime

/**
 * 远程三地双录说明
 */
class RemoteThreeLocationClickListener(
    private val delayMillis: Long,
    private val activity: PromptActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        // The timestamp is updated only for accepted clicks. With delayMillis 1000, taps at 0, 600
        // and 1200 ms show the dialog at 0 and 1200.
        if (currentTime - lastClickTime > delayMillis) {
            lastClickTime = currentTime

            val dialog =
                SimpleInfoDialog.newSingleBtnInstance(
                    "温馨提示",
                    "远程三地双录适用于投被不同人的场景，业务员、投保人、被保人分别位于不同地方",
                    "确定"
                )
            dialog.show(activity.supportFragmentManager, null)
        }
    }
}
