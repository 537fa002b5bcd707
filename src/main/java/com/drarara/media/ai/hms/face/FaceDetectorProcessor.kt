/*
 * Runs the HMS face analyzer on CameraX frames and redraws the overlay with one box per face.
 * processImageProxy converts and closes each frame synchronously, then hands the upright bitmap to
 * the analyzer, which works asynchronously. The success listener switches to the UI thread,
 * replaces the overlay's graphics and reports the face count together with the bitmap. A failure
 * is only logged, so the overlay keeps its last boxes.
 */
package com.drarara.media.ai.hms.face

import android.graphics.Bitmap
import android.graphics.Matrix
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.ImageProxy
import com.drarara.media.ai.graphic.GraphicOverlay
import com.drarara.media.ai.graphic.face.FaceGraphic
import com.huawei.hms.mlsdk.common.MLFrame
import com.huawei.hms.mlsdk.face.MLFaceAnalyzer

/**
 * Face detection of local camera frames: each frame is turned upright, analysed, and its faces
 * drawn on the overlay (on the main thread), which is also told their number.
 */
class FaceDetectorProcessor(
    private val activity: AppCompatActivity,
    private val analyzer: MLFaceAnalyzer
) {

    fun processImageProxy(imageProxy: ImageProxy, graphicOverlay: GraphicOverlay) {
        val bitmap = try {
            upright(imageProxy.toBitmap(), imageProxy.imageInfo.rotationDegrees)
        } finally {
            imageProxy.close()
        }
        analyzer.asyncAnalyseFrame(MLFrame.fromBitmap(bitmap))
            .addOnSuccessListener { faces ->
                activity.runOnUiThread {
                    // Clearing before adding replaces the previous frame's boxes instead of
                    // stacking new ones on top of them.
                    graphicOverlay.clear()
                    faces.forEach { graphicOverlay.add(FaceGraphic(graphicOverlay, it)) }
                    graphicOverlay.updateFaceSize(bitmap, faces.size)
                    graphicOverlay.postInvalidate()
                }
            }
            .addOnFailureListener { Log.e(TAG, "face detection failed", it) }
    }

    private fun upright(bitmap: Bitmap, rotationDegrees: Int): Bitmap {
        // For example, at 90 degrees a 640x480 frame becomes a 480x640 bitmap, the same upright
        // size that CameraManager reports.
        if (rotationDegrees == 0) return bitmap
        val matrix = Matrix().apply { postRotate(rotationDegrees.toFloat()) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    companion object {
        private const val TAG = "FaceDetectorProcessor"
    }
}
