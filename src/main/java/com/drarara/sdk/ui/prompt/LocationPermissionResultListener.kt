/*
 * Handles the outcome of the location request. If every requested permission was granted, it asks
 * the activity to recheck location state. Otherwise it shows a snackbar saying location is
 * required.
 */
package com.drarara.sdk.ui.prompt

import com.permissionx.guolindev.callback.RequestCallback

/**
 * 定位权限结果
 */
internal class LocationPermissionResultListener(private val activity: PromptActivity) : RequestCallback {
    override fun onResult(allGranted: Boolean, grantedList: MutableList<String>, deniedList: MutableList<String>) {
        if (allGranted) {
            activity.checkLocationState()
        } else {
            activity.snackbar("双录需要定位权限才能正常运行")
        }
    }
}
