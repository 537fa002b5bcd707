// Stand-in for Tencent Cloud ASR SDK (com.tencent.aai, not served). Tencent's cloud service is not reachable here,
// so the device's recogniser (android.speech.SpeechRecognizer, on the main thread) recognises: this client reads
// the request's PCM source on its own thread, reports the record state and the volume, detects silence as
// configured, and writes the PCM into a pipe that the recogniser takes as its audio source
// (RecognizerIntent.EXTRA_AUDIO_SOURCE, 16-bit mono at the engine model's rate). Partial texts come to
// onSliceSuccess, each final text to onSegmentSuccess; after a final text the recogniser listens again until the
// recognition is stopped (then onSuccess gets the whole text) or cancelled. The credentials and a hot word id
// belong to the cloud service and are kept unused.
package com.tencent.aai;

import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.tencent.aai.auth.LocalCredentialProvider;
import com.tencent.aai.exception.ClientException;
import com.tencent.aai.listener.AudioRecognizeResultListener;
import com.tencent.aai.listener.AudioRecognizeStateListener;
import com.tencent.aai.model.AudioRecognizeConfiguration;
import com.tencent.aai.model.AudioRecognizeRequest;
import com.tencent.aai.model.AudioRecognizeResult;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class AAIClient {
    private final Context context;
    private final int appId;
    private final String secretId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private SpeechRecognizer recognizer;
    private Recognition current;

    public AAIClient(Context context, int appId, String secretId, LocalCredentialProvider provider) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.secretId = secretId;
    }

    public synchronized void startAudioRecognize(final AudioRecognizeRequest request,
                                                 final AudioRecognizeResultListener resultListener,
                                                 final AudioRecognizeStateListener stateListener,
                                                 final AudioRecognizeConfiguration configuration) {
        cancelAudioRecognize();
        current = new Recognition(request, resultListener, stateListener, configuration);
        main.post(current::listen);
        current.worker.start();
    }

    /** Stops recording; the recogniser ends on the audio it was given and onSuccess gets the whole text. */
    public synchronized void stopAudioRecognize() {
        if (current != null) current.stop();
    }

    public synchronized void cancelAudioRecognize() {
        if (current != null) current.cancel();
        current = null;
    }

    public void release() {
        cancelAudioRecognize();
        main.post(() -> {
            if (recognizer != null) recognizer.destroy();
            recognizer = null;
        });
    }

    private static void close(java.io.Closeable closeable) {
        try {
            if (closeable != null) closeable.close();
        } catch (IOException | RuntimeException ignored) {
            // a pipe end that fails to close leaves nothing more to do
        }
    }

    private class Recognition implements Runnable, RecognitionListener {
        final AudioRecognizeRequest request;
        final AudioRecognizeResultListener resultListener;
        final AudioRecognizeStateListener stateListener;
        final AudioRecognizeConfiguration configuration;
        final StringBuilder text = new StringBuilder();
        final Thread worker = new Thread(this, "aai-recognize");
        volatile boolean recording = true;
        volatile OutputStream audio; // the pipe's write end
        ParcelFileDescriptor audioSource; // its read end, handed to the recogniser
        boolean stopped;
        volatile boolean ended;
        int index;

        Recognition(AudioRecognizeRequest request, AudioRecognizeResultListener resultListener,
                    AudioRecognizeStateListener stateListener, AudioRecognizeConfiguration configuration) {
            this.request = request;
            this.resultListener = resultListener;
            this.stateListener = stateListener;
            this.configuration = configuration;
        }

        /** (main thread) the recogniser listens to a new pipe */
        void listen() {
            if (ended) return;
            close(audio);
            close(audioSource);
            String model = request.engineModelType;
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                    .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                    .putExtra(RecognizerIntent.EXTRA_LANGUAGE, model.substring(model.indexOf('_') + 1))
                    .putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
                    .putExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE_ENCODING, AudioFormat.ENCODING_PCM_16BIT)
                    .putExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE_SAMPLING_RATE,
                            Integer.parseInt(model.substring(0, model.indexOf('k'))) * 1000)
                    .putExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE_CHANNEL_COUNT, 1);
            try {
                ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
                audioSource = pipe[0];
                audio = new ParcelFileDescriptor.AutoCloseOutputStream(pipe[1]);
            } catch (IOException e) {
                fail(String.valueOf(e.getMessage()));
                return;
            }
            if (recognizer == null) recognizer = SpeechRecognizer.createSpeechRecognizer(context);
            recognizer.setRecognitionListener(this);
            recognizer.startListening(intent.putExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE, audioSource));
        }

        /** (recording thread) the request's PCM into the pipe */
        @Override
        public void run() {
            try {
                request.getPcmAudioDataSource().start();
            } catch (Exception e) {
                main.post(() -> fail(String.valueOf(e.getMessage())));
                return;
            }
            // a recognition that ended before its recording began (a late thread) reports no start
            if (!ended) stateListener.onStartRecord(request);
            short[] buffer = new short[1600];
            byte[] bytes = new byte[buffer.length * 2];
            long lastVoice = System.currentTimeMillis();
            boolean silent = false;
            while (recording) {
                int n = request.getPcmAudioDataSource().read(buffer, buffer.length);
                long now = System.currentTimeMillis();
                if (n > 0) {
                    long sum = 0;
                    for (int i = 0; i < n; i++) {
                        sum += (long) buffer[i] * buffer[i];
                        bytes[2 * i] = (byte) buffer[i];
                        bytes[2 * i + 1] = (byte) (buffer[i] >> 8);
                    }
                    try {
                        OutputStream out = audio;
                        if (out != null) out.write(bytes, 0, 2 * n);
                    } catch (IOException ignored) {
                        // the recogniser has ended this pipe; the next one takes the audio on
                    }
                    double rms = Math.sqrt(sum / (double) n);
                    int volume = (int) Math.min(100, rms / 327.67);
                    stateListener.onNextAudioData(buffer, n);
                    stateListener.onVoiceVolume(request, volume);
                    stateListener.onVoiceDb((float) (rms > 0 ? 20 * Math.log10(rms) : 0));
                    if (volume > 2) lastVoice = now;
                }
                if (configuration != null && configuration.silentDetectTimeOut
                        && now - lastVoice > configuration.audioFlowSilenceTimeOut) {
                    silent = true;
                    break;
                }
                if (n <= 0) {
                    try {
                        Thread.sleep(40);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
            request.getPcmAudioDataSource().stop();
            stateListener.onStopRecord(request);
            if (silent) {
                cancel();
                stateListener.onSilentDetectTimeOut();
            }
        }

        void stop() {
            recording = false;
            main.post(() -> {
                if (ended) return;
                stopped = true;
                close(audio); // the end of the audio
                recognizer.stopListening();
            });
        }

        void cancel() {
            recording = false;
            worker.interrupt();
            main.post(() -> {
                if (ended) return;
                recognizer.cancel();
                end();
            });
        }

        /** (main thread) a final text, or none: a segment, then the whole text if stopped, else listening again */
        private void heard(String segment) {
            if (ended) return;
            if (!segment.isEmpty()) {
                text.append(segment);
                resultListener.onSegmentSuccess(request, new AudioRecognizeResult(segment), index++);
            }
            if (stopped) {
                end();
                resultListener.onSuccess(request, text.toString());
            } else {
                listen();
            }
        }

        private void fail(String message) {
            if (ended) return;
            if (recognizer != null) recognizer.cancel();
            end();
            resultListener.onFailure(request, new ClientException(message), null, null);
        }

        private void end() {
            ended = true;
            recording = false;
            close(audio);
            close(audioSource);
        }

        private String first(Bundle results) {
            ArrayList<String> texts = results == null ? null
                    : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            return texts == null || texts.isEmpty() || texts.get(0) == null ? "" : texts.get(0);
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
            if (!ended) {
                resultListener.onSliceSuccess(request, new AudioRecognizeResult(first(partialResults)), index);
            }
        }

        @Override
        public void onResults(Bundle results) {
            heard(first(results));
        }

        @Override
        public void onError(int error) {
            // nothing heard is no failure: the recognition goes on (or ends, when stopped) with no text
            if (error == SpeechRecognizer.ERROR_NO_MATCH || error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT) {
                heard("");
            } else {
                fail("speech recognition error " + error);
            }
        }

        @Override
        public void onReadyForSpeech(Bundle params) {
        }

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onRmsChanged(float rmsdB) {
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    }
}
