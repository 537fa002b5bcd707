/*
 * Shows a short Snackbar anchored on the activity window's decor view, with no action button.
 */
package com.drarara.sdk.util

import android.app.Activity
import com.google.android.material.snackbar.Snackbar

fun Activity.showSnackBar(text: String) {
    Snackbar.make(
        window.decorView, text, Snackbar.LENGTH_SHORT
    ).show()
}
