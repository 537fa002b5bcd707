/*
 * Shows a single-button info dialog that explains which participant arrangements the remote
 * two-location mode supports. The dialog has only a confirm button, which just closes it.
 */
package com.drarara.sdk.ui.prompt

import android.view.View
import com.drarara.sdk.ui.dialog.SimpleInfoDialog
import com.drarara.sdk.util.lastClickTime

/**
 * 远程双地双录说明
 */
class RemoteDoubleRecordClickListener(private val delayMillis: Long, private val activity: PromptActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        // The strict comparison ignores a click exactly delayMillis after the last recorded one.
        // That timestamp is shared with the other listeners that use lastClickTime.
        if (currentTime - lastClickTime > delayMillis) {
            lastClickTime = currentTime

            val dialog = SimpleInfoDialog.newSingleBtnInstance(
                "温馨提示",
                "远程双地双录可适用于投被同人和投被不同人场景。投被不同人的情况下，需满足业务员、投保人、被保人三人中任意两人在一个地方",
                "确定"
            )
            dialog.show(activity.supportFragmentManager, null)
        }
    }
}
