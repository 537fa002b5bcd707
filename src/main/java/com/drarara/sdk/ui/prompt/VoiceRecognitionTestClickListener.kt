/*
 * Shows a single-button dialog saying the voice recognition check failed. It asks the user to
 * check the network and whether microphone permission has been granted.
 */
package com.drarara.sdk.ui.prompt

import android.view.View
import com.drarara.sdk.ui.dialog.SimpleInfoDialog
import com.drarara.sdk.util.lastClickTime

/**
 * 点击后提示语音识别检测不通过
 */
internal class VoiceRecognitionTestClickListener(
    private val delayMillis: Long,
    private val activity: PromptActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        // A tap is accepted only if more than delayMillis have passed since the shared
        // lastClickTime. For example, with 500 and a previous click at 10000, a tap at 10400 is
        // ignored.
        if (currentTime - lastClickTime > delayMillis) {
            lastClickTime = currentTime

            val dialog =
                SimpleInfoDialog.newSingleBtnInstance(
                    "语音识别检测不通过",
                    "请检查设备的网络是否可以正常使用，麦克风权限是否授予",
                    "确定"
                )
            dialog.show(activity.supportFragmentManager, null)
        }
    }
}
