/*
 * Buffers PCM samples pushed in through writeByte and hands them to the recognizer in fixed-size
 * chunks when it pulls through read. start, stop and clearShortList re-arm a one-second wait
 * before the next first read, and stop and clearShortList also empty the queue. A read either
 * fills exactly length samples and returns length, or returns 0.
 */
package com.drarara.media.ai.voice

import android.os.SystemClock
import android.util.Log
import com.tencent.aai.audio.data.PcmAudioDataSource
import java.util.concurrent.ConcurrentLinkedDeque

/**
 * 音频数据源
 */
class AudioDataSource : PcmAudioDataSource {
    /**
     * A concurrent deque lets writeByte and read run on different threads; its size() walks the
     * whole deque, so the counts logged here are not atomic snapshots.
     */
    private val shortList = ConcurrentLinkedDeque<Short>()
    /**
     * True until the first read after construction, start or clear, which then waits one second so
     * samples can build up.
     */
    private var first = true

    fun clearShortList() {
        Log.e(TAG, "清除音频数据")
        first = true
        shortList.clear()
    }

    override fun read(audioPcmData: ShortArray, length: Int): Int {
        Log.e(TAG, "dataList：${shortList.size}")
        val tmpAudioPcmData = ShortArray(length)
        try {
            if (first) {
                Log.e(TAG, "首次读取，延迟一秒")
                first = false
                SystemClock.sleep(1000)
            }
            // Waits only once. If the deque still holds fewer than length samples, the read returns
            // 0 with audioPcmData left unchanged, and the samples stay queued for the next read.
            if (shortList.size < length) {
                Log.e(TAG, "数据长度不足，延迟0.3秒")
                SystemClock.sleep(300)
                if (shortList.size < length) return 0
            }
            Log.e(TAG, "dataList：${shortList.size}  length：$length")
            for (i in 0 until length) {
                // If poll returns null, unboxing throws and the catch returns 0, and any samples
                // already polled in this call are lost.
                tmpAudioPcmData[i] = shortList.poll()
            }
            System.arraycopy(
                tmpAudioPcmData, 0, audioPcmData, 0, tmpAudioPcmData.size
            )
        } catch (e: Exception) {
            return 0
        }
        return length
    }

    override fun start() {
        Log.e(TAG, "start - 开始识别")
        first = true
    }

    override fun stop() {
        Log.e(TAG, "stop - 停止识别")
        clearShortList()
    }

    override fun isSetSaveAudioRecordFiles(): Boolean {
        return false
    }


    /**
     * 写入Byte[]数据
     */
    fun writeByte(pcmData: ByteArray) {
        shortList.addAll(pcmData.bytesToShort().asList())
    }

    companion object {
        private const val TAG = "AudioDataSource"
    }
}
