package com.drarara.sdk.ui.prompt

import com.permissionx.guolindev.a.c_2
import com.permissionx.guolindev.request.d_2

/**
 * 定位转发到系统设置中去开启
 */
internal object LocationForwardToSettingsListener : c_2 {
    override fun onForwardToSettings(scope: d_2, deniedList: MutableList<String>) {
        // Uses the same message and buttons as the camera and microphone variants.
        scope.a(deniedList, "权限被拒绝，请在设置中开启该权限，否则无法正常使用", "去设置", "取消")
    }
}
