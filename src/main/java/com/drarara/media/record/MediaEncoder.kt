/*
 * Base of the recording encoders: subclasses create mediaCodec in prepare and feed it input, while
 * one background thread per encoder moves the output into the shared muxer. The constructor
 * registers the encoder with the muxer. startRecording starts the codec and the drain thread,
 * frameAvailableSoon wakes that thread, and stopRecording makes it signal end of input, drain to
 * the end of stream and release. frameRequests, requestStop and the wait on lock hand work from
 * the feeding thread to the drain thread, and awaitStopped returns only after release has run.
 */
package com.drarara.media.record

import android.media.MediaCodec
import android.util.Log
import java.nio.ByteBuffer
import kotlin.concurrent.thread

/**
 * One MediaCodec encoder feeding [muxer]. Its own thread drains encoded output whenever new input
 * was announced ([frameAvailableSoon]) and, after [stopRecording], until the end of stream.
 */
abstract class MediaEncoder(
    protected val muxer: MediaMuxerWrapper,
    protected val listener: MediaEncoderListener
) {

    interface MediaEncoderListener {
        fun onPrepared(encoder: MediaEncoder)

        fun onStopped(encoder: MediaEncoder)
    }

    protected var mediaCodec: MediaCodec? = null
    private val lock = Object()
    /**
     * Counts announcements since the last drain; drainLoop resets it to zero, so several
     * announcements are merged into one drain pass.
     */
    private var frameRequests = 0
    private var encoderThread: Thread? = null
    private var trackIndex = -1
    private var muxerStarted = false
    private val bufferInfo = MediaCodec.BufferInfo()

    @Volatile
    protected var isCapturing = false

    @Volatile
    protected var requestStop = false

    init {
        muxer.addEncoder(this)
    }

    /** Makes and configures the codec, then tells the listener. */
    abstract fun prepare()

    /** Codec input ends: a surface encoder signals it, a buffer encoder queues an empty last buffer. */
    protected abstract fun signalEndOfInputStream()

    open fun startRecording() {
        val codec = mediaCodec ?: return
        codec.start()
        isCapturing = true
        requestStop = false
        encoderThread = thread(name = javaClass.simpleName) { drainLoop() }
    }

    open fun stopRecording() {
        synchronized(lock) {
            // A second call, or a call made before startRecording, does nothing.
            if (!isCapturing || requestStop) return
            requestStop = true
            lock.notifyAll()
        }
    }

    fun awaitStopped() {
        encoderThread?.join()
    }

    /** New input is on its way; the encoder thread drains output. */
    fun frameAvailableSoon(): Boolean {
        synchronized(lock) {
            if (!isCapturing || requestStop) return false
            frameRequests++
            lock.notifyAll()
        }
        return true
    }

    private fun drainLoop() {
        while (true) {
            val stop: Boolean
            synchronized(lock) {
                // Sleeps until input is announced or a stop is requested; notifyAll in
                // frameAvailableSoon and in stopRecording wakes it.
                while (frameRequests == 0 && !requestStop) lock.wait()
                stop = requestStop
                frameRequests = 0
            }
            if (stop) {
                signalEndOfInputStream()
                drain(untilEndOfStream = true)
                break
            }
            drain(untilEndOfStream = false)
        }
        release()
    }

    /** Queues raw input (audio); a null buffer ends the stream. */
    protected fun encode(buffer: ByteBuffer?, length: Int, presentationTimeUs: Long) {
        val codec = mediaCodec ?: return
        val index = codec.dequeueInputBuffer(TIMEOUT_US)
        if (index < 0) return
        val input = codec.getInputBuffer(index) ?: return
        input.clear()
        if (buffer == null || length <= 0) {
            codec.queueInputBuffer(index, 0, 0, presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
        } else {
            input.put(buffer)
            codec.queueInputBuffer(index, 0, length, presentationTimeUs, 0)
        }
    }

    private fun drain(untilEndOfStream: Boolean) {
        val codec = mediaCodec ?: return
        var tries = 0
        // The loop ends when end-of-stream output clears isCapturing, or on one of the returns
        // below.
        while (isCapturing) {
            val index = codec.dequeueOutputBuffer(bufferInfo, TIMEOUT_US)
            when {
                index == MediaCodec.INFO_TRY_AGAIN_LATER -> {
                    // A normal pass stops at the first empty poll. The final pass keeps polling up
                    // to 50 times of 10 ms each, about half a second, while it waits for the
                    // end-of-stream buffer.
                    if (!untilEndOfStream || ++tries > MAX_TRIES) return
                }
                index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
                    trackIndex = muxer.addTrack(codec.outputFormat)
                    muxerStarted = true
                    // Samples wait until every encoder's track is in and the muxer has started.
                    if (!muxer.start()) {
                        // Polls every 10 ms until the muxer reports that it has started, or until
                        // a stop is requested.
                        while (!muxer.isStarted && !requestStop) Thread.sleep(10)
                    }
                }
                index >= 0 -> {
                    val output = codec.getOutputBuffer(index)
                    if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0) {
                        // Codec config data is not written as a sample; zeroing the size makes the
                        // check below skip it.
                        bufferInfo.size = 0
                    }
                    if (output != null && bufferInfo.size != 0 && muxerStarted) {
                        muxer.writeSampleData(trackIndex, output, bufferInfo)
                    }
                    codec.releaseOutputBuffer(index, false)
                    if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) {
                        // Clearing this flag ends both this drain loop and the audio capture loop.
                        isCapturing = false
                    }
                }
            }
        }
    }

    protected open fun release() {
        isCapturing = false
        try {
            mediaCodec?.stop()
            mediaCodec?.release()
        } catch (e: Exception) {
            Log.e(TAG, "release", e)
        }
        mediaCodec = null
        // Only an encoder that added a track stops the muxer.
        if (muxerStarted) {
            muxerStarted = false
            muxer.stop()
        }
        listener.onStopped(this)
    }

    companion object {
        private const val TAG = "MediaEncoder"
        const val TIMEOUT_US = 10_000L
        private const val MAX_TRIES = 50
    }
}
