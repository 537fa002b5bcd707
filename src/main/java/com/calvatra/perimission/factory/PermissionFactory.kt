/*
 * Builds the Permission entries that the permission service requests and shows in its dialogs.
 * Each builder fills in an icon, a display name and the caller's reason text, plus either one
 * manifest permission or an array of them. The string-keyed lookup lets callers pick a builder by
 * a type name instead of calling it directly.
 */
package com.calvatra.perimission.factory

import com.calvatra.perimission.R
import com.calvatra.permission.bean.Permission

/**
 * Holds no state, and every call constructs a new Permission, so a caller can change the result
 * without affecting later calls.
 */
object PermissionFactory {

    /**
     * Single-permission entries set permission and never touch permissionGroup. Keeping these two
     * shapes apart matters: the service matches denials by a non-empty group first, and it falls
     * back to the group when flattening only if permission is blank.
     */
    fun createReadPhoneStatePermission(reason: String): Permission {
        return Permission().apply {
            iconResId = R.drawable.ep_ic_read_phone_state
            name = "手机/电话权限"
            permission = android.Manifest.permission.READ_PHONE_STATE
            desc = reason
        }
    }

    fun createStoragePermission(reason: String): Permission {
        return Permission().apply {
            iconResId = R.drawable.ep_ic_storage
            name = "存储权限"
            // Storage uses a group because write and read are separate manifest permissions. Since
            // permission is not set here, the service's flattening expands this array into two
            // names.
            permissionGroup = arrayOf(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE
            )
            desc = reason
        }
    }

    fun createReadContactsPermission(reason: String): Permission {
        return Permission().apply {
            iconResId = R.drawable.ep_ic_read_contacts
            name = "读取通讯录权限"
            permission = android.Manifest.permission.READ_CONTACTS
            desc = reason
        }
    }

    fun createCallPhonePermission(reason: String): Permission {
        return Permission().apply {
            iconResId = R.drawable.ep_ic_call_phone
            name = "拨打电话权限"
            permission = android.Manifest.permission.CALL_PHONE
            desc = reason
        }
    }

    fun createSendSmsPermission(reason: String): Permission {
        return Permission().apply {
            iconResId = R.drawable.ep_ic_sms
            name = "发送短信权限"
            permission = android.Manifest.permission.SEND_SMS
            desc = reason
        }
    }

    fun createLocationPermission(reason: String): Permission {
        return Permission().apply {
            iconResId = R.drawable.ep_ic_location
            name = "定位权限"
            // Fine and coarse location are both requested, and a denial of either one is enough
            // for the service to report this entry as denied.
            permissionGroup = arrayOf(
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION
            )
            desc = reason
        }
    }

    fun createCameraPermission(reason: String): Permission {
        return Permission().apply {
            iconResId = R.drawable.ep_ic_camera
            name = "相机权限"
            permission = android.Manifest.permission.CAMERA
            desc = reason
        }
    }

    fun createMicrophonePermission(reason: String): Permission {
        return Permission().apply {
            iconResId = R.drawable.ep_ic_record_audio
            name = "麦克风权限"
            permission = android.Manifest.permission.RECORD_AUDIO
            desc = reason
        }
    }

    // Maps a permission type key to its Permission; unknown keys give null.
    fun createPermission(type: String, reason: String): Permission? {
        // Keys must match exactly, including case. For example, "Camera" falls to else and yields
        // null, and findPermission in the service returns that null unchanged.
        return when (type) {
            "readPhoneState" -> createReadPhoneStatePermission(reason)
            "storage" -> createStoragePermission(reason)
            "readContacts" -> createReadContactsPermission(reason)
            "callPhone" -> createCallPhonePermission(reason)
            "sendSms" -> createSendSmsPermission(reason)
            "location" -> createLocationPermission(reason)
            "camera" -> createCameraPermission(reason)
            "microphone" -> createMicrophonePermission(reason)
            else -> null
        }
    }
}
