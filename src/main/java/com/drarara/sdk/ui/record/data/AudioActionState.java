/*
 * Holds the commands for audio playback: restart from the beginning, play, pause, resume or stop.
 */
package com.drarara.sdk.ui.record.data;

@SuppressWarnings({"JavadocDeclaration", "unused"})
public enum AudioActionState {

    /**
     * 重新播放
     */
    RESTART,

    /**
     * 播放
     */
    PLAY,

    /**
     * 暂停
     */
    PAUSE,

    /**
     * 继续播放
     */
    RESUME,

    /**
     * 停止
     */
    STOP
}
