package com.drarara.media.screen

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLExt
import android.opengl.EGLSurface
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.view.Surface
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/**
 * Copies the screen (a virtual display drawing into [getDecodeSurface]) to the video encoder's
 * input [surface] at [fps] frames a second. Each frame is also drawn into a 2D texture handed on
 * for the video call, and on request ([cutScreen]) read back as a bitmap.
 */
class EGLRender(
    private val surface: Surface?,
    private val width: Int,
    private val height: Int,
    fps: Int,
    private val callBack: OnFrameCallBack
) : SurfaceTexture.OnFrameAvailableListener {

    interface OnFrameCallBack {
        fun onUpdate()

        fun onFrameBitmap(bitmap: Bitmap?, w: Int, h: Int)

        fun onFrameAvaliable(textureId: Int, eglContext: EGLContext?, width: Int, height: Int)
    }

    private val frameIntervalMs = 1000L / fps.coerceAtLeast(1)
    private val lock = Object()
    private var frameAvailable = false
    @Volatile
    private var running = false
    @Volatile
    private var cutRequested = false

    private var eglDisplay: EGLDisplay = EGL14.EGL_NO_DISPLAY
    private var eglContext: EGLContext = EGL14.EGL_NO_CONTEXT
    private var encoderSurface: EGLSurface = EGL14.EGL_NO_SURFACE
    private var program = 0
    private var oesTexture = 0
    private var frameTexture = 0
    private var frameBuffer = 0
    private var surfaceTexture: SurfaceTexture? = null
    private var decodeSurface: Surface? = null
    private val transform = FloatArray(16)

    init {
        setUpEgl()
        setUpGl()
        // The context is made current again on the render thread in start(); a context is current
        // on one thread at a time.
        EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)
    }

    fun getDecodeSurface(): Surface? = decodeSurface

    fun cutScreen() {
        cutRequested = true
    }

    /** Renders until [stop]; runs on the caller's thread (the EGL context is made current on it). */
    fun start() {
        running = true
        EGL14.eglMakeCurrent(eglDisplay, encoderSurface, encoderSurface, eglContext)
        var next = System.currentTimeMillis()
        while (running) {
            synchronized(lock) {
                while (!frameAvailable && running) lock.wait(frameIntervalMs)
                if (frameAvailable) surfaceTexture?.updateTexImage()
                frameAvailable = false
            }
            if (!running) break
            val now = System.currentTimeMillis()
            if (now < next) continue
            next = now + frameIntervalMs
            drawFrame()
        }
        releaseEgl()
    }

    fun stop() {
        running = false
        synchronized(lock) { lock.notifyAll() }
    }

    override fun onFrameAvailable(texture: SurfaceTexture) {
        synchronized(lock) {
            frameAvailable = true
            lock.notifyAll()
        }
    }

    private fun drawFrame() {
        val texture = surfaceTexture ?: return
        texture.getTransformMatrix(transform)
        // Into the 2D texture for the video call (and a read-back if one was asked for).
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer)
        draw()
        if (cutRequested) {
            cutRequested = false
            callBack.onFrameBitmap(readPixels(), width, height)
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
        GLES20.glFinish()
        callBack.onFrameAvaliable(frameTexture, eglContext, width, height)
        // Then into the encoder's surface.
        draw()
        EGLExt.eglPresentationTimeANDROID(eglDisplay, encoderSurface, texture.timestamp)
        EGL14.eglSwapBuffers(eglDisplay, encoderSurface)
        callBack.onUpdate()
    }

    private fun draw() {
        GLES20.glViewport(0, 0, width, height)
        GLES20.glUseProgram(program)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTexture)
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTransform"), 1, false, transform, 0)
        val position = GLES20.glGetAttribLocation(program, "aPosition")
        val coord = GLES20.glGetAttribLocation(program, "aCoord")
        GLES20.glEnableVertexAttribArray(position)
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertices)
        GLES20.glEnableVertexAttribArray(coord)
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 0, texCoords)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
    }

    private fun readPixels(): Bitmap {
        val buffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.LITTLE_ENDIAN)
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer)
        buffer.rewind()
        val bottomRowFirst = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
            copyPixelsFromBuffer(buffer)
        }
        // GL reads the rows from the bottom up, so the bitmap is turned the right way up.
        return Bitmap.createBitmap(bottomRowFirst, 0, 0, width, height, Matrix().apply { preScale(1f, -1f) }, false)
    }

    private fun setUpEgl() {
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
        val version = IntArray(2)
        EGL14.eglInitialize(eglDisplay, version, 0, version, 1)
        val attributes = intArrayOf(
            EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL_RECORDABLE_ANDROID, 1,
            EGL14.EGL_SURFACE_TYPE, EGL14.EGL_WINDOW_BIT or EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE
        )
        val configs = arrayOfNulls<EGLConfig>(1)
        val count = IntArray(1)
        EGL14.eglChooseConfig(eglDisplay, attributes, 0, configs, 0, 1, count, 0)
        eglContext = EGL14.eglCreateContext(
            eglDisplay, configs[0], EGL14.EGL_NO_CONTEXT,
            intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE), 0
        )
        // Without an encoder surface (the encoder could not be prepared) frames are still rendered
        // for the video call and screenshots, into an off-screen surface.
        encoderSurface = if (surface != null) {
            EGL14.eglCreateWindowSurface(eglDisplay, configs[0], surface, intArrayOf(EGL14.EGL_NONE), 0)
        } else {
            EGL14.eglCreatePbufferSurface(
                eglDisplay, configs[0], intArrayOf(EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE), 0
            )
        }
        EGL14.eglMakeCurrent(eglDisplay, encoderSurface, encoderSurface, eglContext)
    }

    private fun setUpGl() {
        program = GLES20.glCreateProgram().also {
            GLES20.glAttachShader(it, shader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER))
            GLES20.glAttachShader(it, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER))
            GLES20.glLinkProgram(it)
        }
        val textures = IntArray(2)
        GLES20.glGenTextures(2, textures, 0)
        oesTexture = textures[0]
        frameTexture = textures[1]
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTexture)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameTexture)
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        val buffers = IntArray(1)
        GLES20.glGenFramebuffers(1, buffers, 0)
        frameBuffer = buffers[0]
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer)
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, frameTexture, 0)
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
        surfaceTexture = SurfaceTexture(oesTexture).also {
            it.setDefaultBufferSize(width, height)
            it.setOnFrameAvailableListener(this)
            decodeSurface = Surface(it)
        }
    }

    private fun shader(type: Int, source: String): Int = GLES20.glCreateShader(type).also {
        GLES20.glShaderSource(it, source)
        GLES20.glCompileShader(it)
    }

    private fun releaseEgl() {
        decodeSurface?.release()
        surfaceTexture?.release()
        GLES20.glDeleteTextures(2, intArrayOf(oesTexture, frameTexture), 0)
        GLES20.glDeleteFramebuffers(1, intArrayOf(frameBuffer), 0)
        GLES20.glDeleteProgram(program)
        EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)
        EGL14.eglDestroySurface(eglDisplay, encoderSurface)
        EGL14.eglDestroyContext(eglDisplay, eglContext)
        EGL14.eglTerminate(eglDisplay)
    }

    companion object {
        private const val EGL_RECORDABLE_ANDROID = 0x3142
        private const val VERTEX_SHADER = "uniform mat4 uTransform;\n" +
                "attribute vec4 aPosition;\nattribute vec4 aCoord;\nvarying vec2 vCoord;\n" +
                "void main() { gl_Position = aPosition; vCoord = (uTransform * aCoord).xy; }\n"
        private const val FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n" +
                "precision mediump float;\nvarying vec2 vCoord;\nuniform samplerExternalOES sTexture;\n" +
                "void main() { gl_FragColor = texture2D(sTexture, vCoord); }\n"
        private val vertices: FloatBuffer = floatBuffer(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f)
        private val texCoords: FloatBuffer = floatBuffer(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f)

        private fun floatBuffer(vararg values: Float): FloatBuffer =
            ByteBuffer.allocateDirect(values.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
                .apply { put(values).position(0) }
    }
}
