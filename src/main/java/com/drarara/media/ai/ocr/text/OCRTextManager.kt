/*
 * Runs on-device Chinese text recognition over local camera preview frames or remote video frames
 * and reports the recognised text through a callback tagged with whose frame it came from.
 * startTextOCRRecognize picks the source through frameType, and frames from any other source are
 * not analysed. A shared detecting flag allows one analysis at a time, so frames arriving in the
 * meantime are skipped rather than queued for analysis. Remote frames are converted from I420 to
 * NV21 on a single background thread before analysis. release stops recognition, frees the
 * analyzer and shuts that thread down.
 */
package com.drarara.media.ai.ocr.text

import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.ImageProxy
import com.huawei.hms.mlsdk.MLAnalyzerFactory
import com.huawei.hms.mlsdk.common.MLFrame
import com.huawei.hms.mlsdk.text.MLLocalTextSetting
import com.huawei.hms.mlsdk.text.MLText
import com.huawei.hms.mlsdk.text.MLTextAnalyzer
import com.drarara.media.screen.ScreenFrameListener
import com.drarara.media.trtc.remote.RemoteVideoFrameListener
import com.drarara.media.type.FrameType
import com.drarara.media.type.RecordUserType
import com.drarara.media.util.i420ToNv21
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class OCRTextManager(private val activity: AppCompatActivity) : ScreenFrameListener,
    RemoteVideoFrameListener {
    companion object {
        private const val TAG = "OCRTextManager"
    }

    /**
     * Assigned once by initAnalyzer from init, so it is ready before any frame arrives; it is
     * stopped and released in release.
     */
    private lateinit var detector: MLTextAnalyzer

    /**
     * Set before each asyncAnalyseFrame call and cleared in that call's complete listener, so any
     * frame seen while it is true is not analysed.
     */
    private var detecting = false

    /**
     * 线程池
     */
    private val singleThreadExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Null means recognition is off. Only LOCAL_FRAME, REMOTE_FRAME_1 and REMOTE_FRAME_2 lead to
     * analysis.
     */
    private var frameType: FrameType? = null

    /**
     * Remote results are posted to the UI thread with runOnUiThread; local results are passed on
     * directly from the success listener.
     */
    var ocrTextCallback: OCRTextCallback? = null

    init {
        initAnalyzer()
    }

    private fun initAnalyzer() {
        // Create an MLAnalyzer by using MLAnalyzerFactory.
        val settings = MLLocalTextSetting.Factory()
            .setOCRMode(1)
            .setLanguage("zh")//中文
            .create()

        detector = MLAnalyzerFactory.getInstance().getLocalTextAnalyzer(settings)

        Log.v("LogTagForTest", "OCR detector options: $settings")
    }

    override fun onFrameDataBack(bitmap: Bitmap?, width: Int, height: Int) {
        //内部屏幕共享

    }

    override fun onVideoDataBack(
        byteArray: ByteArray, width: Int, height: Int, recordUserType: RecordUserType
    ) {
        // Only the selected source type is checked here; the owner of the frame is checked later
        // in run. With REMOTE_FRAME_1 selected, a REMOTE2 frame is still converted and then
        // dropped.
        when (frameType) {
            FrameType.REMOTE_FRAME_1, FrameType.REMOTE_FRAME_2 -> {
                singleThreadExecutor.execute(
                    WriteRemoteVideoDataThread(
                        byteArray, width, height, recordUserType
                    )
                )
            }

            else -> {

            }
        }
    }


    fun progressCameraPreviewFrame(imageProxy: ImageProxy) {
        Log.d(TAG, "progressCameraPreviewFrame() called with: imageProxy = $imageProxy")
        // Turns CameraX degrees into the quadrant index that MLFrame.fromMediaImage takes; for
        // example, 90 becomes 1.
        val rotation = convertRotationFormatToQuadrant(imageProxy.imageInfo.rotationDegrees)

        when {
            frameType == FrameType.LOCAL_FRAME && !detecting -> {
                Log.d(TAG, "progressCameraPreviewFrame() 文字识别")
                detecting = true
                detector.asyncAnalyseFrame(MLFrame.fromMediaImage(imageProxy.image, rotation))
                    .addOnSuccessListener { mlText ->
                        Log.d(
                            TAG,
                            "progressCameraPreviewFrame() called OnSuccess + ${mlText.stringValue}"
                        )
                        ocrTextCallback?.onRecongnizeSuccess(mlText, RecordUserType.LOCAL)
                    }.addOnFailureListener { e ->
                        Log.d(
                            TAG, "progressCameraPreviewFrame() called OnFailure e: + ${e.message}"
                        )
                    }.addOnCompleteListener {
                        Log.d(TAG, "progressCameraPreviewFrame() called OnComplete")
                        // The proxy stays open until analysis finishes because the frame wraps its
                        // image. Closing it lets CameraX deliver the next frame to the analyzer.
                        imageProxy.close()
                        detecting = false
                    }
            }

            else -> {
                Log.d(TAG, "progressCameraPreviewFrame() 文字识别 跳过")
                // Skipped frames are closed at once so the camera keeps delivering new ones.
                imageProxy.close()
            }
        }
    }

    /**
     * An inner class, so it reads and writes the outer frameType, detecting and detector.
     */
    inner class WriteRemoteVideoDataThread(
        private val buffer: ByteArray, private val width: Int, private val height: Int, private val recordUserType: RecordUserType
    ) : Runnable {
        val bufferSize = buffer.size
        var frameBytes: ByteArray = ByteArray(bufferSize)
        val frameProperty: MLFrame.Property = MLFrame.Property.Creator().setWidth(width)
            .setHeight(height).setFormatType(ImageFormat.NV21).create()

        override fun run() {
            // Copies bufferSize bytes of the converted frame. I420 and NV21 both take
            // width*height*3/2 bytes, so a 640x480 frame is 460800 bytes both in and out.
            System.arraycopy(i420ToNv21(buffer, width, height), 0, frameBytes, 0, bufferSize)
            val frame = MLFrame.fromByteArray(frameBytes, frameProperty)

            when (recordUserType) {
                RecordUserType.REMOTE1 -> {
                    // Analyses the frame only when its owner matches the selected remote stream
                    // and no other analysis is running.
                    if (frameType == FrameType.REMOTE_FRAME_1 && !detecting) {
                        detecting = true
                        detector.asyncAnalyseFrame(frame).addOnSuccessListener { mlText ->
                            activity.runOnUiThread {
                                ocrTextCallback?.onRecongnizeSuccess(mlText, RecordUserType.REMOTE1)
                            }
                        }.addOnFailureListener {
                            Log.d(TAG, "onFailure:文字检测失败")
                        }.addOnCompleteListener {
                            detecting = false
                        }
                    }
                }

                RecordUserType.REMOTE2 -> {
                    if (frameType == FrameType.REMOTE_FRAME_2 && !detecting) {
                        detecting = true
                        detector.asyncAnalyseFrame(frame).addOnSuccessListener { mlText ->
                            activity.runOnUiThread {
                                ocrTextCallback?.onRecongnizeSuccess(mlText, RecordUserType.REMOTE2)
                            }
                        }.addOnFailureListener {
                            Log.d(TAG, "onFailure:文字检测失败")
                        }.addOnCompleteListener {
                            detecting = false
                        }
                    }
                }

                else -> {

                }
            }
        }
    }

    /**
     * 资源释放
     */
    fun release() {
        // Clears frameType and stops the detector before it is released, so new frames stop
        // triggering analysis.
        stopTextOCRRecognize()
        detector.release()
        singleThreadExecutor.shutdown()
        detecting = false
    }

    /**
     * 开始文字识别
     */
    fun startTextOCRRecognize(frameType: FrameType) {
        Log.d(TAG, "startTextOCRRecognize() called with: frameType = $frameType")
        this.frameType = frameType
    }

    /**
     * 停止文字识别
     */
    fun stopTextOCRRecognize() {
        // Setting frameType to null makes every later frame take the skip path.
        frameType = null

        detector.stop()
    }

    /**
     * 文字识别旋转角
     */
    private fun convertRotationFormatToQuadrant(angle: Int): Int {
        // Angles other than the four right angles map to -1.
        return when (angle) {
            0 -> 0
            90 -> 1
            180 -> 2
            270 -> 3
            else -> -1
        }
    }

    interface OCRTextCallback {
        fun onRecongnizeSuccess(text: MLText, userType: RecordUserType)
    }
}
