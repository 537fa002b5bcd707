/*
 * Runs as a no-argument function, so a dialog can use it as its positive callback. It starts a
 * PermissionX request for fine and coarse location and passes the outcome to
 * LocationPermissionResultListener.
 */
package com.drarara.sdk.ui.prompt

import android.Manifest
import com.permissionx.guolindev.PermissionX

/**
 * 定位权限请求
 */
internal class LocationPermissionRequest(private val activity: PromptActivity) : () -> Unit {
    override fun invoke() {
        PermissionX.init(activity)
            .permissions(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            .onForwardToSettings(LocationForwardToSettingsListener)
            .request(LocationPermissionResultListener(activity))
    }
}
