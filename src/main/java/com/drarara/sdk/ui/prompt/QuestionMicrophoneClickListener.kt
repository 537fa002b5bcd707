/*
 * On click, shows the dialog that matches microphoneState. A value of 1 gets a single-button
 * notice about missing hardware, and 3 one about a microphone busy with a call or another app. A
 * value of 2 gets a dialog whose positive button runs MicrophonePermissionRequest. Clicks within
 * delayMillis of the last accepted one are dropped.
 */
package com.drarara.sdk.ui.prompt

import android.view.View
import com.drarara.sdk.ui.dialog.SimpleInfoDialog
import com.drarara.sdk.util.lastClickTime

class QuestionMicrophoneClickListener(
    private val delayMillis: Long,
    private val activity: PromptActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val time = System.currentTimeMillis()
        if (time - lastClickTime > delayMillis) {
            lastClickTime = time
            // Any other state value matches no branch and shows nothing, but the click has already
            // updated lastClickTime.
            when (activity.microphoneState) {
                1 -> {
                    // 没有麦克风硬件，无法正常使用相关功能
                    SimpleInfoDialog.newSingleBtnInstance(
                        "麦克风检测不通过",
                        "检测到当前设备无麦克风硬件，无法正常使用相关功能",
                        "确定"
                    ).show(activity.supportFragmentManager, null)
                }
                3 -> {
                    SimpleInfoDialog.newSingleBtnInstance(
                        "麦克风检测不通过",
                        "检测到当前麦克风正在通话中或被其他应用占用，无法正常使用相关功能",
                        "确定"
                    ).show(activity.supportFragmentManager, null)
                }
                2 -> {
                    SimpleInfoDialog.newInstance(
                        "麦克风检测不通过",
                        "为了正常使用双录，请打开麦克风权限",
                        "去设置",
                        "取消"
                    ).apply {
                        positiveCallback = MicrophonePermissionRequest(this@QuestionMicrophoneClickListener.activity)
                    }.show(activity.supportFragmentManager, null)
                }
            }
        }
    }
}
