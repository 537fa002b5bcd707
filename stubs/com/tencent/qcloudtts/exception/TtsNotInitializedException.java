// Stand-in for Tencent Cloud TTS SDK (com.tencent.qcloudtts, not served): thrown when speech is asked for before init.
package com.tencent.qcloudtts.exception;

public class TtsNotInitializedException extends TtsException {
    public TtsNotInitializedException() {
        super(-1, "tts not initialized");
    }
}
