package com.dalvevio.msp.webview.mvp.model.entity;

/**
 * What the page asks to be spoken (tts_start): the text, the speed (1.0 = normal) and the voice
 * (0 = the player's default).
 */
public class TtsModel {
    private String text;
    private float voiceSpeed = 1.0f;
    private int voiceType;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public float getVoiceSpeed() {
        return voiceSpeed;
    }

    public void setVoiceSpeed(float voiceSpeed) {
        this.voiceSpeed = voiceSpeed;
    }

    public int getVoiceType() {
        return voiceType;
    }

    public void setVoiceType(int voiceType) {
        this.voiceType = voiceType;
    }
}
