/*
 * Recognizes the front side of ID cards in real time, from either the local camera preview or a
 * remote participant's video, depending on the frame type passed to startOCRIDcardRecognize.
 * Camera frames go straight from progressCameraPreviewFrame to the analyzer, while remote I420
 * frames from onVideoDataBack are queued on one worker thread, converted to NV21 and analysed
 * there. A shared detecting flag is set while an analysis is pending, and frames arriving
 * meanwhile are skipped. Results reach the callback tagged with their source, and
 * stopOCRIDcardRecognize or release ends recognition.
 */
package com.drarara.media.ai.ocr.idcard

import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.ImageProxy
import com.huawei.hmf.tasks.Task
import com.huawei.hms.mlsdk.card.MLCardAnalyzerFactory
import com.huawei.hms.mlsdk.card.icr.MLIcrAnalyzer
import com.huawei.hms.mlsdk.card.icr.MLIcrAnalyzerSetting
import com.huawei.hms.mlsdk.card.icr.MLIdCard
import com.huawei.hms.mlsdk.common.MLFrame
import com.drarara.media.screen.ScreenFrameListener
import com.drarara.media.trtc.remote.RemoteVideoFrameListener
import com.drarara.media.type.FrameType
import com.drarara.media.type.RecordUserType
import com.drarara.media.util.i420ToNv21
import java.io.IOException
import java.util.concurrent.Executors

/**
 * 实时 OCR 识别 (身份证)
 *
 */
class OCRIDcardManager(private val activity: AppCompatActivity, var ocrIDcardCallback: OCRIDcardCallback) : ScreenFrameListener, RemoteVideoFrameListener {
    /**
     * Runs remote frame conversions one at a time, in the order they arrive.
     */
    private val singleThreadExecutor = Executors.newSingleThreadExecutor()
    private lateinit var detector: MLIcrAnalyzer
    /**
     * Set before asyncAnalyseFrame and cleared in its complete listener; both the local and remote
     * paths share it, so a pending local analysis also makes remote frames skip.
     */
    private var detecting = false

    companion object {
        private const val TAG = "OCRIDcardManager"
    }

    /**
     * Null means recognition is off: camera frames are closed unused and remote frames are not
     * queued.
     */
    private var frameType: FrameType? = null

    init {
        initAnalyzer()
    }

    /**
     * Initialize the detector.
     */
    private fun initAnalyzer() {
        // Configured for the card's front side only.
        val setting =
            MLIcrAnalyzerSetting.Factory().setSideType("FRONT").create()
        detector = MLCardAnalyzerFactory.getInstance().getIcrAnalyzer(setting)
        Log.v("LogTagForTest", "OCR detector options: $setting")
    }

    /**
     * Screen frames are ignored.
     */
    override fun onFrameDataBack(bitmap: Bitmap?, width: Int, height: Int) {}

    override fun onVideoDataBack(
        videoData: ByteArray,
        width: Int,
        height: Int,
        recoderUserType: RecordUserType
    ) {
        // Only the broad remote case is checked here; whether the data's user matches the selected
        // remote frame type is checked later in run, after conversion.
        if (frameType == FrameType.REMOTE_FRAME_1 || frameType == FrameType.REMOTE_FRAME_2) {
            singleThreadExecutor.execute(WriteRemoteVideoDataThread(videoData, width, height, recoderUserType))
        }
    }

    /**
     * 处理本地实时视频流
     */
    fun progressCameraPreviewFrame(imageProxy: ImageProxy) {
        val rotationDegree = convertRotationFormatToQuadrant(imageProxy.imageInfo.rotationDegrees)
        if (this.frameType == FrameType.LOCAL_FRAME) {
            // Skipping while busy drops frames instead of queuing analyses.
            if (!detecting) {
                detecting = true
                val mlFrame = MLFrame.fromMediaImage(imageProxy.image, rotationDegree)
                val mlIcrCardTask: Task<MLIdCard> = detector.asyncAnalyseFrame(mlFrame)
                mlIcrCardTask.addOnSuccessListener {
                      ocrIDcardCallback.onRecongnizeSuccess(it, RecordUserType.LOCAL)
                }!!.addOnFailureListener {
                    Log.d(TAG, "progressCameraPreviewFrame() called ${it.message}")
                }!!.addOnCompleteListener {
                    // Closed only once analysis completes, because the MLFrame wraps this proxy's
                    // image.
                    imageProxy.close()
                    detecting = false
                }
            } else {
                // Frames that are not analysed are closed at once so the camera can deliver new
                // ones.
                imageProxy.close()
            }
        } else {
            imageProxy.close()
        }
    }

    /**
     * Stops recognition and resets the detection state.
     */
    @Throws(IOException::class)
    fun release() {
        // Clearing the frame type first makes later frames be rejected before the analyzer stops.
        stopOCRIDcardRecognize()
        singleThreadExecutor.shutdown()
        detecting = false
    }

    /**
     * Selects which source is analysed; it does not touch the detecting flag.
     */
    fun startOCRIDcardRecognize(frameType: FrameType) {
        this.frameType = frameType
    }

    @Throws(IOException::class)
    fun stopOCRIDcardRecognize() {
        frameType = null
        detector.stop()
    }

    /**
     * Maps CameraX degrees to MLFrame quadrants, e.g. 90 gives SCREEN_SECOND_QUADRANT; any other
     * value gives -1.
     */
    private fun convertRotationFormatToQuadrant(rotationFormat: Int): Int {
        return when (rotationFormat) {
            0 -> MLFrame.SCREEN_FIRST_QUADRANT
            90 -> MLFrame.SCREEN_SECOND_QUADRANT
            180 -> MLFrame.SCREEN_THIRD_QUADRANT
            270 -> MLFrame.SCREEN_FOURTH_QUADRANT
            else -> -1
        }
    }

    /**
     * Inner so that run reads the manager's current frameType, detecting flag and detector when it
     * executes, not when it is queued.
     */
    inner class WriteRemoteVideoDataThread(
        videoData: ByteArray,
        width: Int,
        height: Int,
        recoderUserType: RecordUserType
    ) :
        Runnable {
        /**
         * Sized like the input, since I420 and NV21 both take width*height*3/2 bytes, e.g. 460800
         * for 640x480.
         */
        var frameBytes = ByteArray(videoData.size)
        val bufferSize = videoData.size
        private val videoData = videoData
        private val frameWidth = width
        private val frameHeight = height
        val frameProperty: MLFrame.Property = MLFrame.Property.Creator()
            .setWidth(width)
            .setHeight(height)
            .setFormatType(ImageFormat.NV21)
            .create()
        private val recordUserType = recoderUserType

        override fun run() {
            // Conversion happens before the source and busy checks, so skipped frames are still
            // converted.
            System.arraycopy(i420ToNv21(videoData, frameWidth, frameHeight), 0, frameBytes, 0, bufferSize)
            val mlFrame = MLFrame.fromByteArray(frameBytes, frameProperty)
            // Analyses the frame only when its sender matches the selected remote frame type:
            // REMOTE1 with REMOTE_FRAME_1, REMOTE2 with REMOTE_FRAME_2.
            if (recordUserType == RecordUserType.REMOTE1) {
                if (frameType == FrameType.REMOTE_FRAME_1) {
                    if (!detecting) {
                        detecting = true
                        val mlIcrCardTask: Task<MLIdCard> = detector.asyncAnalyseFrame(mlFrame)
                        mlIcrCardTask!!.addOnSuccessListener { mIDIcardText ->
                            activity.runOnUiThread(Runnable {
                                // Delivered through runOnUiThread, so the callback runs on the
                                // activity's main thread.
                                ocrIDcardCallback.onRecongnizeSuccess(mIDIcardText,RecordUserType.REMOTE1)
                            })
                        }!!.addOnFailureListener { //识别失败
                        Log.d(TAG, "onFailure:idcard 检测失败")
                        }!!.addOnCompleteListener { detecting = false }
                    }
                }
            } else if (recordUserType == RecordUserType.REMOTE2) {
                if (frameType == FrameType.REMOTE_FRAME_2) {
                    if (!detecting) {
                        detecting = true
                        val mlIcrCardTask: Task<MLIdCard> = detector.asyncAnalyseFrame(mlFrame)
                        mlIcrCardTask!!.addOnSuccessListener { mIDIcardText ->
                            activity.runOnUiThread{
                                ocrIDcardCallback.onRecongnizeSuccess(mIDIcardText,RecordUserType.REMOTE2)
                            }
                        }!!
                            .addOnFailureListener {//识别失败
                                Log.d(TAG, "onFailure:idcard 检测失败")
                            }!!.addOnCompleteListener { detecting = false }
                    }
                }
            }
        }
    }

    /**
     * Receives each recognized card together with the source it came from.
     */
    interface OCRIDcardCallback{
        fun onRecongnizeSuccess(iDIcardText: MLIdCard,recordUserType: RecordUserType)
    }
}
