/*
 * Shows a failed-location-check dialog when clicked. Its positive button runs
 * LocationPermissionRequest, so confirming starts the permission flow, and its cancel button does
 * nothing more here.
 */
package com.drarara.sdk.ui.prompt

import android.view.View
import com.drarara.sdk.ui.dialog.SimpleInfoDialog
import com.drarara.sdk.util.lastClickTime

/**
 * 点击后提示定位检测不通过，确认后请求定位权限
 */
internal class LocationTestClickListener(private val delayMillis: Long, private val activity: PromptActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        // lastClickTime is a shared top-level value, so a recent click on any listener that uses
        // it blocks this one. With delayMillis 500, a tap 300 ms later is ignored.
        if (currentTime - lastClickTime > delayMillis) {
            lastClickTime = currentTime

            val dialog =
                SimpleInfoDialog.newInstance("定位检测不通过", "为了正常使用双录，请打开定位权限", "去设置", "取消")
            dialog.setPositiveCallback(LocationPermissionRequest(activity))
            dialog.show(activity.supportFragmentManager, null)
        }
    }
}
