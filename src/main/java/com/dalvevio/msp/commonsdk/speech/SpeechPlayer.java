package com.dalvevio.msp.commonsdk.speech;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.speech.tts.Voice;

import com.calvatra.arms.base.BaseApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

/**
 * Reads a page's text aloud (tts_start / tts_pause / tts_resume / tts_stop) with the device's
 * text-to-speech engine. A voice type above 0 picks the engine's voices in name order (1 = the
 * first); pause stops speaking and resume reads the text again from its start.
 */
public class SpeechPlayer {
    private static final String UTTERANCE_ID = "page_speech";
    private static SpeechPlayer instance;

    public interface TtsListener {
        void onComplete();

        void onError();
    }

    private TextToSpeech tts;
    private boolean ready;
    private float speed = 1.0f;
    private int voiceType;
    private String text;
    private TtsListener listener;
    private boolean paused;
    private boolean initFailed;

    public static synchronized SpeechPlayer getInstance() {
        if (instance == null) {
            instance = new SpeechPlayer();
        }
        return instance;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setVoiceType(int voiceType) {
        this.voiceType = voiceType;
    }

    /** the voice dialog's name for speak */
    public void play(String text, TtsListener listener) {
        speak(text, listener);
    }

    public void speak(String text, TtsListener listener) {
        this.text = text;
        this.listener = listener;
        this.paused = false;
        if (initFailed) {
            tts.shutdown();
            tts = null;
            initFailed = false;
        }
        if (tts == null) {
            tts = new TextToSpeech(BaseApplication.getContext(), status -> {
                ready = status == TextToSpeech.SUCCESS;
                initFailed = !ready;
                if (ready) {
                    tts.setOnUtteranceProgressListener(new Progress());
                    play();
                } else if (this.listener != null) {
                    this.listener.onError();
                }
            });
        } else if (ready) {
            play();
        }
    }

    public void pause() {
        if (tts != null && text != null) {
            paused = true;
            tts.stop();
        }
    }

    public void resume() {
        if (paused && ready) {
            paused = false;
            play();
        }
    }

    public void stop() {
        text = null;
        paused = false;
        if (tts != null) {
            tts.stop();
        }
    }

    private void play() {
        if (text == null) {
            return;
        }
        tts.setSpeechRate(speed);
        Set<Voice> voices = voiceType > 0 ? tts.getVoices() : null;
        if (voices != null && voices.size() >= voiceType) {
            List<Voice> sorted = new ArrayList<>(voices);
            Collections.sort(sorted, Comparator.comparing(Voice::getName));
            tts.setVoice(sorted.get(voiceType - 1));
        }
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, new Bundle(), UTTERANCE_ID);
    }

    private class Progress extends UtteranceProgressListener {
        @Override
        public void onStart(String utteranceId) {
        }

        @Override
        public void onDone(String utteranceId) {
            if (!paused && listener != null) {
                listener.onComplete();
            }
        }

        @Override
        public void onError(String utteranceId) {
            if (listener != null) {
                listener.onError();
            }
        }
    }
}
