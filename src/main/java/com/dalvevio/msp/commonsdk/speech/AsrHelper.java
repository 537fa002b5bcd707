package com.dalvevio.msp.commonsdk.speech;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Speech to text for a page (asr_start / asr_stop). The cloud recognizer its credentials are for is
 * not available, so the device's recognizer (android.speech) listens; the credentials and the hot
 * word list are kept but not used by it.
 */
public class AsrHelper {

    public interface AsrListener {
        void onStart();

        void onVolumeChanged(float volume);

        void onResult(String text);

        void onPartialResult(String partialText);

        /** recognition has ended; the voice dialog calls the same moment onStop */
        default void onEnd() {
            onStop();
        }

        default void onStop() {
        }

        void onError(String error);
    }

    private final Activity activity;
    private final AsrListener listener;
    private SpeechRecognizer recognizer;

    public AsrHelper(Activity activity, int appId, String secretId, String secretKey, String hotWordId,
                     AsrListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void start() {
        if (!SpeechRecognizer.isRecognitionAvailable(activity)) {
            listener.onError("speech recognition is not available");
            return;
        }
        if (recognizer == null) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(activity);
            recognizer.setRecognitionListener(new Listener());
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.CHINA.toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        recognizer.startListening(intent);
    }

    /** Stops listening; the text heard so far comes to onResult. */
    public void stop() {
        if (recognizer != null) {
            recognizer.stopListening();
        }
    }

    /** Stops listening and drops what was heard. */
    public void cancel() {
        if (recognizer != null) {
            recognizer.cancel();
        }
    }

    public void release() {
        if (recognizer != null) {
            recognizer.destroy();
            recognizer = null;
        }
    }

    private static String first(Bundle results) {
        ArrayList<String> texts = results == null ? null
                : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        return texts == null || texts.isEmpty() ? "" : texts.get(0);
    }

    private class Listener implements RecognitionListener {
        @Override
        public void onReadyForSpeech(Bundle params) {
            listener.onStart();
        }

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onRmsChanged(float rmsdB) {
            listener.onVolumeChanged(rmsdB);
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onError(int error) {
            listener.onError("speech recognition error " + error);
        }

        @Override
        public void onResults(Bundle results) {
            listener.onResult(first(results));
            listener.onEnd();
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
            listener.onPartialResult(first(partialResults));
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    }
}
