/*
 * Decides when to show the dialog asking the user to turn notifications on.
 * checkNotificationPermission shows it on every call while the app's notifications are off.
 * showDialogOnVersionChange shows it at most once per app version name, remembered under the
 * pushNotificationVersion preference key.
 */
package com.dalvevio.msp.commonsdk.helper

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.AppUtils
import com.dalvevio.msp.commonsdk.preference.PreferenceHelper
import com.dalvevio.msp.commonsdk.mvp.ui.dialog.PushNotificationDialog

/**
 * @brief 应用推送通知权限管理
 */
object PushNotificationHelper {
    /**
     * 是否开启通知权限
     * @param context 上下文
     * @return boolean true 开启 false未开启
     */
    fun isNotificationEnabled(context: Context): Boolean {
        // This reflects only the app-wide notification switch, so a disabled individual channel
        // still counts as enabled.
        val notificationManagerCompat = NotificationManagerCompat.from(context)
        return notificationManagerCompat.areNotificationsEnabled()
    }

    /**
     * 点击检测推送是否打开一次，开启权限不进行任何处理
     * @param fragmentActivity 上下文-必须
     * @return true 开启
     * */
    fun checkNotificationPermission(fragmentActivity: FragmentActivity): Boolean {
        if (isNotificationEnabled(fragmentActivity)) {
            return true
        }
        showPushDialog(fragmentActivity)
        return false
    }

    /**
     * 根据版本检测是否弹窗，每次版本号更新唤起一次，系统通知权限设置成关闭
     * @param fragmentActivity 上下文
     * */
    fun showDialogOnVersionChange(fragmentActivity: FragmentActivity) {
        // The current version is saved once checked, so the dialog shows once per version.
        if (!isVersionChanged()) {
            return
        }
        // The version is stored before the permission check. A version first seen with
        // notifications on is therefore used up and will not prompt later, even if they are turned
        // off.
        saveVersionName(AppUtils.getAppVersionName())
        if (isNotificationEnabled(fragmentActivity)) {
            return
        }
        showPushDialog(fragmentActivity)
    }

    /*
    唤起弹窗dialog
     */
    private fun showPushDialog(activity: FragmentActivity) {
        val dialog = PushNotificationDialog()
        dialog.show(activity.supportFragmentManager, "PushNotification")
    }

    /*
          版本号是否变化
    */
    private fun isVersionChanged(): Boolean {
        val currentVersion = AppUtils.getAppVersionName()
        // Any difference counts, including a downgrade, because the names are compared as plain
        // strings.
        return currentVersion != getSavedVersionName()
    }

    /**
     * 保存现在的版本号
     */
    fun saveVersionName(versionName: String): Boolean {
        return PreferenceHelper.getInstance().put("pushNotificationVersion", versionName)
    }

    /*
          获取缓存的版本号
        */
    private fun getSavedVersionName(): String? {
        return PreferenceHelper.getInstance().getString("pushNotificationVersion")
    }
}
