/*
 * Handles a tap that asks for camera, microphone and both location permissions, then starts
 * recording or routes through the activity's environment check. Taps are throttled through the
 * shared lastClickTime, which other listeners also write. A tap within delayMillis of any earlier
 * throttled tap in those listeners is ignored.
 */
package com.drarara.sdk.ui.prompt

import android.Manifest
import android.view.View
import android.view.View.OnClickListener
import com.permissionx.guolindev.callback.RequestCallback
import com.permissionx.guolindev.PermissionX
import com.drarara.sdk.DraraRaSDK
import com.drarara.sdk.ui.dialog.SimpleInfoDialog
import com.drarara.sdk.util.lastClickTime

internal class CameraPermissionClickListener(
    private val delayMillis: Long,
    private val activity: PromptActivity
) : OnClickListener {
    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        // The comparison is strict. With delayMillis 1000 and a last tap at 5000, a tap at 6000 is
        // dropped and a tap at 6001 passes.
        if (now - lastClickTime > delayMillis) {
            // The time is stored before the request starts, so repeated taps while the permission
            // prompt is open are dropped.
            lastClickTime = now
            PermissionX.init(activity)
                .permissions(
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
                .request(object : RequestCallback {
                    override fun onResult(
                        allGranted: Boolean,
                        grantedList: MutableList<String>,
                        deniedList: MutableList<String>
                    ) {
                        // Only camera and audio are required here; the location results and
                        // allGranted are ignored. If either required permission is denied, the tap
                        // ends with nothing started and no message.
                        if (!grantedList.containsAll(
                                listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                            )
                        ) {
                            return
                        }
                        if (DraraRaSDK.environmentCheckEnabled) {
                            // While environment checks are enabled, recording starts only once the
                            // activity reports it as passable. Otherwise the check is started
                            // instead.
                            if (activity.isPassable()) {
                                if (activity.voiceRecognizeState) {
                                    activity.startRecord()
                                } else {
                                    // When voice recognition has not passed, the user must confirm
                                    // before recording. Only the positive button starts it; the
                                    // other button leaves recording unstarted here.
                                    val dialog = SimpleInfoDialog.newInstance(
                                        "温馨提示",
                                        "语音识别检测不通过，开始录制将会影响双录录制效果，是否继续？",
                                        "继续录制", "取消"
                                    )
                                    dialog.setPositiveCallback { activity.startRecord() }
                                    dialog.show(
                                        activity.supportFragmentManager,
                                        null
                                    )
                                }
                            } else {
                                activity.startEnvironmentCheck()
                            }
                        } else {
                            // With environment checks disabled, recording starts right after the
                            // two permissions are granted.
                            activity.startRecord()
                        }
                    }
                })
        }
    }
}
