/*
 * Reports whether the camera, microphone and network can be used right now, by reading system
 * services and runtime permissions at each call. It keeps no state besides the context. The checks
 * go in order: hardware first, then permission, then, for the microphone only, the audio mode. So
 * the first condition that fails decides the returned code.
 */
package com.drarara.sdk.environment

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.camera2.CameraManager
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.core.app.ActivityCompat

class EnvironmentChecker(val context: Context) {

    /**
     * These status codes are shared by both device checks. The camera check never returns
     * OCCUPIED.
     */
    companion object {
        const val NORMAL = 0
        const val NO_HARDWARE = 1
        const val NO_PERMISSION = 2
        const val OCCUPIED = 3
    }
    /**
     * 检查相机可用性
     * @return 相机状态 -> NORMAL,NO_HARDWARE,NO_PERMISSION 之一
     */
    fun checkCameraAvailable(): Int {
        val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        // Hardware counts as present when the camera id list is non-empty. A device with zero
        // cameras gives NO_HARDWARE even if the permission is granted.
        return if (cameraManager.cameraIdList.isNotEmpty()) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                NORMAL
            }
            else {
                NO_PERMISSION
            }
        }
        else {
            NO_HARDWARE
        }
    }

    /**
     * 检查麦克风可用性
     * @return 麦克风状态 -> NORMAL,NO_HARDWARE,NO_PERMISSION,OCCUPIED 之一
     */
    fun checkMicrophoneAvailable(): Int {
        return if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_MICROPHONE)) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                // The audio mode is read only after permission is granted, so a missing permission
                // reports NO_PERMISSION even during a call. Any mode other than in-call or
                // in-communication, such as normal, gives NORMAL.
                if (audioManager.mode == AudioManager.MODE_IN_COMMUNICATION || audioManager.mode == AudioManager.MODE_IN_CALL) {
                    OCCUPIED
                }
                else {
                    NORMAL
                }
            }
            else {
                NO_PERMISSION
            }
        }
        else {
            NO_HARDWARE
        }
    }

    /**
     * 检查网络状态
     * @return 网络可用性
     */
    fun checkNetworkAvailable(): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null result (no active network) and any state other than CONNECTED, such as
        // CONNECTING, both return false.
        val networkInfo = connectivityManager.activeNetworkInfo
        return networkInfo != null && networkInfo.state == NetworkInfo.State.CONNECTED
    }
}
