package com.drarara.media.ai.voice

/**
 * Little-endian 16-bit PCM bytes as samples; an odd trailing byte is dropped.
 */
fun ByteArray.bytesToShort(): ShortArray =
    ShortArray(size / 2) { i -> ((this[2 * i].toInt() and 0xFF) or (this[2 * i + 1].toInt() shl 8)).toShort() }
