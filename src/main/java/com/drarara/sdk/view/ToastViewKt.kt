/*
 * Extensions on ViewGroup that add a ToastView carrying the given text or string resource to the
 * receiver, then remove that same view 2000 ms later through postDelayed.
 */
@file:JvmName("ToastViewKt")

package com.drarara.sdk.view

import android.view.ViewGroup
import androidx.annotation.StringRes
import com.drarara.common.extension.addViewNotContains

fun ViewGroup.showToast(message: CharSequence) {
    val toast = ToastView(context).apply { showToast(message) }
    addViewNotContains(toast)
    // The lambda captures this call's own instance, so each delayed removal takes out only the
    // view it added.
    postDelayed({ removeView(toast) }, 2000L)
}

fun ViewGroup.showToast(@StringRes id: Int) {
    val toast = ToastView(context).apply { showToast(id) }
    addViewNotContains(toast)
    postDelayed({ removeView(toast) }, 2000L)
}
