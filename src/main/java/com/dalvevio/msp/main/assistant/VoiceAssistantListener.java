package com.dalvevio.msp.main.assistant;

/**
 * The assistant's answer as it streams in; every call comes on the main thread.
 */
public interface VoiceAssistantListener {
    /** The answer so far (grows while the reply streams). */
    void onReply(String answer);

    /** The reply has ended; the whole answer (may be empty). */
    void onComplete(String answer);

    /** The reply carries an H5 link. */
    void onLink(String link);

    void onNetworkError(String error);
}
