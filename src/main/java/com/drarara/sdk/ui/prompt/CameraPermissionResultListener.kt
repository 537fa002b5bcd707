/*
 * Handles the outcome of the camera request. If every requested permission was granted, it asks
 * the activity to recheck camera state. Otherwise it shows a snackbar saying the camera is
 * required.
 */
package com.drarara.sdk.ui.prompt

import com.permissionx.guolindev.callback.RequestCallback

/**
 * 相机权限结果
 */
internal class CameraPermissionResultListener(private val activity: PromptActivity) : RequestCallback {
    override fun onResult(allGranted: Boolean, grantedList: MutableList<String>, deniedList: MutableList<String>) {
        if (allGranted) {
            activity.checkCameraState()
        } else {
            activity.snackbar("双录需要相机权限才能正常运行")
        }
    }
}
