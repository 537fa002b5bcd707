/*
 * Gives the playback status of an audio clip; PLAYED marks playback run to the end, unlike STOP.
 */
package com.drarara.sdk.ui.record.data;

@SuppressWarnings({"JavadocDeclaration", "unused"})
public enum AudioPlayState {
    /**
     * 未播放
     */
    NOT_PLAYED,

    /**
     * 播放中
     */
    PLAYING,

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
    STOP,

    /**
     * 播放后完成
     */
    PLAYED
}
