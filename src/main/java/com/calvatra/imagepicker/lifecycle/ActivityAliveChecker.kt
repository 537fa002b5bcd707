package com.calvatra.imagepicker.lifecycle

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * Activity生命周期检查工具类。
 *
 * 用于 Glide 等图片加载库判断宿主 Activity 是否已销毁，
 * 避免在 Activity 销毁后继续执行图片加载操作导致异常。
 *
 * 判断逻辑:
 * - context 为 Activity 实例: 检查 finishing / isDestroyed
 * - context 为 ContextWrapper: 检查其 baseContext
 * - 其他类型 Context: 默认认为存活
 */
object ActivityAliveChecker {

    /**
     * 判断给定 Context 所属的宿主是否存活。
     *
     * - 少数情况下 ContextWrapper 的 baseContext 为宿主 Activity，需要额外处理
     * - 其他 Context 类型直接判定为存活
     *
     * @return true 表示宿主存活，可以安全加载图片；false 表示可能已销毁
     */
    fun isContextAlive(context: Context?): Boolean {
        // A null context is neither an Activity nor a wrapper, so it counts as alive.
        return if (context is Activity) {
            !isActivityDestroyed(context)
        } else if (context is ContextWrapper && context.baseContext is Activity) {
            !isActivityDestroyed(context.baseContext as Activity)
        } else true
    }

    /**
     * 判断 Activity 是否已销毁。
     *
     * - activity 为 null: 视为已销毁
     * - isFinishing: Activity 正在 finish
     * - isDestroyed: Activity 已 onDestroy
     */
    private fun isActivityDestroyed(activity: Activity?): Boolean {
        return activity == null || activity.isFinishing || activity.isDestroyed
    }
}
