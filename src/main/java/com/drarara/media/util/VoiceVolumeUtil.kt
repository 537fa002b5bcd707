package com.drarara.media.util

import kotlin.math.log10

/**
 * Loudness of 16-bit little-endian PCM audio, and the running totals MediaManager keeps over
 * its volume window.
 */
object VoiceVolumeUtil {
    var mAverageVolume = 0.0
    var mPeakVolume = 0.0
    var count = 0

    /**
     * The buffer's loudness in dB: 10·log10 of the mean of the squared samples. An empty or
     * silent buffer gives 0.
     */
    fun doublecalculateVolume(buffer: ByteArray): Double {
        val samples = buffer.size / 2
        if (samples == 0) return 0.0
        var sum = 0.0
        for (i in 0 until samples) {
            val sample = (buffer[2 * i].toInt() and 0xff) or (buffer[2 * i + 1].toInt() shl 8)
            sum += sample.toDouble() * sample
        }
        val mean = sum / samples
        return if (mean > 1) 10 * log10(mean) else 0.0
    }
}
