/*
 * Runs as a no-argument function and starts a PermissionX camera request. Denials that need system
 * settings go to CameraForwardToSettingsListener, and the final outcome goes to
 * CameraPermissionResultListener.
 */
package com.drarara.sdk.ui.prompt

import android.Manifest
import com.permissionx.guolindev.PermissionX

/**
 * 相机权限请求
 */
internal class CameraPermissionRequest(private val activity: PromptActivity) : () -> Unit {
    override fun invoke() {
        PermissionX.init(activity)
            .permissions(
                Manifest.permission.CAMERA
            )
            .onForwardToSettings(CameraForwardToSettingsListener)
            .request(CameraPermissionResultListener(activity))
    }
}
