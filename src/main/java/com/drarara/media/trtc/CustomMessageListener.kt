package com.drarara.media.trtc

/** Custom command messages from the other parties of the video call. */
interface CustomMessageListener {
    fun onMiss(userId: String?, cmdId: Int, errCode: Int, missed: Int)

    fun onReceive(userId: String?, cmdId: Int, msgSeq: Int, data: ByteArray?)
}
