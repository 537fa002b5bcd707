/*
 * Drives Android screen capture through one shared object. init keeps the activity weakly along
 * with the listeners and the projection service. requestScreenCapture opens the system consent
 * screen. onActivityResultAndInitVirtualDisplay builds an EGLRender that draws into the encoder's
 * surface and, once the user consents, either gets the projection directly or, on API 29 and
 * later, passes the result to CaptureScreenService. initVirtualDisplay mirrors the screen into the
 * renderer and starts it, and each frame then reaches the encoder and the frame listener. release
 * tears all of this down, so the expected order is init, request, result, virtual display,
 * release.
 */
package com.drarara.media.screen

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.opengl.EGLContext
import android.os.Build

import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat

import com.drarara.media.record.MediaVideoEncoder
import com.drarara.media.trtc.VideoFrameListener

import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference

import kotlin.concurrent.thread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ScreenCapture {

    /**
     * Matched in onActivityResultAndInitVirtualDisplay so that results from other activity
     * launches skip the capture setup.
     */
    private const val REQUEST_CODE = 1024

    /**
     * Set true by the first rendered frame so that onStart fires once per capture; release and
     * stopRender reset it.
     */
    var startCapturing = false

    /**
     * A weak reference, so this long-lived object does not keep the activity alive; it is
     * lateinit, so init must run before requestScreenCapture or the API 29 branch of the result
     * handler.
     */
    private lateinit var activityWeak: WeakReference<ComponentActivity>

    private var mediaProjectionManager: MediaProjectionManager? = null

    private var virtualDisplay: VirtualDisplay? = null

    var mediaProjection: MediaProjection? = null

    private var screenCaptureListener: ScreenCaptureListener? = null

    private var videoFrameListener: VideoFrameListener? = null

    /**
     * Replaced on every result callback; it takes the projected frames and renders them to the
     * encoder surface.
     */
    private var eglRender: EGLRender? = null

    /**
     * Assigned in onActivityResultAndInitVirtualDisplay; initVirtualDisplay reads it, so calling
     * that method first throws.
     */
    private lateinit var mSurfaceBean: SurfaceBean

    /**
     * When non-null, the next frame bitmap is written to this path; it is cleared after each write
     * attempt.
     */
    private var thumbnailPath: String? = null

    fun cutScreen() {
        eglRender?.cutScreen()
    }

    //用于裁剪视频关键帧
    fun cutVideoImage(thumbPath: String){
        // The bitmap later passed to onFrameBitmap is saved to this path as a JPEG at quality 100.
        thumbnailPath = thumbPath
        cutScreen()
    }

    interface ScreenCaptureListener {

        fun onError(error: String)

        fun onStart()

        fun onUserRefuse()
    }

    fun init(activity: ComponentActivity, screenCaptureListener: ScreenCaptureListener,videoFrameListener: VideoFrameListener?) {
        activityWeak = WeakReference(activity)
        // This is null if the activity is already gone or the service is not a
        // MediaProjectionManager; requestScreenCapture then reports an error.
        mediaProjectionManager = activityWeak.get()?.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as? MediaProjectionManager
        this.screenCaptureListener = screenCaptureListener
        this.videoFrameListener = videoFrameListener
    }

    fun requestScreenCapture() {
        val manager = mediaProjectionManager
        if (manager == null) {
            screenCaptureListener?.onError("requestScreenCapture, MediaProjectionManager is null")
            return
        }
        val captureIntent = manager.createScreenCaptureIntent()
        val activity = activityWeak.get()
        // Confirms that some activity can handle the consent intent before it is launched.
        val info = activity?.packageManager?.resolveActivity(captureIntent, PackageManager.MATCH_DEFAULT_ONLY)
        if (activity == null || info == null) {
            screenCaptureListener?.onError("requestScreenCapture, ScreenCaptureIntent is null")
            return
        } else {
            activity.startActivityForResult(captureIntent, REQUEST_CODE)
        }
    }

    fun onActivityResultAndInitVirtualDisplay(requestCode: Int, resultCode: Int, data: Intent?, surfaceBean: SurfaceBean) {
        mSurfaceBean = surfaceBean;
        val surface = surfaceBean.mediaVideoEncoder?.getmSurface()
        // The old renderer is stopped and a new one is sized from surfaceBean before the request
        // code or result is checked, so this also happens when the user refuses.
        eglRender?.stop()
        eglRender = EGLRender(surface, mSurfaceBean.width, mSurfaceBean.height, TRTC_RENDER_FPS, object : EGLRender.OnFrameCallBack {
            override fun onUpdate() {
                mSurfaceBean.mediaVideoEncoder?.frameAvailableSoon()
                if (!startCapturing) {
                    screenCaptureListener?.onStart()
                    startCapturing = true
                }
            }

            override fun onFrameBitmap(bitmap: Bitmap?, w: Int, h: Int) {
                // The compression and file write run on the IO dispatcher, and the finally block
                // clears the path, so one request gives at most one write attempt even if it
                // fails.
                if (thumbnailPath != null) {
                    MainScope().launch {
                        withContext(Dispatchers.IO) {
                            try {
                                FileOutputStream(thumbnailPath).use { out ->
                                    bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, out)
                                    out.flush()
                                }
                            } catch (e: FileNotFoundException) {
                                e.printStackTrace()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            } finally {
                                thumbnailPath = null
                            }
                        }
                    }
                }
            }

            override fun onFrameAvaliable(textureId: Int, eglContext: EGLContext?, width: Int, height: Int) {
                videoFrameListener?.onFrameAvailable(textureId,eglContext!!,width,height);
            }
        })

        // When the request code does not match, only the renderer rebuild above has taken effect.
        if (requestCode == REQUEST_CODE) {
            if (resultCode != Activity.RESULT_OK) {
                screenCaptureListener?.onUserRefuse()
                return
            }

            if (data == null) {
                screenCaptureListener?.onError("onActivityResultAndInitVirtualDisplay, Intent data is null")
                return
            }
            // On API 29 and later the projection is left to the foreground service, which receives
            // the result through the "code" and "data" extras; mediaProjection is not set here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                activityWeak.get()?.let { activity ->
                    val intent = Intent(activity, CaptureScreenService::class.java)
                    intent.putExtra("code", resultCode)
                    intent.putExtra("data", data)
                    ContextCompat.startForegroundService(activity, intent)
                }
            } else {
                // Before API 29 the projection is created here, and the virtual display is set up
                // right away.
                mediaProjection = mediaProjectionManager?.getMediaProjection(resultCode, data)
                if (mediaProjection == null) {
                    screenCaptureListener?.onError("onActivityResultAndInitVirtualDisplay, MediaProjection is null")
                    return
                }
                initVirtualDisplay()
            }
        }
    }

    fun initVirtualDisplay() {
        // The display uses surfaceBean's width, height and dpi and draws into the renderer's
        // decode surface; if mediaProjection is null, virtualDisplay stays null.
        virtualDisplay = mediaProjection?.createVirtualDisplay("ScreenCapture", mSurfaceBean.width, mSurfaceBean.height,
                mSurfaceBean.dpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, eglRender?.getDecodeSurface(), null, null)
        // Runs the renderer's start on a new thread instead of the caller's thread.
        thread {
            eglRender?.start()
        }
    }

    fun release() {
        virtualDisplay?.release()
        virtualDisplay = null
        eglRender?.stop()
        mediaProjection?.stop()
        mediaProjection = null

        // This guard lets release run safely even when init was never called.
        if (::activityWeak.isInitialized) {
            activityWeak.get()?.let { activity ->
                activity.stopService(Intent(activity, CaptureScreenService::class.java))
            }
        }
        startCapturing = false
        // Because the manager and listeners are cleared, init must run again before another
        // requestScreenCapture.
        mediaProjectionManager = null
        screenCaptureListener = null
        videoFrameListener = null;
    }

    /**
     * Stops only the renderer, leaving the projection, display and listeners in place; resetting
     * startCapturing lets onStart fire again on a later first frame.
     */
    fun stopRender() {
        eglRender?.stop()
        startCapturing = false
    }

    /**
     * The virtual display and renderer both take their size from these values, and the encoder,
     * when present, provides the output surface.
     */
    data class SurfaceBean(
            val width: Int,
            val height: Int,
            val dpi: Int,
            val mediaVideoEncoder: MediaVideoEncoder?
    )

    /**
     * The frame rate passed to EGLRender.
     */
    private const val TRTC_RENDER_FPS = 15
}
