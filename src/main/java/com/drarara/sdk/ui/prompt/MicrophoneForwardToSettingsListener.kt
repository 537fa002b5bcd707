/*
 * Shows the PermissionX go-to-settings dialog for microphone permissions denied so that they can
 * only be enabled in system settings, with fixed message, confirm and cancel labels.
 */
package com.drarara.sdk.ui.prompt

import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.request.ForwardScope

/**
 * 麦克风转发到系统设置中去开启
 */
internal object MicrophoneForwardToSettingsListener : ForwardToSettingsCallback {
    override fun onForwardToSettings(scope: ForwardScope, deniedList: MutableList<String>) {
        scope.showForwardToSettingsDialog(deniedList, "权限被拒绝，请在设置中开启该权限，否则无法正常使用", "去设置", "取消")
    }
}
