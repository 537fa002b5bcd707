/*
 * Holds the mutable state of one recognition step (ID card, voice or face) for a recording source.
 * Each subtype's reset() returns state to WAIT and clears its own result fields, but it keeps
 * failedCount. That lets repeated failures be counted across retries until resetWithFailedCount()
 * clears both.
 */
package com.drarara.sdk.ui.record.data

import android.graphics.Bitmap
import com.drarara.sdk.data.type.RecognitionSource

sealed class Recognize {
    abstract var recognitionSource: RecognitionSource
    abstract var state: RecognitionState
    abstract var failedCount: Int

    abstract fun reset()
    fun increaseFailedCount() {
        this.failedCount = failedCount + 1
    }

    /**
     * Calls the subtype's reset() first and then zeroes the counter, because no reset() touches
     * failedCount.
     */
    fun resetWithFailedCount() {
        reset()
        this.failedCount = 0
    }


    data class IDCardRecognize(
        override var recognitionSource: RecognitionSource,
        override var state: RecognitionState = RecognitionState.WAIT,
        override var failedCount: Int = 0,
        var idCardName: String? = null,
        var idCardNumber: String? = null,
    ) : Recognize() {
        override fun reset() {
            state = RecognitionState.WAIT
            idCardName = null
            idCardNumber = null
        }
    }

    data class VoiceRecognize(
        override var recognitionSource: RecognitionSource,
        override var state: RecognitionState = RecognitionState.WAIT,
        override var failedCount: Int = 0,
        var voiceResult: String? = null,
        var compareCount: Int = 0,
    ) : Recognize() {
        /**
         * compareCount is not cleared here, just like failedCount, so it carries over across
         * resets.
         */
        override fun reset() {
            state = RecognitionState.WAIT
            voiceResult = null
        }
    }

    data class FaceIDAuthRecognize(
        override var recognitionSource: RecognitionSource,
        override var state: RecognitionState = RecognitionState.WAIT,
        override var failedCount: Int = 0,
        var faceResult: Bitmap? = null,
    ) : Recognize() {
        override fun reset() {
            state = RecognitionState.WAIT
            // The bitmap is recycled before the reference is dropped, so any other holder of the
            // same Bitmap must not draw it after reset().
            faceResult?.recycle()
            faceResult = null
        }
    }
}
