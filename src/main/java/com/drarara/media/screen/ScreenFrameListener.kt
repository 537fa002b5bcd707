package com.drarara.media.screen

import android.graphics.Bitmap

/** Receives a captured screen frame. */
interface ScreenFrameListener {
    fun onFrameDataBack(bitmap: Bitmap?, width: Int, height: Int)
}
