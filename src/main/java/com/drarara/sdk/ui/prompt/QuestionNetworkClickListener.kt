/*
 * On click, shows a single-button notice asking the user to check the device network. It reads no
 * network state and applies only the delayMillis filter against lastClickTime.
 */
package com.drarara.sdk.ui.prompt

import android.view.View
import com.drarara.sdk.ui.dialog.SimpleInfoDialog
import com.drarara.sdk.util.lastClickTime

class QuestionNetworkClickListener(
    private val delayMillis: Long,
    private val activity: PromptActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val time = System.currentTimeMillis()
        if (time - lastClickTime > delayMillis) {
            lastClickTime = time
            SimpleInfoDialog.newSingleBtnInstance(
                "网络检测不通过",
                "请检查设备的网络是否可以正常使用",
                "确定"
            ).show(activity.supportFragmentManager, null)
        }
    }
}
