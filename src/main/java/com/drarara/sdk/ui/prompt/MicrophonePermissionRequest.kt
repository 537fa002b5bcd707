package com.drarara.sdk.ui.prompt

import android.Manifest
import com.permissionx.guolindev.b_2

/**
 * 麦克风权限请求
 */
internal class MicrophonePermissionRequest(private val activity: PromptActivity) : () -> Unit {
    override fun invoke() {
        // Only RECORD_AUDIO is listed; on allGranted the result listener re-checks microphone
        // state.
        b_2.a(activity)
            .a(
                Manifest.permission.RECORD_AUDIO
            )
            .a(
                MicrophoneForwardToSettingsListener
            )
            .a(MicrophonePermissionResultListener(activity))
    }
}
