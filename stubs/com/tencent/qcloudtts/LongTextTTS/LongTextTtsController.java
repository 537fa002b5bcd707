// Stand-in for Tencent Cloud TTS SDK (com.tencent.qcloudtts, not served). The cloud synthesis is not reachable, so this
// controller hands the text to Android's own TextToSpeech engine, sentence by sentence, and reports the
// same playback events (start, each text, progress, pause/resume, stop, end). With no engine on the
// device, the request fails through the TtsExceptionHandler.
package com.tencent.qcloudtts.LongTextTTS;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.tencent.qcloudtts.callback.QCloudPlayerCallback;
import com.tencent.qcloudtts.callback.TtsExceptionHandler;
import com.tencent.qcloudtts.exception.TtsException;
import com.tencent.qcloudtts.exception.TtsNotInitializedException;

import java.util.ArrayList;
import java.util.List;

public class LongTextTtsController {
    private Context context;
    private TextToSpeech tts;
    private int voiceSpeed;
    private int voiceType;
    private List<String> sentences = new ArrayList<>();
    private int index;
    private boolean paused;
    private QCloudPlayerCallback callback;

    public void init(Context context, long appId, String secretId, String secretKey) {
        this.context = context.getApplicationContext();
    }

    public void setVoiceSpeed(int speed) {
        voiceSpeed = speed;
    }

    /**
     * Kept only: the device engine speaks in its default voice whatever the type, while the SDK
     * picks a voice by it.
     */
    public void setVoiceType(int type) {
        voiceType = type;
    }

    public synchronized void startTts(String text, final TtsExceptionHandler handler, QCloudPlayerCallback callback)
            throws TtsNotInitializedException {
        if (context == null) throw new TtsNotInitializedException();
        stop();
        this.callback = callback;
        sentences = new ArrayList<>();
        for (String s : text.split("(?<=[。！？；!?;\\n])")) {
            if (!s.trim().isEmpty()) sentences.add(s);
        }
        index = 0;
        paused = false;
        tts = new TextToSpeech(context, status -> {
            if (status != TextToSpeech.SUCCESS) {
                handler.onRequestException(new TtsException(status, "no text-to-speech engine"));
                return;
            }
            tts.setSpeechRate(1f + voiceSpeed * 0.25f);
            tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String id) {
                }

                @Override
                public void onDone(String id) {
                    next();
                }

                @Override
                public void onError(String id) {
                    handler.onRequestException(new TtsException(-2, "speech failed: " + id));
                }
            });
            callback.onTTSPlayStart();
            speak();
        });
    }

    private synchronized void speak() {
        if (tts == null || paused) return;
        if (index >= sentences.size()) {
            callback.onTTSPlayEnd();
            return;
        }
        String s = sentences.get(index);
        callback.onTTSPlayText(s, index);
        callback.onTTSPlayProgress(s, sentences.isEmpty() ? 100 : index * 100 / sentences.size());
        tts.speak(s, TextToSpeech.QUEUE_FLUSH, new Bundle(), "s" + index);
    }

    private synchronized void next() {
        index++;
        if (index < sentences.size()) callback.onTTSPlayNext();
        speak();
    }

    public synchronized void pause() {
        if (tts == null || paused) return;
        paused = true;
        // Stopping drops the sentence being spoken, so resume speaks it again from its start,
        // whereas the SDK's player goes on from where it paused.
        tts.stop();
        callback.onTTSPlayWait();
    }

    public synchronized void resume() {
        if (tts == null || !paused) return;
        paused = false;
        callback.onTTSPlayResume();
        speak();
    }

    public synchronized void stop() {
        if (tts == null) return;
        tts.stop();
        tts.shutdown();
        tts = null;
        callback.onTTSPlayStop();
    }
}
