/*
 * Tracks recognition progress: waiting, recognizing, and then succeeded or failed as the end
 * result.
 */
package com.drarara.sdk.ui.record.data;

@SuppressWarnings({"JavadocDeclaration", "unused"})
public enum RecognitionState {
    /**
     * 等待状态
     */
    WAIT,

    /**
     * 识别中
     */
    RECOGNIZING,

    /**
     * 识别成功
     */
    SUCCEED,

    /**
     * 识别失败
     */
    FAILED
}
