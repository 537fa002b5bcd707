/*
 * Runs offline text-to-speech through a native engine held by one shared instance. doInit
 * authorizes with either license strings or an online check, then loads the native engine from the
 * configured resource directory. Only when both succeed does it mark the instance ready and pass
 * the auth info to the listener. Synthesizer then sets voice, speed and volume, prepares the
 * GBK-encoded text, pulls PCM chunks from the native engine while streaming each one to a
 * ChunkProcess, and stores the collected samples as WAV bytes that getResult returns. release
 * cancels any running synthesis, waits for the instance lock, destroys the native engine and drops
 * the instance, so doInit must run again afterwards.
 */
package com.tencent.cloud.libqcloudtts.engine.offlineModule;

import com.tencent.cloud.libqcloudtts.TtsError;
import com.tencent.cloud.libqcloudtts.TtsErrorCode;
import com.tencent.cloud.libqcloudtts.TtsResultListener;
import com.tencent.cloud.libqcloudtts.engine.TtsText;
import com.tencent.cloud.libqcloudtts.engine.UserConfig;
import com.tencent.cloud.libqcloudtts.engine.offlineModule.auth.AuthErrorCode;
import com.tencent.cloud.libqcloudtts.engine.offlineModule.auth.QCloudOfflineAuthInfo;
import com.tencent.cloud.libqcloudtts.engine.offlineModule.auth.QCloudSdkAuth;
import com.tencent.cloud.libqcloudtts.utils.AAILogger;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public class QCloudOfflineEngine {
    /**
     * Volatile because release sets it from another thread while Synthesizer polls it. Once true
     * it is never reset, since release then discards the instance.
     */
    private volatile boolean mIsCancel = false;
    private static volatile QCloudOfflineEngine singleton;
    /**
     * This flag and mIsAuth are set together only at the end of a successful doInit, and
     * Synthesizer refuses to run until then.
     */
    private boolean mIsInit = false;
    private boolean mIsAuth = false;
    private ByteBuffer mResult = null;

    /**
     * Only a completed, uncancelled Synthesizer call replaces this, so after an error or cancel it
     * still holds the previous WAV data, or null.
     */
    public ByteBuffer getResult() {
        return mResult;
    }

    private static final String TAG = "QCloudOfflineEngine";

    /**
     * Receives each chunk as the native engine produces it. Only the first sizeInShort entries of
     * data are samples from that step.
     */
    public interface ChunkProcess{
        void process(short[] data, int sizeInShort);
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check skip the lock once
     * an instance exists.
     */
    public static QCloudOfflineEngine getInstance(){
        if(singleton == null){
            synchronized (QCloudOfflineEngine.class) {
                if(singleton == null){
                    singleton = new QCloudOfflineEngine();
                }
            }
        }
        return singleton;
    }

    /**
     * After this, getInstance builds a fresh instance whose flags are false, so doInit must be
     * called again before synthesizing.
     */
    public static void release(){
        synchronized (QCloudOfflineEngine.class) {
            if(singleton != null) {
                // Setting the cancel flag makes a running Synthesizer loop exit, and the native
                // engine is destroyed only once no Synthesizer call holds the engine lock.
                singleton.mIsCancel = true;
                singleton.mIsInit = false;
                try {
                    //线程安全退出要等待
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Synthesizer is synchronized on the instance, so this waits until any call still
                // inside it has returned.
                synchronized (singleton) {
                    QCloudOflineTtsNative.destroy();
                }
                singleton = null;
            }
        }
    }

    public void doInit(TtsResultListener listener){

        String authID = UserConfig.getInstance().getOfflineAuthSecretId();
        String authKey = UserConfig.getInstance().getOfflineAuthSecretKey();
        String token = UserConfig.getInstance().getOfflineAuthToken();
        String authLicKey = UserConfig.getInstance().getOfflineAuthLicKey();
        String licPk = UserConfig.getInstance().getOfflineAuthLicPk();
        String authLic = UserConfig.getInstance().getOfflineAuthLic();
        String licSign = UserConfig.getInstance().getOfflineAuthSign();

        QCloudOfflineAuthInfo info;

        // The license-string route is taken only when all three of these are non-null. Otherwise
        // the online route uses the secret id, key, token and license key.
        if (authLic != null && licPk != null && licSign != null) {
            QCloudSdkAuth auth = new QCloudSdkAuth();
            info = auth.doAnthString(UserConfig.getInstance().getContext(), authLic, licSign, licPk);
        }
        else {
            QCloudSdkAuth auth = new QCloudSdkAuth();
            info = auth.doAnthOnline(UserConfig.getInstance().getContext(), UserConfig.getInstance().isRefreshAuth(), authID, authKey, token, authLicKey, licPk);
        }

        TtsError error;
        // On any failure from here on, the listener gets the error and both ready flags stay
        // false.
        if (info.getError().getCode() != AuthErrorCode.OFFLINE_AUTH_SUCCESS.getCode()) {
            error = new TtsError(TtsErrorCode.TTS_ERROR_CODE_OFFLINE_AUTH_FAILURE);
            listener.onError(error, "", "");
            return;
        }

        // A null or empty resource directory is rejected before the native call.
        if(UserConfig.getInstance().getResourceDir() == null ||
                !(UserConfig.getInstance().getResourceDir().length() > 0)){
            error = new TtsError(TtsErrorCode.TTS_ERROR_CODE_OFFLINE_INIT_FAILURE);
            listener.onError(error, "", "");
            return;
        }

        //初始化语音合成引擎
        long time1 = System.currentTimeMillis();
        // The path is passed as bytes in the platform default charset, and a non-zero return means
        // the engine did not load.
        int ret = QCloudOflineTtsNative.init(UserConfig.getInstance().getResourceDir().getBytes());
        long time2 = System.currentTimeMillis();
        AAILogger.d(TAG, String.format("synthesize load cost: %dms", time2 - time1));
        if (ret != 0) {
            error = new TtsError(TtsErrorCode.TTS_ERROR_CODE_OFFLINE_INIT_FAILURE);
            listener.onError(error, "", "");
            return;
        }
        mIsAuth = true;
        mIsInit = true;
        listener.onOfflineAuthInfo(info);
    }

    /**
     * Null comes back both on success and on cancel, and only success updates mResult. An error
     * object is returned on failure.
     */
    public synchronized TtsError Synthesizer(final TtsText text, ChunkProcess process){
        if (mIsCancel) return null;
        long start = System.currentTimeMillis();

        if(!mIsAuth){
            return new TtsError(TtsErrorCode.TTS_ERROR_CODE_OFFLINE_AUTH_FAILURE);
        }

        if(!mIsInit){
            return new TtsError(TtsErrorCode.TTS_ERROR_CODE_OFFLINE_INIT_FAILURE);
        }

        // The limit counts the UTF-16 chars of the String and is checked before GBK encoding.
        if(text.getText().length() > 1024){
            return new TtsError(TtsErrorCode.TTS_ERROR_CODE_OFFLINE_TEXT_TOO_LONG);
        }


        //设置合成语音

        String voiceType = UserConfig.getInstance().getOfflineVoiceType();
        // A return of -1 is reported as a voice load failure and -2 as an unauthorized voice. Any
        // other non-zero code becomes an unknown error.
        int ret = QCloudOflineTtsNative.setVoiceName(voiceType);
        if(ret == -1){
            return new TtsError(
                    TtsErrorCode.TTS_ERROR_CODE_OFFLINE_LOAD_VOICE_ERROR.getCode(),
                    String.format("Load Voice %s Failed, Check Voice Resource File First", voiceType)
            );
        }
        else if (ret == -2){
            return new TtsError(
                    TtsErrorCode.TTS_ERROR_CODE_OFFLINE_VOICE_AUTH_FAILURE.getCode(),
                    String.format("This voice %s not authorized, please change it", voiceType)
            );
        }
        else if (ret != 0) {
            return new TtsError(TtsErrorCode.TTS_ERROR_CODE_UNKNOWN_ERROR);
        }

        //设置语音合成参数
        QCloudOflineTtsNative.setSpeed(UserConfig.getInstance().getOfflineSpeed());
        QCloudOflineTtsNative.setVolume(UserConfig.getInstance().getOfflineVolume());

        TtsError error = null;
        try {
            long time1 = System.currentTimeMillis();
            ret = QCloudOflineTtsNative.prepare(text.getText().getBytes("GBK"));
            long time2 = System.currentTimeMillis();
            AAILogger.d(TAG, String.format("synthesize prepare cost: %dms", time2 - time1));
            if (ret < 0) {
                AAILogger.d(TAG, "prepare failed!");
                // -111 is reported with the voice-authorization error code, while other negative
                // codes are put into the message text.
                if(ret == -111) {
                    return new TtsError(
                            TtsErrorCode.TTS_ERROR_CODE_OFFLINE_VOICE_AUTH_FAILURE.getCode(),
                            String.format("Load Voice %s Failed, Check Voice Resource File First", voiceType)
                    );
                }
                else {
                    return new TtsError(
                            TtsErrorCode.TTS_ERROR_CODE_OFFLINE_ENGINE_ERROR.getCode(),
                            String.format("Engine Prepare Failed %d", ret)
                    );
                }
            }
            // 5 * 1024 * 1000 = 5,120,000 samples, which is the capacity of both the collected
            // buffer and each chunk array.
            int BUF_LEN = 5 * 1024 * 1000;
            short[] pcmBuffer = new short[BUF_LEN];
            int num_samples = 0;
            int[] samplesReady = new int[1];
            boolean first = true;
            long firstSampleTime = 0;
            // The loop continues while synthesize returns a positive value. A zero return still
            // streams its chunk and then ends the loop, while a negative return ends it without
            // streaming.
            while (!Thread.currentThread().isInterrupted()) {
                if (mIsCancel) {
                    QCloudOflineTtsNative.reset();
                    return null;
                }

                short[] pcmChunk = new short[BUF_LEN];
                ret = QCloudOflineTtsNative.synthesize(pcmChunk, pcmBuffer.length, samplesReady, 1);
                if(first) {
                    first = false;
                    firstSampleTime = System.currentTimeMillis();
                }
                // A chunk is added to the stored result only if the total stays below BUF_LEN. For
                // example, with 5,119,000 samples stored, a 2,000-sample chunk is skipped here but
                // still streamed below.
                if (BUF_LEN > (num_samples + samplesReady[0])) {
                    System.arraycopy(pcmChunk, 0, pcmBuffer, num_samples, samplesReady[0]);
                    num_samples += samplesReady[0];
                }

                if(ret >= 0) {
                    process.process(pcmChunk, samplesReady[0]);
                }
                if (ret <= 0) break;
            }
            long finish = System.currentTimeMillis();
            AAILogger.d(TAG, String.format("synthesize first: %dms", firstSampleTime - start));
            AAILogger.d(TAG, String.format("synthesize consuming: %dms", finish - start));
            // Example: 32,000 samples give a duration of 2000.0, and with 1000 ms elapsed the rtf
            // is 0.5.
            long length = (long)(finish - start);
            double duration = (float)num_samples/16.0;
            double rtf = (float)length/duration;
            AAILogger.d(TAG, String.format("synthesize rtf: %f", rtf));
            // Reset runs on both normal exit and failure, before the cancel and error checks.
            QCloudOflineTtsNative.reset();
            if (mIsCancel) {
                return null;
            }
            if (ret < 0) {
                AAILogger.d(TAG, "synthesize failed!");
                return new TtsError(TtsErrorCode.TTS_ERROR_CODE_OFFLINE_FAILURE);
            }
            // Samples are written little-endian, low byte first, so 0x1234 becomes 0x34, 0x12.
            byte[] data = new byte[num_samples * 2];
            for (int i = 0; i < num_samples; i++) {
                data[2 * i] = (byte) (pcmBuffer[i] & 0xff);
                data[2 * i + 1] = (byte) ((pcmBuffer[i] >> 8) & 0xff);
            }
            // wav头 (WAVE铁定 PCM 单通道 采样率 16K)
            byte head[] = {(byte) 'R', (byte) 'I', (byte) 'F', (byte) 'F',
                    (byte) ((36 + num_samples * 2) & 0xff),
                    (byte) (((36 + num_samples * 2) >> 8) & 0xff),
                    (byte) (((36 + num_samples * 2) >> 16) & 0xff),
                    (byte) (((36 + num_samples * 2) >> 24) & 0xff),
                    (byte) 'W', (byte) 'A', (byte) 'V', (byte) 'E',
                    (byte) 'f', (byte) 'm', (byte) 't', (byte) ' ',
                    (byte) 16, (byte) 0, (byte) 0, (byte) 0,
                    (byte) 1, (byte) 0, (byte) 1, (byte) 0,
                    (byte) (0x80), (byte) (0x3e), (byte) (0), (byte) (0),
                    (byte) (0), (byte) (0x7d), (byte) (0), (byte) (0), (byte) 2, (byte) 0, (byte) 16, (byte) 0,
                    (byte) 'd', (byte) 'a', (byte) 't', (byte) 'a',
                    (byte) (num_samples * 2 & 0xff), (byte) ((num_samples * 2 >> 8) & 0xff),
                    (byte) ((num_samples * 2 >> 16) & 0xff), (byte) ((num_samples * 2 >> 24) & 0xff)};
            // The header is 44 bytes, and its size fields are derived from the data length. For
            // example, 100 samples give 200 data bytes and a RIFF size field of 36 + 200 = 236.
            ByteBuffer buffer = ByteBuffer.allocate(data.length + head.length);
            buffer.put(head);
            buffer.put(data);
            byte[] src = buffer.array();

            // A cancel that arrives during conversion discards the result and leaves mResult
            // unchanged.
            if (mIsCancel) {
                return null;
            }
            AAILogger.d(TAG, String.format("data len: %d", src.length));
            mResult = ByteBuffer.wrap(src);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            error = new TtsError(TtsErrorCode.TTS_ERROR_CODE_UNSUPPORT_ENCODE_ERROR);
        }
        return error;
    }
}
