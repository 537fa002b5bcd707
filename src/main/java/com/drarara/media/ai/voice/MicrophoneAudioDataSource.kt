/*
 * Feeds microphone samples to the speech SDK through its PcmAudioDataSource contract. start opens
 * and starts an AudioRecord, read copies samples into the SDK's buffer, and stop stops and
 * releases the recorder. The SDK is never asked to save recording files.
 */
package com.drarara.media.ai.voice

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import com.tencent.aai.audio.data.PcmAudioDataSource

/**
 * Reads 16 kHz mono 16-bit PCM straight from the microphone (used by the environment check).
 */
class MicrophoneAudioDataSource : PcmAudioDataSource {
    private var audioRecord: AudioRecord? = null

    @SuppressLint("MissingPermission")
    override fun start() {
        val size = AudioRecord.getMinBufferSize(
            SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT
        ).coerceAtLeast(3200)
        audioRecord = AudioRecord(
            MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT, size
        ).also { it.startRecording() }
    }

    override fun read(audioPcmData: ShortArray, length: Int): Int =
        audioRecord?.read(audioPcmData, 0, length)?.coerceAtLeast(0) ?: 0

    override fun stop() {
        audioRecord?.run {
            stop()
            release()
        }
        audioRecord = null
    }

    override fun isSetSaveAudioRecordFiles(): Boolean = false

    companion object {
        private const val SAMPLE_RATE = 16000
    }
}
