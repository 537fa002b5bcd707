package com.drarara.media.trtc.remote

import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.YuvImage
import android.view.TextureView
import com.drarara.media.type.RecordUserType
import com.drarara.media.util.VideoCallUtil
import com.drarara.media.util.i420ToNv21
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import java.io.ByteArrayOutputStream

/**
 * Custom render of one remote user's video: each I420 frame goes to [videoFrameListener] (face and
 * text recognition) and is drawn into the TextureView given to [start], filled or fitted as
 * [renderMode] says.
 */
class TRTCRenderVideoFrame(
    private val uid: String,
    private val renderMode: Int,
    private val videoFrameListener: RemoteVideoFrameListener
) : TRTCCloudListener.TRTCVideoRenderListener {

    @Volatile
    private var textureView: TextureView? = null

    fun start(textureView: TextureView) {
        this.textureView = textureView
    }

    fun stop() {
        textureView = null
    }

    override fun onRenderVideoFrame(userId: String?, streamType: Int, frame: TRTCCloudDef.TRTCVideoFrame?) {
        val data = frame?.data ?: return
        val width = frame.width
        val height = frame.height
        val userType = if (VideoCallUtil.isInsured(uid)) RecordUserType.REMOTE2 else RecordUserType.REMOTE1
        videoFrameListener.onVideoDataBack(data, width, height, userType)
        draw(data, width, height)
    }

    private fun draw(i420: ByteArray, width: Int, height: Int) {
        val view = textureView ?: return
        if (!view.isAvailable || width <= 0 || height <= 0) return
        val out = ByteArrayOutputStream()
        YuvImage(i420ToNv21(i420, width, height), ImageFormat.NV21, width, height, null)
            .compressToJpeg(Rect(0, 0, width, height), 80, out)
        val bitmap = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size()) ?: return
        val canvas = view.lockCanvas() ?: return
        try {
            val scaleX = canvas.width.toFloat() / width
            val scaleY = canvas.height.toFloat() / height
            val scale = if (renderMode == TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL) {
                maxOf(scaleX, scaleY)
            } else {
                minOf(scaleX, scaleY)
            }
            val w = width * scale
            val h = height * scale
            val left = (canvas.width - w) / 2
            val top = (canvas.height - h) / 2
            canvas.drawColor(android.graphics.Color.BLACK)
            canvas.drawBitmap(bitmap, null, RectF(left, top, left + w, top + h), null)
        } finally {
            view.unlockCanvasAndPost(canvas)
        }
    }
}
