/*
 * Switches status bar icon appearance and colour for a window, choosing the API by SDK level.
 * Android R and later use WindowInsetsController appearance bits. Android M to Q use window flags
 * plus the view's systemUiVisibility light bit. Older versions are left unchanged.
 */
package com.drarara.sdk.util

import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowInsetsController
import android.view.WindowManager

fun Window.darkStatusBar(view: View) {
    when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
            // A value of 0 with the light-status-bars mask clears only that bit, giving light
            // icons. A null controller skips the change.
            insetsController?.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
        }

        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
            clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // Masking with inv() clears just the light-status-bar bit and keeps every other
            // visibility flag the view already had.
            view.systemUiVisibility = view.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }

        else -> {}
    }
}

fun Window.lightStatusBar(view: View) {
    when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
            // Passing the same bit as both value and mask sets it, giving dark icons, and leaves
            // other appearance bits alone.
            insetsController?.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        }

        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // OR-ing sets only the light-status-bar bit on top of the existing visibility flags.
            view.systemUiVisibility = view.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        else -> {}
    }
}

/**
 * Applies the same flag pair as darkStatusBar's M-to-Q branch but on every SDK level and without
 * changing icon appearance.
 */
fun Window.resetStatusBarColor() {
    clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
}

fun Window.statusBarColor(color: Int) {
    // The window must draw system bar backgrounds and must not be translucent, otherwise the
    // colour assigned below has no effect.
    addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    statusBarColor = color
}
