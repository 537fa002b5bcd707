package com.drarara.media.trtc

import android.opengl.EGLContext

/** Receives each rendered screen frame as a 2D texture of the given size in [eglContext]. */
interface VideoFrameListener {
    fun onFrameAvailable(textureId: Int, eglContext: EGLContext, width: Int, height: Int)
}
