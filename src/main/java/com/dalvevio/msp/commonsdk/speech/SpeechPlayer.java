package com.dalvevio.msp.commonsdk.speech;

public class SpeechPlayer {
    private static final SpeechPlayer I = new SpeechPlayer();
    public static SpeechPlayer getInstance() { return I; }
    public void stop() {}
    public void play(String text, Object listener) {}
}
