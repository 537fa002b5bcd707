/*
 * Binds CameraX preview and image analysis to a lifecycle and streams the frames to a callback.
 * The constructor fetches the camera provider asynchronously and binds on the main thread.
 * switchCamera rebinds with the new lens, and every bind sends the image size again with its first
 * frame. Analysis runs on one background thread, so frames arrive off the main thread and in
 * order. startFocus needs a bound camera, and release unbinds and stops the analysis thread.
 */
package com.drarara.media.camera

import android.app.Application
import android.util.Log
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import java.util.concurrent.Executors

/**
 * The local camera over CameraX: a preview into [previewView] and every analysis frame handed to
 * [listener], bound to [lifecycleOwner].
 */
class CameraManager(
    viewModelStoreOwner: ViewModelStoreOwner,
    private val lifecycleOwner: LifecycleOwner,
    private val application: Application,
    cameraLensFacing: Int,
    private val previewView: PreviewView,
    private val focusView: FocusView,
    private val listener: CameraPreviewFrameCallback
) {

    interface CameraPreviewFrameCallback {
        /** The receiver closes [imageProxy] when done with it. */
        fun onImageFrameCome(imageProxy: ImageProxy)

        /** The analysed image's upright size and whether it is mirrored (front camera). */
        fun onImageInfoChange(cameraImageWidth: Int, cameraImageHeight: Int, cameraImageIsImageFlipped: Boolean)
    }

    private var lensFacing = cameraLensFacing
    private var cameraProvider: ProcessCameraProvider? = null
    private var camera: Camera? = null
    /**
     * A single thread, so frames reach the listener one at a time and in order.
     */
    private val analysisExecutor = Executors.newSingleThreadExecutor()
    /**
     * Reset before each bind so the first frame after it reports the image info again. For
     * example, after switching from the back camera to the front camera the mirroring flag
     * changes.
     */
    private var needImageInfo = true

    init {
        val future = ProcessCameraProvider.getInstance(application)
        // The listener runs on the main executor, so binding happens on the main thread, as
        // CameraX requires.
        future.addListener({
            try {
                cameraProvider = future.get()
                bindUseCases()
            } catch (e: Exception) {
                Log.e(TAG, "camera provider", e)
            }
        }, ContextCompat.getMainExecutor(application))
    }

    private fun bindUseCases() {
        val provider = cameraProvider ?: return
        // Clears the earlier use cases so a rebind after switchCamera starts from nothing.
        provider.unbindAll()
        val preview = Preview.Builder().build().also { it.setSurfaceProvider(previewView.surfaceProvider) }
        val analysis = ImageAnalysis.Builder()
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .build()
        needImageInfo = true
        analysis.setAnalyzer(analysisExecutor) { imageProxy ->
            if (needImageInfo) {
                needImageInfo = false
                // A 90 or 270 degree rotation swaps the sides. For example, a 640x480 buffer at 90
                // degrees is reported as 480x640, matching the upright bitmap.
                val rotated = imageProxy.imageInfo.rotationDegrees % 180 != 0
                listener.onImageInfoChange(
                    if (rotated) imageProxy.height else imageProxy.width,
                    if (rotated) imageProxy.width else imageProxy.height,
                    lensFacing == CameraSelector.LENS_FACING_FRONT
                )
            }
            // Every frame, the first included, goes to the listener. The listener must close each
            // frame, or analysis stops delivering new ones.
            listener.onImageFrameCome(imageProxy)
        }
        val selector = CameraSelector.Builder().requireLensFacing(lensFacing).build()
        camera = try {
            provider.bindToLifecycle(lifecycleOwner, selector, preview, analysis)
        } catch (e: Exception) {
            // A failed bind, such as a missing camera for that lens, leaves camera null.
            // startFocus then does nothing until a later bind succeeds.
            Log.e(TAG, "bind camera $lensFacing", e)
            null
        }
    }

    /** Front when [isFront] is true, back when false, the other camera when null. */
    fun switchCamera(isFront: Boolean?) {
        lensFacing = when (isFront) {
            true -> CameraSelector.LENS_FACING_FRONT
            false -> CameraSelector.LENS_FACING_BACK
            // null toggles the lens: front becomes back, and anything else becomes front.
            null -> if (lensFacing == CameraSelector.LENS_FACING_FRONT) {
                CameraSelector.LENS_FACING_BACK
            } else {
                CameraSelector.LENS_FACING_FRONT
            }
        }
        bindUseCases()
    }

    /** Focuses on the middle of the preview and shows the focus ring there. */
    fun startFocus() {
        val control = camera?.cameraControl ?: return
        // The centre of the view in view pixels. The metering point factory maps it to sensor
        // coordinates.
        val x = previewView.width / 2f
        val y = previewView.height / 2f
        focusView.startFocus(x, y)
        val point = previewView.meteringPointFactory.createPoint(x, y)
        val result = control.startFocusAndMetering(FocusMeteringAction.Builder(point).build())
        result.addListener({
            // A failed or cancelled focus result counts as unsuccessful, so the focus ring is
            // still told to finish.
            focusView.focusFinished(runCatching { result.get().isFocusSuccessful }.getOrDefault(false))
        }, ContextCompat.getMainExecutor(application))
    }

    fun release() {
        cameraProvider?.unbindAll()
        camera = null
        // shutdown lets a frame that is already being analysed finish, but the executor accepts no
        // new work after it.
        analysisExecutor.shutdown()
    }

    companion object {
        private const val TAG = "CameraManager"
    }
}
