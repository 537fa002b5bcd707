/*
 * Coordinates screen recording, camera preview, face and text recognition, voice recognition and
 * the TRTCManager session behind one object. The usual order is startScreenCapture, which stores
 * the activity, output path and size, may replace the TRTCManager and requests capture permission.
 * Then onActivityResult builds the muxer and encoders and hands the video encoder to
 * ScreenCapture, and startRecord and stopRecord drive that muxer. Each audio frame is sent to
 * volume averaging, TRTCManager and VoiceManager. Camera frames from startCameraPreview go to the
 * active recognizer, which is created lazily and also given to TRTCManager so both share one
 * instance.
 */
package com.drarara.media

import android.app.Application
import android.content.Context
import android.content.Intent
import android.util.Log
import android.util.Size
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.ImageProxy
import androidx.camera.view.PreviewView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelStoreOwner
import com.huawei.hms.mlsdk.text.MLText
import com.drarara.media.ai.face.FaceManager
import com.drarara.media.ai.face.FacePreviewView
import com.drarara.media.ai.face.OnNeedScreenData
import com.drarara.media.ai.graphic.GraphicOverlay
import com.drarara.media.ai.ocr.idcard.OCRIDcardManager
import com.drarara.media.ai.ocr.text.OCRTextManager
import com.drarara.media.ai.voice.OnVoiceRecognizeListener
import com.drarara.media.ai.voice.VoiceManager
import com.drarara.media.camera.CameraManager
import com.drarara.media.camera.FocusView
import com.drarara.media.record.MediaAudioEncoder
import com.drarara.media.record.MediaEncoder
import com.drarara.media.record.MediaMuxerWrapper
import com.drarara.media.record.MediaVideoEncoder
import com.drarara.media.screen.ScreenCapture
import com.drarara.media.trtc.AudioFrameListener
import com.drarara.media.trtc.CustomMessageListener
import com.drarara.media.trtc.TRTCManager
import com.drarara.media.trtc.remote.TRTCRemoteViewBean
import com.drarara.media.type.FrameType
import com.drarara.media.type.RecordUserType
import com.drarara.media.util.VoiceVolumeUtil
import java.io.IOException
import java.nio.ByteBuffer

class MediaManager {

    /**
     * Set only by startScreenCapture and dereferenced with !! when a face or text recognizer is
     * first created, so screen capture must be started before any recognizer.
     */
    private var activity: AppCompatActivity? = null

    private var faceManager: FaceManager? = null

    private var ocrTextManager: OCRTextManager? = null

    private var ocrIDcardManager: OCRIDcardManager? = null

    /**
     * Recreated by every prepare call; startRecord uses it without checking, while stopRecord
     * checks isInitialized first.
     */
    private lateinit var mediaMuxerRecord: MediaMuxerWrapper

    private var trtcManager: TRTCManager? = null

    /**
     * Read by prepare, so startScreenCapture must run before onActivityResult.
     */
    private lateinit var path: String //录屏导出存放路径

    /**
     * Zero until startScreenCapture; sizes the video encoder, the virtual display and the TRTC
     * room, and densityDpi is passed to the display.
     */
    private var screenRecordWidth: Int = 0
    private var screenRecordHeight: Int = 0
    private var densityDpi: Int = 0

    /**
     * Kept so a FaceManager created after startTrtc can still attach a preview for every remote
     * view.
     */
    private var trtcRemoteViewBeans = mutableListOf<TRTCRemoteViewBean>() // trtc远程视频显示

    /**
     * Cached from onImageInfoChange so a FaceManager created after the preview started still
     * receives the current frame size and mirroring.
     */
    private var cameraImageWidth: Int = 0

    private var cameraImageHeight: Int = 0

    private var cameraImageIsImageFlipped: Boolean = false

    private var voiceManager: VoiceManager? = null

    /**
     * 每10个有效采样的平均音量减10
     */
    val volume = MutableLiveData<Double>()

    /**
     * Replaced on every startCameraPreview call; released by stopRecord.
     */
    var cameraManager: CameraManager? = null
    /**
     * Needed with !! by startFaceRecognize, so startCameraPreview must run first.
     */
    private var cameraPreviewView: PreviewView? = null

    /**
     * Accumulates into shared fields of VoiceVolumeUtil and counts only buffers whose volume is
     * above zero, so one window can span more than ten buffers. Example: ten positive buffers at
     * 50 each sum to 500, divide to 50, and 40 is posted. The peak is tracked and reset but not
     * posted.
     */
    private fun calcVolume(byteBuffer: ByteBuffer) {
        //计算平均音量：平均音量大小等于所有采样点音量的累加值除以采样点的个数得到
        val volumeValue = VoiceVolumeUtil.doublecalculateVolume(byteBuffer.array())
        if (volumeValue > 0) {
            VoiceVolumeUtil.mAverageVolume += volumeValue
            VoiceVolumeUtil.count++
        }
        //计算音频波峰（最大音量）
        if (volumeValue > VoiceVolumeUtil.mPeakVolume) {
            VoiceVolumeUtil.mPeakVolume = volumeValue
        }
        // An equality test is enough because count rises by one and is reset whenever it reaches
        // ten.
        if (VoiceVolumeUtil.count == 10) {
            VoiceVolumeUtil.mAverageVolume /= VoiceVolumeUtil.count
            // postValue lets this run on the encoder's audio thread instead of the main thread.
            volume.postValue((VoiceVolumeUtil.mAverageVolume - 10))
            VoiceVolumeUtil.mAverageVolume = 0.0
            VoiceVolumeUtil.mPeakVolume = 0.0
            VoiceVolumeUtil.count = 0
        }
    }

    /**
     * Builds a new muxer with a video and an audio encoder bound to it, then prepares the muxer.
     * On IOException the error is logged and the result is null if the video encoder was not built
     * yet, or the video encoder otherwise.
     */
    private fun prepare(mediaRecordCallback: MediaMuxerWrapper.MediaRecordCallback): MediaVideoEncoder? {
        var mediaVideoEncoder: MediaVideoEncoder? = null
        try {
            mediaMuxerRecord = MediaMuxerWrapper(path = path, callback = mediaRecordCallback)
            mediaVideoEncoder = MediaVideoEncoder(
                mediaMuxer = mediaMuxerRecord,
                listener = mMediaEncoderListener,
                width = screenRecordWidth,
                height = screenRecordHeight
            )
            // The audio encoder is not stored here; only the muxer holds it.
            MediaAudioEncoder(
                mediaMuxer = mediaMuxerRecord,
                listener = mMediaEncoderListener,
                audioFrameListener = object : AudioFrameListener {
                    // Each captured frame goes first to the volume meter, then to the TRTC session
                    // and then to voice recognition; each target that is null is skipped.
                    override fun onAudioFrameAvailable(
                        buffer: ByteBuffer,
                        sampleRate: Int,
                        channel: Int,
                        result: Int,
                        length: Int
                    ) {
                        calcVolume(buffer)

                        trtcManager?.onAudioFrameAvailable(
                            buffer,
                            sampleRate,
                            channel,
                            result,
                            length
                        )

                        voiceManager?.writeAudioData(
                            buffer, RecordUserType.LOCAL
                        )
                    }
                })
            mediaMuxerRecord.prepare()
        } catch (e: IOException) {
            Log.e(TAG, "startCapture:", e)
        }
        return mediaVideoEncoder
    }

    fun switchCamera(isFront: Boolean? = null) {
        cameraManager?.switchCamera(isFront)
    }

    fun changeAudioDataSource(recordUserType: RecordUserType) {
        voiceManager?.changeAudioDataSource(recordUserType)
    }

    /**
     * prepare runs while the SurfaceBean argument is built, so the muxer and encoders exist before
     * ScreenCapture sees the request and result codes.
     */
    fun onActivityResult(
        requestCode: Int, resultCode: Int, data: Intent?,
        recordCallback: MediaMuxerWrapper.MediaRecordCallback
    ) {
        ScreenCapture.onActivityResultAndInitVirtualDisplay(
            requestCode, resultCode, data,
            ScreenCapture.SurfaceBean(
                width = screenRecordWidth,
                height = screenRecordHeight,
                dpi = densityDpi,
                mediaVideoEncoder = prepare(recordCallback)
            )
        )
    }

    /**
     * Only logs encoder lifecycle events.
     */
    private val mMediaEncoderListener = object : MediaEncoder.MediaEncoderListener {
        override fun onPrepared(encoder: MediaEncoder) {
            Log.v(TAG, "onPrepared:encoder=$encoder")
        }

        override fun onStopped(encoder: MediaEncoder) {
            Log.v(TAG, "onStopped:encoder=$encoder")
        }
    }

    /**
     * The camera is released by stopRecord, not here.
     */
    fun release() {
        ScreenCapture.release()

        faceManager?.release()
        faceManager = null

        voiceManager?.release()
        voiceManager = null

        ocrTextManager?.release()
        ocrTextManager = null

        trtcManager?.release()
        trtcManager = null
    }

    fun saveVideoThumbnail(imagePath: String) {
        ScreenCapture.cutVideoImage(imagePath)
    }

    /**
     * 发送自定义消息
     */
    fun sendCustomMessage(cmd: Int, data: ByteArray, reliable: Boolean) {
        // The single reliable flag is passed for both boolean arguments.
        trtcManager?.sendCustomMessage(cmd, data, reliable, reliable)
    }

    fun setCustomMessageListener(customMessageListener: CustomMessageListener) {
        // Does nothing without a TRTCManager, and the listener is not kept, so it must be set
        // again after startScreenCapture replaces the manager.
        trtcManager?.customMessageListener = customMessageListener
    }

    /**
     * Receives the name and number parsed from recognized text, with the source of the frame.
     */
    interface IDcardCallback {
        fun onIDcardCallback(idCardInfo: IDcardInfo, recordUserType: RecordUserType)
    }

    /**
     * Each call creates a new CameraManager whose callback routes frames and caches image info.
     */
    fun startCameraPreview(
        viewModelStoreOwner: ViewModelStoreOwner,
        lifecycleOwner: LifecycleOwner,
        application: Application,
        cameraLensFacing: Int,
        preview: PreviewView,
        focusView: FocusView
    ) {
        cameraPreviewView = preview
        cameraManager = CameraManager(
            viewModelStoreOwner = viewModelStoreOwner,
            lifecycleOwner = lifecycleOwner,
            application = application,
            cameraLensFacing = cameraLensFacing,
            previewView = preview,
            focusView = focusView,
            listener = object : CameraManager.CameraPreviewFrameCallback {
                override fun onImageFrameCome(imageProxy: ImageProxy) {
                    // Only one consumer gets a frame, with face recognition first, then text, then
                    // ID card. With none active the ImageProxy is closed here so CameraX keeps
                    // delivering frames.
                    when {
                        faceManager != null -> {
                            faceManager?.progressCameraPreviewFrame(imageProxy)
                        }

                        ocrTextManager != null -> {
                            faceManager?.clearPreviewGraphicOverlay()
                            ocrTextManager?.progressCameraPreviewFrame(imageProxy)
                        }

                        ocrIDcardManager != null -> {
                            faceManager?.clearPreviewGraphicOverlay()
                            ocrIDcardManager?.progressCameraPreviewFrame(imageProxy)
                        }

                        else -> {
                            faceManager?.clearPreviewGraphicOverlay()
                            imageProxy.close()
                        }
                    }
                }

                // Stores the values for later FaceManager creation and forwards them to an
                // existing one.
                override fun onImageInfoChange(
                    cameraImageWidth: Int,
                    cameraImageHeight: Int,
                    cameraImageIsImageFlipped: Boolean
                ) {
                    this@MediaManager.cameraImageWidth = cameraImageWidth
                    this@MediaManager.cameraImageHeight = cameraImageHeight
                    this@MediaManager.cameraImageIsImageFlipped = cameraImageIsImageFlipped

                    faceManager?.updateCameraImageInfo(
                        width = cameraImageWidth,
                        height = cameraImageHeight,
                        reverse = cameraImageIsImageFlipped
                    )
                }
            }
        )
    }

    /**
     * The overlays are used only when the FaceManager is first created; later calls only restart
     * recognition with the new frameType.
     */
    fun startFaceRecognize(
        frameType: FrameType,
        localCameraGraphicOverlay: GraphicOverlay?,
        remoteGraphicOverlay1: GraphicOverlay?,
        remoteGraphicOverlay2: GraphicOverlay?
    ) {
        Log.d(
            TAG,
            "startFaceRecognize() called with: frameType = $frameType, " +
                    "cameraGraphicOverlay = $localCameraGraphicOverlay, " +
                    "remoteGraphicOverlay1 = $remoteGraphicOverlay1, " +
                    "remoteGraphicOverlay2 = $remoteGraphicOverlay2"
        )
        if (faceManager == null) {
            faceManager = FaceManager(
                activity!!,
                localCameraGraphicOverlay,
                remoteGraphicOverlay1,
                remoteGraphicOverlay2
            )
            faceManager?.updateCameraImageInfo(
                width = cameraImageWidth,
                height = cameraImageHeight,
                reverse = cameraImageIsImageFlipped
            )
            // Shared with the TRTC session so remote frames reach the same recognizer.
            trtcManager?.faceManager = faceManager
            trtcRemoteViewBeans.forEach {
                faceManager?.addFacePreview(
                    FacePreviewView(
                        it.txCloudVideoView,
                        it.recordUserType
                    )
                )
            }
            // When the recognizer asks for screen data, a screenshot is taken through
            // ScreenCapture.
            faceManager?.onNeedScreenData = (object : OnNeedScreenData {
                override fun onNeedScreenData() {
                    ScreenCapture.cutScreen()
                }
            })

            // 本地摄像头实时人脸检测
            faceManager?.addFacePreview(FacePreviewView(cameraPreviewView!!, RecordUserType.LOCAL))
        }
        faceManager?.startFaceRecognize(frameType)
    }

    /**
     * Parses recognized text line by line after removing spaces, splitting on the name label and
     * the number label. Example: "姓名 ABC" becomes "姓名ABC", splits into ["", "ABC"] and sets name
     * to "ABC". A line holding a label twice splits into three parts and is ignored, and a later
     * matching line overwrites an earlier one.
     */
    fun startOCRTextIdcardRecognize(frameType: FrameType, callback: IDcardCallback) {
        Log.d(
            TAG, "startOCRTextIdcardRecognize() called " +
                    "with: frameType = $frameType, callback = $callback"
        )
        if (ocrTextManager == null) {
            Log.d(TAG, "startOCRTextIdcardRecognize() init ocrTextManager")
            ocrTextManager = OCRTextManager(activity!!)
            trtcManager?.ocrTextManager = ocrTextManager
        }
        // Replaced on every call, and shared with startOCRTextRecognize, so whichever mode started
        // last receives results.
        ocrTextManager?.ocrTextCallback = (object : OCRTextManager.OCRTextCallback {
            override fun onRecongnizeSuccess(mlText: MLText, recordUserType: RecordUserType) {
                val textIDCard: String = mlText.getStringValue()
                //对结果进行处理
                val iDcardInfo = IDcardInfo()
                val textList = textIDCard.split("\n")
                for (line in textList) {
                    val s = line.replace(" ", "")
                    if (s.contains("姓名")) {
                        val nameList = s.split("姓名")
                        if (nameList.size == 1) {
                            iDcardInfo.name = nameList[0]
                        }
                        if (nameList.size == 2) {
                            iDcardInfo.name = nameList[1]
                        }
                    }
                    if (s.contains("号码")) {
                        val idList = s.split("号码")
                        if (idList.size == 1) {
                            iDcardInfo.id = idList[0]
                        }
                        if (idList.size == 2) {
                            iDcardInfo.id = idList[1]
                        }
                    }
                }
                // The callback fires only when both fields were found; a line holding only the
                // label yields an empty string, which still counts.
                if (iDcardInfo.id != null && iDcardInfo.name != null) {
                    Log.d(TAG, "startOCRTextIdcardRecognize() called  callback.onIDcardCallback")
                    callback.onIDcardCallback(iDcardInfo, recordUserType)
                }
            }

        })
        ocrTextManager?.startTextOCRRecognize(frameType)
    }

    /**
     * Uses the same OCRTextManager as the ID card mode and overrides its callback.
     */
    fun startOCRTextRecognize(frameType: FrameType, callback: OCRTextManager.OCRTextCallback) {
        if (ocrTextManager == null) {
            ocrTextManager = OCRTextManager(activity!!)
            trtcManager?.ocrTextManager = ocrTextManager
        }
        ocrTextManager?.ocrTextCallback = (callback)
        ocrTextManager?.startTextOCRRecognize(frameType)
    }

    /**
     * Requires onActivityResult to have run prepare, otherwise the lateinit muxer is unset.
     */
    fun startRecord() {
        mediaMuxerRecord.startRecord()
    }

    fun startScreenCapture(
        activity: AppCompatActivity,
        screenRecordWidth: Int,
        screenRecordHeight: Int,
        densityDpi: Int,
        path: String,
        enableTrtc: Boolean,
        listener: ScreenCapture.ScreenCaptureListener
    ) {
        this.activity = activity
        this.path = path
        this.screenRecordHeight = screenRecordHeight
        this.screenRecordWidth = screenRecordWidth
        this.densityDpi = densityDpi

        // The old TRTCManager is released before replacement, and any existing recognizers are
        // handed to the new one. When enableTrtc is false an earlier TRTCManager stays in place
        // and is passed on below.
        if (enableTrtc) {
            trtcManager?.release()
            trtcManager = TRTCManager(activity)

            faceManager?.let {
                trtcManager?.faceManager = it
            }

            ocrTextManager?.let {
                trtcManager?.ocrTextManager = it
            }

            ocrIDcardManager?.let {
                trtcManager?.ocrIDCardManager = it
            }
        }

        ScreenCapture.init(activity, listener, trtcManager)
        ScreenCapture.requestScreenCapture()
    }

    /**
     * Saves the remote views for later face recognition, then enters the room sized to the screen
     * recording. Without a TRTCManager only the list is saved.
     */
    fun startTrtc(
        trtcRemoteViewBeans: List<TRTCRemoteViewBean>,
        trtcParamBean: TRTCManager.TRTCParamBean
    ) {
        // Copies into the held list so later changes to the caller's list have no effect.
        this.trtcRemoteViewBeans.clear()
        this.trtcRemoteViewBeans.addAll(trtcRemoteViewBeans)

        trtcManager?.addRemoteViewBeans(trtcRemoteViewBeans)
        trtcManager?.enterRoom(trtcParamBean, Size(screenRecordWidth, screenRecordHeight))
    }

    /**
     * The VoiceManager is built once, so the credentials of later calls are ignored while it
     * exists.
     */
    fun startVoiceRecognize(
        applicationContext: Context,
        appId: Int,
        secretId: String,
        secretKey: String,
        recordUserType: RecordUserType,
        onVoiceRecognizeListener: OnVoiceRecognizeListener
    ) {
        if (voiceManager == null) {
            voiceManager = VoiceManager(
                applicationContext = applicationContext,
                appId = appId,
                secretId = secretId,
                secretKey = secretKey
            )
        }

        // Reassigned on every call so a TRTCManager created after the VoiceManager also gets it.
        trtcManager?.voiceManager = voiceManager

        voiceManager?.startVoiceRecognize(recordUserType, onVoiceRecognizeListener)
    }

    /**
     * Dropping the manager makes the next startFaceRecognize build a new one with fresh overlays
     * and previews, and camera frames then fall through to text recognition.
     */
    fun stopFaceRecognize() {
        Log.d(TAG, "stopFaceRecognize() called")
        faceManager?.stopFaceRecognize()
        faceManager = null
    }

    /**
     * Stops the same OCRTextManager as stopOCRTextRecognize, so either call ends both text modes.
     */
    fun stopOCRTextIdcardRecognize() {
        Log.d(TAG, "stopOCRTextIdcardRecognize() called")
        ocrTextManager?.stopTextOCRRecognize()
        ocrTextManager = null
    }

    fun stopOCRTextRecognize() {
        ocrTextManager?.stopTextOCRRecognize()
        ocrTextManager = null
    }

    /**
     * Also stops screen rendering and releases the camera; the guard lets it run even if no
     * recording was ever prepared.
     */
    fun stopRecord() {
        if (::mediaMuxerRecord.isInitialized) {
            mediaMuxerRecord.stopRecord()
        }
        ScreenCapture.stopRender()
        cameraManager?.release()
    }

    /**
     * Leaves the TRTCManager in place for a later startTrtc; release frees it.
     */
    fun stopTrtc() {
        trtcManager?.exitRoom()
    }

    /**
     * Keeps the VoiceManager for reuse with its first credentials.
     */
    fun stopVoiceRecognize() {
        voiceManager?.stopVoiceRecognize()
    }

    /**
     * Both fields stay null until the parser finds the matching label.
     */
    class IDcardInfo {
        var name: String? = null
        var id: String? = null

        override fun toString(): String {
            return "IDcardInfo(name=$name, id=$id)"
        }
    }

    companion object {
        private const val TAG = "MediaManager"
    }

}
