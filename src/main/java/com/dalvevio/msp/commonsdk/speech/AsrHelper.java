package com.dalvevio.msp.commonsdk.speech;

import android.app.Activity;

import com.drarara.media.ai.voice.MicrophoneAudioDataSource;
import com.tencent.aai.AAIClient;
import com.tencent.aai.auth.LocalCredentialProvider;
import com.tencent.aai.exception.ClientException;
import com.tencent.aai.exception.ServerException;
import com.tencent.aai.listener.AudioRecognizeResultListener;
import com.tencent.aai.listener.AudioRecognizeStateListener;
import com.tencent.aai.model.AudioRecognizeConfiguration;
import com.tencent.aai.model.AudioRecognizeRequest;
import com.tencent.aai.model.AudioRecognizeResult;

/**
 * Speech to text for a page (asr_start / asr_stop) and the voice dialog: the microphone's PCM goes to the
 * Tencent ASR client with the caller's credentials and hot word, as the recording's VoiceManager does.
 */
public class AsrHelper {

    public interface AsrListener {
        void onStart();

        void onVolumeChanged(float volume);

        void onResult(String text);

        void onPartialResult(String partialText);

        /** recognition has ended, with a result or an error; the voice dialog calls the same moment onStop */
        default void onEnd() {
            onStop();
        }

        default void onStop() {
        }

        void onError(String error);
    }

    private final Activity activity;
    private final AsrListener listener;
    private final AAIClient client;
    private final AudioRecognizeRequest request;

    public AsrHelper(Activity activity, int appId, String secretId, String secretKey, String hotWordId,
                     AsrListener listener) {
        this.activity = activity;
        this.listener = listener;
        client = new AAIClient(activity, appId, secretId, new LocalCredentialProvider(secretKey));
        request = new AudioRecognizeRequest.Builder().pcmAudioDataSource(new MicrophoneAudioDataSource())
                .setEngineModelType("16k_zh").setHotWordId(hotWordId).build();
    }

    public void start() {
        client.startAudioRecognize(request, new Results(), new States(),
                new AudioRecognizeConfiguration.Builder().build());
    }

    /** Stops listening; the text heard so far comes to onResult. */
    public void stop() {
        client.stopAudioRecognize();
    }

    /** Stops listening and drops what was heard. */
    public void cancel() {
        client.cancelAudioRecognize();
    }

    public void release() {
        client.release();
    }

    private class Results implements AudioRecognizeResultListener {
        @Override
        public void onSliceSuccess(AudioRecognizeRequest request, AudioRecognizeResult result, int index) {
            listener.onPartialResult(result.getText());
        }

        @Override
        public void onSegmentSuccess(AudioRecognizeRequest request, AudioRecognizeResult result, int index) {
        }

        @Override
        public void onSuccess(AudioRecognizeRequest request, String result) {
            listener.onResult(result);
            listener.onEnd();
        }

        @Override
        public void onFailure(AudioRecognizeRequest request, ClientException clientException,
                              ServerException serverException, String response) {
            Exception error = clientException != null ? clientException : serverException;
            listener.onError(error != null ? error.getMessage() : response);
            listener.onEnd();
        }
    }

    /** the record state comes on the recording thread; the listener is called on the page's */
    private class States implements AudioRecognizeStateListener {
        @Override
        public void onStartRecord(AudioRecognizeRequest request) {
            activity.runOnUiThread(listener::onStart);
        }

        @Override
        public void onStopRecord(AudioRecognizeRequest request) {
        }

        @Override
        public void onVoiceVolume(AudioRecognizeRequest request, int volume) {
            activity.runOnUiThread(() -> listener.onVolumeChanged(volume));
        }

        @Override
        public void onVoiceDb(float db) {
        }

        @Override
        public void onSilentDetectTimeOut() {
        }

        @Override
        public void onNextAudioData(short[] samples, int length) {
        }
    }
}
