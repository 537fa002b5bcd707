package com.drarara.media.trtc.remote

import com.drarara.media.type.RecordUserType

/** Receives each remote video frame as I420 bytes, tagged with the party it comes from. */
interface RemoteVideoFrameListener {
    fun onVideoDataBack(byteArray: ByteArray, width: Int, height: Int, recoderUserType: RecordUserType)
}
