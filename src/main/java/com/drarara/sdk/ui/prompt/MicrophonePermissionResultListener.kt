/*
 * Handles the outcome of the microphone request. If every requested permission was granted, it
 * asks the activity to recheck microphone state. Otherwise it shows a snackbar saying the
 * microphone is required.
 */
package com.drarara.sdk.ui.prompt

import com.permissionx.guolindev.callback.RequestCallback

/**
 * 麦克风权限结果
 */
internal class MicrophonePermissionResultListener(private val activity: PromptActivity) : RequestCallback {
    override fun onResult(allGranted: Boolean, grantedList: MutableList<String>, deniedList: MutableList<String>) {
        if (allGranted) {
            activity.checkMicrophoneState()
        } else {
            activity.snackbar("双录需要麦克风权限才能正常运行")
        }
    }
}
