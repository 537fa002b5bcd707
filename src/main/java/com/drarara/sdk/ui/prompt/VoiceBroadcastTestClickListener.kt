/*
 * Shows a single-button dialog saying the voice broadcast check failed. It asks the user to check
 * the device's network and speaker.
 */
package com.drarara.sdk.ui.prompt

import android.view.View
import com.drarara.sdk.ui.dialog.SimpleInfoDialog
import com.drarara.sdk.util.lastClickTime

/**
 * 点击后提示语音播报检测不通过
 */
internal class VoiceBroadcastTestClickListener(private val delayMillis: Long, private val activity: PromptActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        // Repeated taps inside the window are ignored, so they do not stack duplicate dialogs. The
        // window is measured from the last accepted click of any listener that shares
        // lastClickTime.
        if (currentTime - lastClickTime > delayMillis) {
            lastClickTime = currentTime

            val dialog =
                SimpleInfoDialog.newSingleBtnInstance("语音播报检测不通过", "请检查设备的网络及扬声器是否可以正常使用", "确定")
            dialog.show(activity.supportFragmentManager, null)
        }
    }
}
