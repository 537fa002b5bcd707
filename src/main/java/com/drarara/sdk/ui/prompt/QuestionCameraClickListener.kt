/*
 * On click, explains why the camera check failed. A cameraState of 1 gets a single-button notice
 * about missing camera hardware; any other value gets a two-button dialog whose positive button
 * runs CameraPermissionRequest. Clicks within delayMillis of the last accepted one, tracked by
 * lastClickTime, are dropped.
 */
package com.drarara.sdk.ui.prompt

import android.view.View
import com.drarara.sdk.ui.dialog.SimpleInfoDialog
import com.drarara.sdk.util.lastClickTime

class QuestionCameraClickListener(
    private val delayMillis: Long,
    private val activity: PromptActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val time = System.currentTimeMillis()
        if (time - lastClickTime > delayMillis) {
            lastClickTime = time
            if (activity.cameraState == 1) {
                // 没有摄像头硬件，无法正常使用相关功能
                SimpleInfoDialog.newSingleBtnInstance(
                    "摄像头检测不通过",
                    "检测到当前设备无摄像头硬件，无法正常使用相关功能",
                    "确定"
                ).show(activity.supportFragmentManager, null)
            } else {
                SimpleInfoDialog.newInstance(
                    "摄像头检测不通过",
                    "为了正常使用双录，请打开相机权限",
                    "去设置",
                    "取消"
                ).apply {
                    // The label is needed because inside apply, this refers to the dialog, not the
                    // listener.
                    positiveCallback = CameraPermissionRequest(this@QuestionCameraClickListener.activity)
                }.show(activity.supportFragmentManager, null)
            }
        }
    }
}
