/*
 * Runs as a no-argument function and starts a PermissionX request for RECORD_AUDIO. Denials that
 * need system settings go to MicrophoneForwardToSettingsListener, and the final outcome goes to
 * MicrophonePermissionResultListener.
 */
package com.drarara.sdk.ui.prompt

import android.Manifest
import com.permissionx.guolindev.PermissionX

/**
 * 麦克风权限请求
 */
internal class MicrophonePermissionRequest(private val activity: PromptActivity) : () -> Unit {
    override fun invoke() {
        PermissionX.init(activity)
            .permissions(
                Manifest.permission.RECORD_AUDIO
            )
            .onForwardToSettings(MicrophoneForwardToSettingsListener)
            .request(MicrophonePermissionResultListener(activity))
    }
}
