/*
 * View helpers: an hh:mm:ss formatter for elapsed milliseconds and a click listener that ignores
 * clicks arriving too soon after the last accepted one.
 */
package com.drarara.sdk.util

import android.view.View
import android.widget.Chronometer

const val HOUR_IN_SEC = 60 * 60
const val MIN_IN_SEC = 60

fun Chronometer.getTime(timeInMilli: Long): String {
    // Milliseconds are truncated to whole seconds. For example, 3725000 ms gives 3725 s, then hour
    // 1 with 125 s left, then min 2 with 5 s left, giving "01:02:05". Hours of 100 or more print
    // all their digits.
    var secs = (timeInMilli / 1000).toInt()

    var hour = 0
    if (secs >= HOUR_IN_SEC) {
        hour = secs / HOUR_IN_SEC
        secs -= hour * HOUR_IN_SEC
    }

    var min = 0
    if (secs >= MIN_IN_SEC) {
        min = secs / MIN_IN_SEC
        secs -= min * MIN_IN_SEC
    }

    return "${if (hour >= 10) hour else "0$hour"}:${if (min >= 10) min else "0$min"}:${if (secs >= 10) secs else "0$secs"}"
}

/**
 * Shared by every view using onClickWithTrigger, so an accepted click on one view suppresses
 * clicks on all others for the delay window.
 */
var lastClickTime: Long = 0L

fun View.onClickWithTrigger(delayMillis: Long = 800L, onClick: (View) -> Unit) {
    setOnClickListener(object : View.OnClickListener {
        override fun onClick(view: View) {
            val currentTime = System.currentTimeMillis()
            // The comparison is strict, so a click exactly delayMillis after the last accepted one
            // is ignored.
            if (currentTime - lastClickTime > delayMillis) {
                lastClickTime = currentTime
                onClick(view)
            }
        }

    })
}
