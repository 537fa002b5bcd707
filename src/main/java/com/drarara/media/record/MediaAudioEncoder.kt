/*
 * Captures microphone PCM on its own thread and feeds it to the AAC codec, which the base class's
 * drain thread empties into the muxer. prepare must run before startRecording, because capture
 * only begins once the base class has a codec to start. Each 640-byte block read goes to the codec
 * first, then wakes the drain thread through frameAvailableSoon, then reaches the frame listener.
 * Capture ends when a stop is requested or when end-of-stream output clears isCapturing.
 */
package com.drarara.media.record

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaRecorder
import android.util.Log
import com.drarara.media.trtc.AudioFrameListener
import java.nio.ByteBuffer
import kotlin.concurrent.thread

/**
 * AAC encoder of the microphone: 16 kHz mono 16-bit PCM, read in 20 ms blocks. Each block is also
 * handed to [audioFrameListener] (volume meter, video call, speech recognition).
 */
class MediaAudioEncoder(
    mediaMuxer: MediaMuxerWrapper,
    listener: MediaEncoderListener,
    private val audioFrameListener: AudioFrameListener
) : MediaEncoder(mediaMuxer, listener) {

    override fun prepare() {
        val format = MediaFormat.createAudioFormat(MIME_TYPE, SAMPLE_RATE, CHANNEL_COUNT).apply {
            setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC)
            setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE)
        }
        mediaCodec = MediaCodec.createEncoderByType(MIME_TYPE).also {
            it.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
        }
        listener.onPrepared(this)
    }

    override fun startRecording() {
        super.startRecording()
        // isCapturing stays false when no codec was prepared, so no capture thread starts in that
        // case.
        if (isCapturing) thread(name = "MediaAudioCapture") { capture() }
    }

    @SuppressLint("MissingPermission")
    private fun capture() {
        val minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        // The record buffer holds at least four 20 ms blocks (4 × 640 = 2560 bytes), or the
        // platform minimum if that is larger.
        val audioRecord = AudioRecord(
            MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT, maxOf(minSize, FRAME_BYTES * 4)
        )
        try {
            audioRecord.startRecording()
            while (isCapturing && !requestStop) {
                val bytes = ByteArray(FRAME_BYTES)
                val read = audioRecord.read(bytes, 0, FRAME_BYTES)
                // A zero or negative count (no data, or an error code) skips this block, and the
                // loop reads again while capture lasts.
                if (read <= 0) continue
                encode(ByteBuffer.wrap(bytes, 0, read), read, System.nanoTime() / 1000)
                frameAvailableSoon()
                // A fresh wrap is passed because the put inside encode has moved the first
                // buffer's position to its end.
                audioFrameListener.onAudioFrameAvailable(ByteBuffer.wrap(bytes, 0, read), SAMPLE_RATE, CHANNEL_COUNT, read, FRAME_BYTES)
            }
        } catch (e: Exception) {
            Log.e(TAG, "capture", e)
        } finally {
            audioRecord.release()
        }
    }

    override fun signalEndOfInputStream() {
        // Runs on the drain thread once a stop is requested; the null buffer makes encode queue an
        // empty end-of-stream input.
        encode(null, 0, System.nanoTime() / 1000)
    }

    companion object {
        private const val TAG = "MediaAudioEncoder"
        private const val MIME_TYPE = MediaFormat.MIMETYPE_AUDIO_AAC
        private const val SAMPLE_RATE = 16000
        private const val CHANNEL_COUNT = 1
        private const val BIT_RATE = 64000
        /** 20 ms of 16 kHz mono 16-bit audio. */
        private const val FRAME_BYTES = SAMPLE_RATE / 50 * 2
    }
}
