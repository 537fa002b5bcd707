package com.drarara.media.trtc

import java.nio.ByteBuffer

/** Receives each block of captured PCM audio ([result] bytes read, [length] bytes in [buffer]). */
interface AudioFrameListener {
    fun onAudioFrameAvailable(buffer: ByteBuffer, sampleRate: Int, channel: Int, result: Int, length: Int)
}
