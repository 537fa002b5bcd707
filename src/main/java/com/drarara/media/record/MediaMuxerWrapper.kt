package com.drarara.media.record

import android.media.MediaCodec
import android.media.MediaFormat
import android.media.MediaMuxer
import java.nio.ByteBuffer

/**
 * Writes the screen video and the microphone audio into one MP4 at [path]. The encoders register
 * themselves when made; the muxer starts only once every registered encoder has added its track,
 * and stops when the last one has stopped.
 */
class MediaMuxerWrapper(private val path: String, private val callback: MediaRecordCallback) {

    /** Told when the file starts being written and when it is complete. */
    interface MediaRecordCallback {
        fun onRecordStarted()

        fun onRecordStopped(path: String)
    }

    private val mediaMuxer = MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
    private var videoEncoder: MediaEncoder? = null
    private var audioEncoder: MediaEncoder? = null
    private var encoderCount = 0
    private var startedCount = 0

    @Volatile
    var isStarted = false
        private set

    fun addEncoder(encoder: MediaEncoder) {
        when (encoder) {
            is MediaVideoEncoder -> {
                check(videoEncoder == null) { "video encoder already added" }
                videoEncoder = encoder
            }
            is MediaAudioEncoder -> {
                check(audioEncoder == null) { "audio encoder already added" }
                audioEncoder = encoder
            }
            else -> throw IllegalArgumentException("unknown encoder: $encoder")
        }
        encoderCount = listOfNotNull(videoEncoder, audioEncoder).size
    }

    fun prepare() {
        videoEncoder?.prepare()
        audioEncoder?.prepare()
    }

    fun startRecord() {
        videoEncoder?.startRecording()
        audioEncoder?.startRecording()
    }

    /** Asks the encoders to stop and waits until they have drained, so the file is complete on return. */
    fun stopRecord() {
        videoEncoder?.stopRecording()
        audioEncoder?.stopRecording()
        videoEncoder?.awaitStopped()
        audioEncoder?.awaitStopped()
        videoEncoder = null
        audioEncoder = null
    }

    /** An encoder's track is added; true once every encoder's is and the muxer has started. */
    @Synchronized
    fun start(): Boolean {
        startedCount++
        if (encoderCount > 0 && startedCount == encoderCount) {
            mediaMuxer.start()
            isStarted = true
            callback.onRecordStarted()
        }
        return isStarted
    }

    /** An encoder has finished; the last one stops the muxer and completes the file. */
    @Synchronized
    fun stop() {
        startedCount--
        if (encoderCount > 0 && startedCount <= 0) {
            if (isStarted) mediaMuxer.stop()
            mediaMuxer.release()
            isStarted = false
            callback.onRecordStopped(path)
        }
    }

    @Synchronized
    fun addTrack(format: MediaFormat): Int {
        check(!isStarted) { "muxer already started" }
        return mediaMuxer.addTrack(format)
    }

    @Synchronized
    fun writeSampleData(trackIndex: Int, byteBuf: ByteBuffer, bufferInfo: MediaCodec.BufferInfo) {
        if (isStarted) mediaMuxer.writeSampleData(trackIndex, byteBuf, bufferInfo)
    }
}
