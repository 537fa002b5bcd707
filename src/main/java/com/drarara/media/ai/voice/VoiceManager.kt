/*
 * Feeds externally captured audio into streaming speech recognition through AAIClient and reports
 * the text to an OnVoiceRecognizeListener. Start, stop and every audio write are queued on one
 * single-thread executor, so they run in the order they were submitted. Writes are accepted only
 * while isRecognizing is true. The state listener sets that flag on onStartRecord and clears it on
 * onStopRecord. Writes are also accepted only for the RecordUserType currently selected. Each
 * write copies its bytes into AudioDataSource, and the SDK pulls samples from there. Partial
 * results are de-duplicated before they are forwarded.
 */
package com.drarara.media.ai.voice

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.tencent.aai.AAIClient
import com.tencent.aai.auth.LocalCredentialProvider
import com.tencent.aai.exception.ClientException
import com.tencent.aai.exception.ServerException
import com.tencent.aai.listener.AudioRecognizeResultListener
import com.tencent.aai.listener.AudioRecognizeStateListener
import com.tencent.aai.model.AudioRecognizeConfiguration
import com.tencent.aai.model.AudioRecognizeRequest
import com.tencent.aai.model.AudioRecognizeResult
import com.drarara.media.type.RecordUserType
import java.nio.ByteBuffer
import java.util.concurrent.Executors

/**
 * 语音类
 */
class VoiceManager(
    applicationContext: Context, appId: Int,
    secretId: String, secretKey: String,
    useMicrophone: Boolean = false
) {

    private val aaiClient: AAIClient =
        AAIClient(applicationContext, appId, secretId, LocalCredentialProvider(secretKey))

    private lateinit var recordUserType: RecordUserType

    /**
     * Changed only by the state listener callbacks, so writes and stop requests made before
     * onStartRecord are dropped.
     */
    private var isRecognizing = false
    private var onVoiceRecognizeListener: OnVoiceRecognizeListener? = null

    /**
     * Both sources are lazy, so only the one picked by useMicrophone is built when the request is
     * built; the write methods always feed dataSource regardless.
     */
    private val dataSource: AudioDataSource by lazy { AudioDataSource() }
    private val microphoneDataSource: MicrophoneAudioDataSource by lazy { MicrophoneAudioDataSource() }
    /**
     * One worker thread keeps start, stop and audio writes in submission order and off the
     * caller's thread.
     */
    private val singleThreadExecutor = Executors.newSingleThreadExecutor()

    //语音识别请求
    private val audioRecognizeRequest: AudioRecognizeRequest by lazy {
        // Built on first use, which happens inside StartVoiceThread on the executor; the data
        // source chosen here then stays fixed for this manager's lifetime.
        Log.e(TAG, "AudioRecognizeRequest初始化")
        AudioRecognizeRequest.Builder().pcmAudioDataSource(if (useMicrophone) microphoneDataSource else dataSource)
            .setEngineModelType("16k_zh").setFilterPunc(1).build()
    }

    //录音配置类
    private val audioRecognizeConfiguration: AudioRecognizeConfiguration by lazy {
        Log.e(TAG, "AudioRecognizeConfiguration初始化")
        AudioRecognizeConfiguration.Builder().setSilentDetectTimeOut(true)
            .audioFlowSilenceTimeOut(10000).minVolumeCallbackTime(80).build()
    }

    /**
     * Last forwarded text, shared by both result callbacks and never cleared, so a new session
     * whose first result equals it stays silent.
     */
    private var lastResult = ""

    //语音识别回调
    private val audioRecognizeResultListener: AudioRecognizeResultListener =
        object : AudioRecognizeResultListener {
            /**
             * 分段识别结果
             */
            override fun onSegmentSuccess(
                request: AudioRecognizeRequest?, result: AudioRecognizeResult?, index: Int
            ) {
                Log.e(TAG, "onSegmentSuccess() called with: result = ${result?.text}")
                val returnStr = result?.text ?: ""
                // Forwards only non-empty text that differs from the previous forwarded text;
                // results "a", "a", "ab" produce two callbacks.
                if (TextUtils.isEmpty(returnStr).not() && returnStr != lastResult) {
                    lastResult = returnStr
                    onVoiceRecognizeListener?.onResultBack(result?.text ?: "")
                }
            }

            /**
             * 切片识别结果
             */
            override fun onSliceSuccess(
                request: AudioRecognizeRequest?, p1: AudioRecognizeResult?, p2: Int
            ) {
                Log.e(TAG, "onSliceSuccess() called with: result = ${p1?.text}")
                val returnStr = p1?.text ?: ""
                if (TextUtils.isEmpty(returnStr).not() && returnStr != lastResult) {
                    lastResult = returnStr
                    onVoiceRecognizeListener?.onResultBack(p1?.text ?: "")
                }
            }

            /**
             * 成功
             */
            override fun onSuccess(request: AudioRecognizeRequest?, result: String?) {
                Log.e(TAG, "onSuccess() called with: result = $result, requestId = ${request?.requestId}")
            }

            /**
             * 失败
             */
            override fun onFailure(
                request: AudioRecognizeRequest?, clientException: ClientException?,
                serverException: ServerException?, p3: String?
            ) {
                Log.e(
                    TAG,
                    "onFailure() called with: clientException = $clientException, serverException = $serverException"
                )
                // Client errors, server errors and the silence timeout all reach the listener as
                // onFailure with no detail.
                onVoiceRecognizeListener?.onFailure()
            }
        }

    //录音状态回调
    private val audioRecognizeStateListener: AudioRecognizeStateListener =
        object : AudioRecognizeStateListener {
            /**
             * 录音开始
             */
            override fun onStartRecord(request: AudioRecognizeRequest?) {
                Log.e(TAG, "onStartRecord - 开始录音")
                isRecognizing = true
                onVoiceRecognizeListener?.onStart()
            }

            /**
             * 录音结束
             */
            override fun onStopRecord(request: AudioRecognizeRequest?) {
                Log.e(TAG, "onStopRecord - 结束录音")
                isRecognizing = false
                onVoiceRecognizeListener?.onStop()
            }

            /*
           * 识别超时
           */
            override fun onSilentDetectTimeOut() {
                Log.e(TAG, "onSilentDetectTimeOut - 识别超时")
                onVoiceRecognizeListener?.onFailure()
            }

            override fun onNextAudioData(samples: ShortArray?, i: Int) {
            }

            override fun onVoiceDb(p0: Float) {
            }

            override fun onVoiceVolume(request: AudioRecognizeRequest?, p1: Int) {
            }
        }

    fun changeAudioDataSource(recordUserType: RecordUserType) {
        Log.e(TAG, "切换音频数据源，recordUserType = $recordUserType")
        this.recordUserType = recordUserType
        // Drops samples queued from the previous type so audio from two sources is not mixed in
        // one recognition.
        dataSource.clearShortList()
    }

    fun clone(original: ByteBuffer): ByteBuffer {
        // The copy covers bytes 0 until the original's limit, has the same capacity, and is
        // returned with position 0 and the original's limit. The original is left at position 0,
        // not at its earlier position.
        val clone = ByteBuffer.allocate(original.capacity())
        original.rewind() //copy from the beginning
        clone.put(original)
        original.rewind()
        clone.flip()
        return clone
    }

    /**
     * 释放语音资源
     */
    fun release() {
        aaiClient.release()
    }

    /**
     * 开始识别
     */
    fun startVoiceRecognize(recordUserType: RecordUserType,onVoiceRecognizeListener: OnVoiceRecognizeListener) {
        this.recordUserType = recordUserType
        this.onVoiceRecognizeListener = onVoiceRecognizeListener
        // The type and the listener are stored on the caller's thread before the start is queued,
        // so later writes can check the type at once.
        singleThreadExecutor.execute(StartVoiceThread())
    }

    fun stopVoiceRecognize() {
        // The stop is queued only while recording, and it cancels the session through
        // cancelAudioRecognize.
        if (isRecognizing) {
            singleThreadExecutor.execute(StopVoiceThread())
        }
    }

    fun writeAudioData(buffer: ByteBuffer, recordUserType: RecordUserType) {
        if (isRecognizing) {
            // recordUserType is read only once isRecognizing is true, which requires a prior
            // start, so the lateinit property is set by then.
            if (this.recordUserType == recordUserType) {
                singleThreadExecutor.execute(WriteAudioDataThread(buffer))
            }
        }
    }

    fun writeAudioDataRemote(buffer: ByteArray, recordUserType: RecordUserType) {
        if (isRecognizing) {
            if (this.recordUserType == recordUserType) {
                singleThreadExecutor.execute(WriteRemoteAudioDataThread(buffer))
            }
        }
    }

    inner class StartVoiceThread : Runnable {
        override fun run() {
            aaiClient.startAudioRecognize(
                audioRecognizeRequest, audioRecognizeResultListener, audioRecognizeStateListener,
                audioRecognizeConfiguration
            )
        }
    }

    inner class StopVoiceThread : Runnable {
        override fun run() {
            aaiClient.cancelAudioRecognize()
        }
    }

    inner class WriteAudioDataThread(buffer: ByteBuffer) : Runnable {
        /**
         * The length is the caller's remaining byte count, but clone rewinds, so the bytes taken
         * start at index 0. A buffer with position 4 and limit 10 yields its first 6 bytes. The
         * copy is made at construction on the caller's thread.
         */
        val bytes = ByteArray(buffer.limit() - buffer.position())
        val copyBuffer = clone(buffer)

        init {
            for (index in bytes.indices) {
                bytes[index] = copyBuffer.get()
            }
        }

        override fun run() {
            dataSource.writeByte(bytes)
        }
    }

    inner class WriteRemoteAudioDataThread(buffer: ByteArray) : Runnable {
        /**
         * Keeps the bytes at offsets 0 and 1 of every 12-byte group, packed in order. Index 12
         * goes to (12/6)+0 = 2 and index 13 goes to 3, so a 24-byte buffer yields 4 bytes. The
         * copy is taken at construction on the caller's thread.
         */
        val subByte = ByteArray(buffer.size / 6)

        init {
            for (index in buffer.indices) {
                if (index % 12 == 0 || index % 12 == 1) {
                    subByte[(index / 6) + (index % 6)] = buffer[index]
                }
            }
        }

        override fun run() {
            dataSource.writeByte(subByte)
        }
    }

    companion object {
        private const val TAG = "VoiceManager"
    }

}
