/*
 * Runs face detection on the local camera preview and on up to two remote video streams, and draws
 * the detected faces on the matching GraphicOverlay. startFaceRecognize sets which streams are
 * analysed, and frames that arrive while frameType is null or names another stream are dropped.
 * Local CameraX frames go to FaceDetectorProcessor on the caller's thread. Remote I420 buffers are
 * queued on a one-thread executor, converted to NV21, checked by the shared MLFaceAnalyzer and
 * then drawn on the main thread. stopFaceRecognize clears frameType, shuts down the executor and
 * stops the analyzer.
 */
package com.drarara.media.ai.face

import android.graphics.ImageFormat
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.ImageProxy
import com.huawei.hms.mlsdk.MLAnalyzerFactory
import com.huawei.hms.mlsdk.common.MLException
import com.huawei.hms.mlsdk.common.MLFrame
import com.huawei.hms.mlsdk.face.MLFaceAnalyzer
import com.huawei.hms.mlsdk.face.MLFaceAnalyzerSetting
import com.drarara.media.ai.graphic.GraphicOverlay
import com.drarara.media.ai.graphic.face.FaceGraphic
import com.drarara.media.ai.hms.face.FaceDetectorProcessor
import com.drarara.media.trtc.remote.RemoteVideoFrameListener
import com.drarara.media.type.FrameType
import com.drarara.media.type.RecordUserType
import com.drarara.media.util.i420ToNv21
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FaceManager(
    private val activity: AppCompatActivity,
    /**
     * 本端摄像头
     */
    private val cameraPreviewGraphicOverlay: GraphicOverlay?,
    /**
     * 远端流1
     */
    private val remoteGraphicOverlay1: GraphicOverlay?,
    /**
     * 远端流2
     */
    private val remoteGraphicOverlay2: GraphicOverlay?
) : RemoteVideoFrameListener {

    companion object {
        private const val TAG = "FaceManager"
    }

    private lateinit var cameraImageProcessor: FaceDetectorProcessor
    private lateinit var imageAnalyzer: MLFaceAnalyzer
    /**
     * Read and written only inside WriteRemoteVideoDataThread.run, which runs on the single
     * executor thread.
     */
    private var frameProperty: MLFrame.Property? = null

    /**
     * 请求图像的类型
     */
    private var frameType: FrameType? = null

    /**
     * One worker thread with a queue bounded at five, so remote frames are analysed one at a time
     * in arrival order and at most five wait.
     */
    private val singleThreadExecutor = FaceThreadPoolExecutor(
        1, 1, 0, TimeUnit.MILLISECONDS,
        LinkedBlockingQueue<Runnable>(5)
    )

    /**
     * FacePreviewView is not a data class, so the contains check in addFacePreview compares
     * references: the same instance is stored once, but two instances with equal view and type are
     * both kept.
     */
    private val facePreviewViews = ArrayList<FacePreviewView>()

    var onNeedScreenData: OnNeedScreenData? = null

    /**
     * The analyzer must exist before the camera processor, which is constructed with it.
     */
    init
    {
        initAnalyzer()
        initCameraFrameAnalysis()
    }

    private fun initAnalyzer() {
        // 配置 M L F a c e A n a l y z e r 对象。
        val settings = MLFaceAnalyzerSetting.Factory()
            .setTracingAllowed(false)
            .allowTracing(1)
            .setPerformanceType(2)
            .setPoseDisabled(false)
            .create()
        imageAnalyzer = MLAnalyzerFactory.getInstance().getFaceAnalyzer(settings)
    }


    private fun initCameraFrameAnalysis() {
        // A constructor failure is only logged and shown as a toast, so the manager is still
        // created.
        try {
            cameraImageProcessor = FaceDetectorProcessor(activity, imageAnalyzer)
        } catch (e: Exception) {
            Log.e(TAG, "Can not create image processor: " + e.message, e)
            Toast.makeText(
                activity,
                "Can not create image processor: " + e.localizedMessage,
                Toast.LENGTH_LONG
            ).show()
            return
        }
    }


    fun addFacePreview(facePreviewView: FacePreviewView) {
        if (!facePreviewViews.contains(facePreviewView)) {
            facePreviewViews.add(facePreviewView)
        }
    }


    /**
     * 清除预览的overlay
     */
    fun clearPreviewGraphicOverlay() {
        remoteGraphicOverlay1?.clear()
        remoteGraphicOverlay2?.clear()
        cameraPreviewGraphicOverlay?.clear()
    }

    override fun onVideoDataBack(
        byteArray: ByteArray,
        width: Int,
        height: Int,
        recoderUserType: RecordUserType
    ) {

        // Nothing is queued while frameType is null. LOCAL_FRAME drops every remote frame,
        // REMOTE_FRAME_1 drops REMOTE2 frames and REMOTE_FRAME_2 drops REMOTE1 frames, so
        // ALL_FRAME passes both. For example, with REMOTE_FRAME_1 a REMOTE1 frame reaches the
        // executor.
        frameType?.let {
            if (it == FrameType.LOCAL_FRAME)
                return

            if (it == FrameType.REMOTE_FRAME_1 && recoderUserType == RecordUserType.REMOTE2) {
                return
            }

            if (it == FrameType.REMOTE_FRAME_2 && recoderUserType == RecordUserType.REMOTE1) {
                return
            }

            Log.e(TAG, "远端视频流，$recoderUserType")

            // Analysis runs off the calling thread; run converts the buffer and copies the result
            // into its own array.
            singleThreadExecutor.execute(WriteRemoteVideoDataThread(byteArray,
                width,
                height,
                recoderUserType))
        }
    }

    /**
     * 本端视频流回调
     */
    fun progressCameraPreviewFrame(imageProxy: ImageProxy) {

        // Only LOCAL_FRAME or ALL_FRAME analyse the camera. In every other case, including a null
        // frameType or a missing overlay, old boxes are cleared and the proxy is closed here so
        // CameraX can deliver the next frame.
        if (!(frameType == FrameType.LOCAL_FRAME || frameType == FrameType.ALL_FRAME)
            || cameraPreviewGraphicOverlay == null
        ) {
            cameraPreviewGraphicOverlay?.clear()
            imageProxy.close()
            return
        }
        try {
            // Only MLException is caught; any other exception from the processor reaches the
            // caller.
            cameraImageProcessor.processImageProxy(imageProxy, cameraPreviewGraphicOverlay)
        } catch (ev: MLException) {
            Log.e(TAG, "Failed to process image. Error: " + ev.localizedMessage)
        }
    }

    fun release(){
        stopFaceRecognize()
    }

    fun startFaceRecognize(frameType: FrameType) {
        // Takes effect on the next frame from either callback.
        this.frameType = frameType
    }

    fun stopFaceRecognize() {
        // Cleared first so that callbacks arriving during shutdown return early instead of
        // queueing work.
        frameType = null
        // Discards frames still queued and interrupts the worker.
        singleThreadExecutor.shutdownNow()
        imageAnalyzer.stop()
        clearPreviewGraphicOverlay()
        Log.e(TAG, "停止人脸识别")
    }

    fun updateCameraImageInfo(width: Int, height: Int, reverse: Boolean) {
        // Passes the camera image size and reverse flag to the local overlay only; the remote
        // overlays are not touched.
        cameraPreviewGraphicOverlay?.setImageSourceInfo(
            width, height, reverse
        )
    }

    /**
     * Each instance handles one remote frame and is run by singleThreadExecutor.
     */
    inner class WriteRemoteVideoDataThread(
        private val buffer: ByteArray,
        val width: Int,
        val height: Int,
        private val recordUserType: RecordUserType
    ) : Runnable {
        override fun run() {
            val length = buffer.size
            // I420 and NV21 both hold width*height*3/2 bytes, for example 460800 for 640x480, so
            // the converted frame is copied using the source buffer's length.
            val data = ByteArray(length)
            // Built from the remote frame's size and reused until a frame of another size arrives.
            if (frameProperty == null || frameProperty?.width != width || frameProperty?.height != height) {
                frameProperty = MLFrame.Property.Creator()
                    .setWidth(width)
                    .setHeight(height)
                    .setFormatType(ImageFormat.NV21)
                    .create()
            }
            System.arraycopy(i420ToNv21(buffer, width, height), 0, data, 0, length)
            val frame = MLFrame.fromByteArray(data, frameProperty)
            // Detection runs synchronously on the worker thread and returns a sparse array of
            // faces or null.
            val list = imageAnalyzer.analyseFrame(frame)
            val faceNumber = list?.size() ?: 0 // 检测到的人脸数量

            // Overlay views are touched only on the main thread; the coroutine captures list and
            // frame, so drawing can happen after run returns.
            GlobalScope.launch(Dispatchers.Main) {
                if (list != null) {
                    if (recordUserType == RecordUserType.REMOTE1 && remoteGraphicOverlay1 != null) {
                        Log.e(TAG, "REMOTE1 - 检测人脸数" + faceNumber)
                        remoteGraphicOverlay1.clear()
                        // The overlay gets the frame's preview bitmap and the face count before
                        // any graphics are added.
                        remoteGraphicOverlay1.updateFaceSize(frame.previewBitmap, faceNumber)

                        // Adds one FaceGraphic per detected face; with zero faces the overlay is
                        // only cleared and redrawn.
                        for (i in 0 until list.size()) {
                            val face = list.valueAt(i)
                            val faceGraphic = FaceGraphic(remoteGraphicOverlay1, face)
                            remoteGraphicOverlay1.add(faceGraphic)
                        }
                        remoteGraphicOverlay1.postInvalidate()

                    } else if (recordUserType == RecordUserType.REMOTE2 && remoteGraphicOverlay2 != null) {
                        Log.e(TAG, "REMOTE2 - 检测人脸数" + faceNumber)
                        remoteGraphicOverlay2.clear()
                        remoteGraphicOverlay2.updateFaceSize(frame.previewBitmap, faceNumber)

                        for (i in 0 until list.size()) {
                            val face = list.valueAt(i)
                            val faceGraphic = FaceGraphic(remoteGraphicOverlay2, face)
                            remoteGraphicOverlay2.add(faceGraphic)
                        }
                        remoteGraphicOverlay2.postInvalidate()
                    }
                } else {
                    if (recordUserType == RecordUserType.REMOTE1 && remoteGraphicOverlay1 != null) {
                        remoteGraphicOverlay1.clear()
                        remoteGraphicOverlay1.postInvalidate()

                    } else if (recordUserType == RecordUserType.REMOTE2 && remoteGraphicOverlay2 != null) {
                        remoteGraphicOverlay2.clear()
                        remoteGraphicOverlay2.postInvalidate()
                    }
                }
            }
        }
    }

}
