/*
 * Joins a TRTC video-call room as anchor on the process-wide TRTCCloud instance, pushing locally
 * captured GL textures and audio buffers as custom capture data. Remote users' audio and decoded
 * video frames are routed to the optional voice, face and OCR managers. Local frames arrive
 * through the AudioFrameListener and VideoFrameListener callbacks and are queued on one
 * single-thread executor, so they are sent in arrival order. When a remote user's video becomes
 * available or goes away, the matching view is shown or hidden and a custom I420 renderer is
 * started or stopped. An EventBus enter or exit event then carries the current remote count.
 * enterRoom configures the SDK and joins last, and release tears everything down, so it must be
 * the final call.
 */
package com.drarara.media.trtc

import android.content.Context
import android.opengl.EGLContext
import android.os.Bundle
import android.util.Size
import android.view.TextureView
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.tencent.liteav.TXLiteAVCode
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import com.drarara.media.ai.face.FaceManager
import com.drarara.media.ai.ocr.idcard.OCRIDcardManager
import com.drarara.media.ai.ocr.text.OCRTextManager
import com.drarara.media.ai.voice.VoiceManager
import com.drarara.media.event.MediaActionType
import com.drarara.media.event.MediaEvent
import com.drarara.media.trtc.remote.RemoteVideoFrameListener
import com.drarara.media.trtc.remote.TRTCRemoteViewBean
import com.drarara.media.trtc.remote.TRTCRenderVideoFrame
import com.drarara.media.type.RecordUserType
import com.drarara.media.util.VideoCallUtil

import java.nio.ByteBuffer
import java.util.concurrent.Executors

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

class TRTCManager(context: Context) : AudioFrameListener, VideoFrameListener {
    /**
     * Plain room credentials; enterRoom copies them field by field into TRTCParams.
     */
    data class TRTCParamBean(
        val appId: Int,
        val userId: String,
        val roomId: Int,
        val userSig: String,
    )

    /**
     * Set only by enterRoom; while null, remote audio frames are dropped at the roomId check
     * below.
     */
    private var trtcParams: TRTCCloudDef.TRTCParams? = null
    /**
     * Shared singleton for the whole process; release destroys it through destroySharedInstance.
     */
    private val mTRTCCloud: TRTCCloud = TRTCCloud.sharedInstance(context)
    /**
     * User ids whose video is currently available; its size is the count posted with every
     * enter/exit event, and the indexOf check keeps duplicates out.
     */
    private val mRemoteUidList = ArrayList<String>()
    /**
     * Keyed by user id so stopCustomRender can stop exactly the renderer that startCustomRender
     * created.
     */
    private val mCustomRemoteRenderMap = hashMapOf<String, TRTCRenderVideoFrame>()
    /**
     * One worker thread, so custom audio and video frames reach the SDK in submission order, off
     * the caller's thread.
     */
    private val singleThreadExecutor = Executors.newSingleThreadExecutor()
    /**
     * Views matched by userId when a user's video appears; read at that moment, so replacing them
     * later does not affect renders already running.
     */
    val trtcRemoteViewBeans = ArrayList<TRTCRemoteViewBean>()
    /**
     * Each AI manager is optional; a null one simply skips its share of the frames.
     */
    var faceManager: FaceManager? = null
    var voiceManager: VoiceManager? = null
    var ocrTextManager: OCRTextManager? = null
    var ocrIDCardManager: OCRIDcardManager? = null
    var customMessageListener: CustomMessageListener? = null

    init {
        mTRTCCloud.setListener(TRTCCloudImplListener())
        // Only remote-user audio is consumed; captured, processed and mixed frames are ignored.
        mTRTCCloud.setAudioFrameListener(object : TRTCCloudListener.TRTCAudioFrameListener {
            override fun onCapturedAudioFrame(frame: TRTCCloudDef.TRTCAudioFrame?) {}

            override fun onVoiceEarMonitorAudioFrame(frame: TRTCCloudDef.TRTCAudioFrame?) {}

            override fun onLocalProcessedAudioFrame(frame: TRTCCloudDef.TRTCAudioFrame?) {}

            override fun onRemoteUserAudioFrame(
                frame: TRTCCloudDef.TRTCAudioFrame?,
                userId: String?
            ) {
                val roomId = trtcParams?.roomId ?: return
                val data = frame?.data ?: return
                // The user matching getInsuredUserId for this room is recorded as REMOTE2 and
                // every other remote user as REMOTE1.
                if (VideoCallUtil.getInsuredUserId(roomId) == userId) {
                    voiceManager?.writeAudioDataRemote(data, RecordUserType.REMOTE2)
                } else {
                    voiceManager?.writeAudioDataRemote(data, RecordUserType.REMOTE1)
                }
            }

            override fun onMixedPlayAudioFrame(frame: TRTCCloudDef.TRTCAudioFrame?) {}

            override fun onMixedAllAudioFrame(frame: TRTCCloudDef.TRTCAudioFrame?) {}
        })
    }

    /**
     * Receives frames from each TRTCRenderVideoFrame built in startCustomRender and hands the same
     * array, size and user type to every non-null analyser.
     */
    private val remoteVideoFrameListener = object : RemoteVideoFrameListener {
        override fun onVideoDataBack(
            byteArray: ByteArray,
            width: Int,
            height: Int,
            recoderUserType: RecordUserType
        ) {
            faceManager?.onVideoDataBack(byteArray, width, height, recoderUserType)
            ocrTextManager?.onVideoDataBack(byteArray, width, height, recoderUserType)
            ocrIDCardManager?.onVideoDataBack(byteArray, width, height, recoderUserType)
        }
    }

    inner class TRTCCloudImplListener : TRTCCloudListener() {
        /**
         * Every error is toasted as "message[code]", but only a failed room entry also triggers
         * exitRoom.
         */
        override fun onError(errCode: Int, errMsg: String, extraInfo: Bundle) {
            super.onError(errCode, errMsg, extraInfo)
            ToastUtils.showLong("onError: $errMsg[$errCode]")
            if (errCode == TXLiteAVCode.ERR_ROOM_ENTER_FAIL) {
                exitRoom()
            }
        }

        /**
         * Missed and received custom commands are forwarded unchanged and are dropped when no
         * listener is set.
         */
        override fun onMissCustomCmdMsg(userId: String?, cmdId: Int, errCode: Int, missed: Int) {
            customMessageListener?.onMiss(userId, cmdId, errCode, missed)
        }

        override fun onRecvCustomCmdMsg(
            userId: String?,
            cmdId: Int,
            msgSeq: Int,
            data: ByteArray?
        ) {
            customMessageListener?.onReceive(userId, cmdId, msgSeq, data)
        }

        /**
         * Example: user A turns video on, so A is added, the render starts and ENTER with count 1
         * is posted; a repeated "available" for A returns early, and "unavailable" for an unknown
         * user is also ignored.
         */
        override fun onUserVideoAvailable(userId: String?, available: Boolean) {
            super.onUserVideoAvailable(userId, available)
            userId ?: return
            val index = mRemoteUidList.indexOf(userId)
            if (available) {
                if (index != -1) {
                    return
                }

                // If no bean matches, no render starts, but the user is still counted and the
                // event still posted.
                trtcRemoteViewBeans.forEach { bean ->
                    if (bean.userId == userId) {
                        bean.txCloudVideoView.visibility = View.VISIBLE
                        startCustomRender(userId, bean.txCloudVideoView)
                    }
                }

                mRemoteUidList.add(userId)
                // isInsured chooses the REMOTE2 event types, so the receiver learns which party
                // arrived and how many are present.
                if (VideoCallUtil.isInsured(userId)) {
                    EventBus.getDefault()
                        .post(MediaEvent(MediaActionType.ENTER_ROOM_REMOTE2, mRemoteUidList.size))
                } else {
                    EventBus.getDefault()
                        .post(MediaEvent(MediaActionType.ENTER_ROOM_REMOTE1, mRemoteUidList.size))
                }
            } else {
                if (index == -1) {
                    return
                }

                trtcRemoteViewBeans.forEach { bean ->
                    if (bean.userId == userId) {
                        bean.txCloudVideoView.visibility = View.GONE
                        stopCustomRender(userId)
                    }
                }

                // Removed before posting, so the event carries the remaining count.
                mRemoteUidList.removeAt(index)
                if (VideoCallUtil.isInsured(userId)) {
                    EventBus.getDefault()
                        .post(MediaEvent(MediaActionType.EXIT_ROOM_REMOTE2, mRemoteUidList.size))
                } else {
                    EventBus.getDefault()
                        .post(MediaEvent(MediaActionType.EXIT_ROOM_REMOTE1, mRemoteUidList.size))
                }
            }
        }
    }

    /**
     * Scales the source to fit within 1920x1080 while keeping its aspect ratio and never enlarging
     * it. Examples: 2560x1440 gives 1920x1080; 1280x1440 gives 960x1080; 3840x1200 gives 1920x600.
     */
    private fun getPushSize(srcSize: Size): Size {
        val srcWidth = srcSize.width.toFloat()
        val srcHeight = srcSize.height.toFloat()
        var targetWidth = 1080
        var targetHeight = 1920
        if (srcWidth > 1920 && srcHeight <= 1080) {
            targetWidth = 1920
            targetHeight = (1920 * srcHeight / srcWidth).toInt()
        } else if (srcWidth <= 1920 && srcHeight > 1080) {
            targetWidth = (srcWidth * 1080 / srcHeight).toInt()
            targetHeight = 1080
        } else if (srcWidth > 1920 && srcHeight > 1080) {
            targetWidth = 1920
            targetHeight = (1920 * srcHeight / srcWidth).toInt()
            // Both sides too large: first fit the width, then clamp the height if needed. Example:
            // 2000x2000 becomes 1920x1920, then 1080x1080.
            if (targetHeight > 1080) {
                targetWidth = (1080 * targetWidth / targetHeight.toFloat()).toInt()
                targetHeight = 1080
            }
        } else if (srcWidth <= 1920 && srcHeight <= 1080) {
            targetWidth = srcWidth.toInt()
            targetHeight = srcHeight.toInt()
        } else {
            targetWidth = 0
            targetHeight = 0
        }

        return Size(targetWidth, targetHeight)
    }

    /**
     * Registers a FILL-mode renderer as the user's I420 byte-array callback, draws it into a new
     * TextureView added to the user's container, and records it in the map before starting the
     * remote stream.
     */
    private fun startCustomRender(uid: String, txCloudVideoView: TXCloudVideoView) {
        val videoFrameRender = TRTCRenderVideoFrame(
            uid = uid,
            renderMode = TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL,
            videoFrameListener = remoteVideoFrameListener,
        )

        val textureView = TextureView(txCloudVideoView.context)
        txCloudVideoView.addVideoView(textureView)
        //设置自定义渲染回调
        mTRTCCloud.setRemoteVideoRenderListener(
            uid,
            TRTCCloudDef.TRTC_VIDEO_PIXEL_FORMAT_I420,
            TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_BYTE_ARRAY,
            videoFrameRender
        )
        videoFrameRender.start(textureView)
        mCustomRemoteRenderMap[uid] = videoFrameRender
        // No SDK view is given, so the decoded frames reach the screen and the analysers only
        // through the custom renderer.
        mTRTCCloud.startRemoteView(uid, null)
    }

    private fun stopCustomRender(userId: String?) {
        //关闭自定义渲染
        mCustomRemoteRenderMap.remove(userId)?.stop()
        mTRTCCloud.stopRemoteView(userId)
    }

    /**
     * Replaces the whole list; it must be set before users' video becomes available for their
     * views to be used.
     */
    fun addRemoteViewBeans(remoteViewBeans: List<TRTCRemoteViewBean>) {
        trtcRemoteViewBeans.clear()
        trtcRemoteViewBeans.addAll(remoteViewBeans)
    }

    /**
     * Stores the params, then configures capture, encoding, QoS, stream size and audio routing,
     * and calls enterRoom last so every setting is in place before joining.
     */
    fun enterRoom(
        trtcParamBean: TRTCParamBean,
        srcSize: Size,
    ) {
        TRTCCloudDef.TRTCParams().apply {
            sdkAppId = trtcParamBean.appId
            userId = trtcParamBean.userId
            roomId = trtcParamBean.roomId
            userSig = trtcParamBean.userSig
            role = TRTCCloudDef.TRTCRoleAnchor
        }.also {
            trtcParams = it
        }

        // With custom capture on, the SDK opens no camera or microphone; it sends only what
        // onFrameAvailable and onAudioFrameAvailable push.
        mTRTCCloud.enableCustomVideoCapture(true)
        mTRTCCloud.enableCustomAudioCapture(true)
        // Audio and video of every remote user are received automatically, which is what triggers
        // onUserVideoAvailable.
        mTRTCCloud.setDefaultStreamRecvMode(true, true)
        mTRTCCloud.setLocalViewRotation(TRTCCloudDef.TRTC_VIDEO_ROTATION_0)
        mTRTCCloud.setGSensorMode(TRTCCloudDef.TRTC_GSENSOR_MODE_DISABLE)
        mTRTCCloud.setAudioCaptureVolume(100)
        // Base encoder settings: 15 fps, 3600 kbps, landscape. The experimental call below then
        // sets the main stream to pushSize at 1500 kbps.
        val encParams = TRTCCloudDef.TRTCVideoEncParam().apply {
            videoFps = 15
            videoBitrate = 3600
            videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE
            enableAdjustRes = false

        }
        mTRTCCloud.setVideoEncoderParam(encParams)
        val renderParams = TRTCCloudDef.TRTCRenderParams()
        renderParams.fillMode = TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT
        mTRTCCloud.setLocalRenderParams(renderParams)
        val param = TRTCCloudDef.TRTCNetworkQosParam()
        param.controlMode = TRTCCloudDef.VIDEO_QOS_CONTROL_SERVER
        param.preference = TRTCCloudDef.TRTC_VIDEO_QOS_PREFERENCE_CLEAR
        mTRTCCloud.setNetworkQosParam(param)

        // Builds {"api":"setVideoEncodeParamEx","params":{...}}; on JSONException the call is
        // skipped and entry continues with encParams alone.
        val json = JSONObject()
        val pushSize = getPushSize(srcSize)
        try {
            json.put("api", "setVideoEncodeParamEx")
            val jsonParams = JSONObject()
            jsonParams.put("videoWidth", pushSize.width)
            jsonParams.put("videoHeight", pushSize.height)
            jsonParams.put("codecType", 1)
            jsonParams.put("videoFps", 15)
            jsonParams.put("videoBitrate", 1500)
            jsonParams.put("streamType", 0) //0表示主流
            json.put("params", jsonParams)
            mTRTCCloud.callExperimentalAPI(json.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // 优先观看大流
        mTRTCCloud.setPriorRemoteVideoStreamType(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG)
        mTRTCCloud.setSystemVolumeType(TRTCCloudDef.TRTCSystemVolumeTypeMedia)
        //镜像
        mTRTCCloud.setVideoEncoderMirror(true);
        mTRTCCloud.setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER);
        mTRTCCloud.enterRoom(trtcParams, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL)
    }

    fun exitRoom() {
        mTRTCCloud.exitRoom()
    }

    /**
     * Only the buffer, sample rate and channel count are used. The byte copy is made in the
     * SendAudioFrameThread constructor on the caller's thread, before the task is queued.
     */
    override fun onAudioFrameAvailable(
        byteArray: ByteBuffer,
        sampleRate: Int,
        channel: Int,
        size: Int,
        index0: Int
    ) {
        singleThreadExecutor.execute(SendAudioFrameThread(byteArray, sampleRate, channel))
    }

    /**
     * size and index are used as the frame's width and height; the texture must remain valid in
     * eglContext until the queued task sends it.
     */
    override fun onFrameAvailable(textureId: Int, eglContext: EGLContext, size: Int, index: Int) {
        singleThreadExecutor.execute(SendVideoFrameThread(textureId, eglContext, size, index))
    }

    /**
     * Listeners are detached before the shared instance is destroyed. After shutdown the executor
     * rejects new tasks, so later frame callbacks throw RejectedExecutionException.
     */
    fun release() {
        mTRTCCloud.stopPublishing()
        mTRTCCloud.setAudioFrameListener(null)
        mTRTCCloud.setListener(null)
        TRTCCloud.destroySharedInstance()
        faceManager = null
        customMessageListener = null
        singleThreadExecutor.shutdown()
    }

    /**
     * Returns the SDK's result; reliable and ordered are passed through unchanged.
     */
    fun sendCustomMessage(cmdId: Int, msg: ByteArray, reliable: Boolean, ordered: Boolean): Boolean {
        return mTRTCCloud.sendCustomCmdMsg(cmdId, msg, reliable, ordered)
    }

    /**
     * Wraps a 2D GL texture as a custom frame rotated 180 degrees; all fields are fixed when it is
     * created.
     */
    inner class SendVideoFrameThread(textureId: Int, eglContext: EGLContext, size: Int, index: Int) :
        Runnable {
        val trtcVideoFrame = TRTCCloudDef.TRTCVideoFrame()

        init {
            val texture = TRTCCloudDef.TRTCTexture()
            texture.textureId = textureId
            texture.eglContext14 = eglContext
            trtcVideoFrame.texture = texture
            trtcVideoFrame.width = size
            trtcVideoFrame.height = index
            trtcVideoFrame.pixelFormat = TRTCCloudDef.TRTC_VIDEO_PIXEL_FORMAT_Texture_2D
            trtcVideoFrame.bufferType = TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_TEXTURE
            trtcVideoFrame.rotation = TRTCCloudDef.TRTC_VIDEO_ROTATION_180
        }

        override fun run() {
            // Stream type 0 is the main stream, matching streamType 0 in enterRoom.
            mTRTCCloud.sendCustomVideoData(0, trtcVideoFrame)
        }

    }

    inner class SendAudioFrameThread(buffer: ByteBuffer, private val bufferSampleRate: Int, private val bufferChannel: Int) :
        Runnable {
        /**
         * Sized from the caller's remaining bytes (limit minus position); this is evaluated before
         * clone rewinds the caller's buffer.
         */
        val bytes = ByteArray(buffer.limit() - buffer.position())
        /**
         * The copy holds the caller's bytes from index 0 up to its limit; clone also leaves the
         * caller's buffer rewound to position 0.
         */
        val copyBuffer = clone(buffer)

        init {
            // Takes the first bytes.size bytes of the copy. Example: position 0 and limit 3840
            // give 3840 bytes.
            for (i in bytes.indices) {
                bytes[i] = copyBuffer.get()
            }
        }

        fun clone(original: ByteBuffer): ByteBuffer { //将bytebuffer克隆出来
            val clone = ByteBuffer.allocate(original.capacity())
            original.rewind() //copy from the beginning
            clone.put(original)
            original.rewind()
            clone.flip()
            return clone
        }

        /**
         * Sends the array copied at construction, so later reuse of the caller's buffer cannot
         * change what is sent.
         */
        override fun run() {
            var audioFrame = TRTCCloudDef.TRTCAudioFrame()
            audioFrame.data = bytes
            audioFrame.sampleRate = bufferSampleRate
            audioFrame.channel = bufferChannel
            mTRTCCloud.sendCustomAudioData(audioFrame)
        }

    }

    companion object {
        private const val TAG = "TRTCManager"
    }
}
