/*
 * Lists the actions sent to a dialog: play, pause and replay of audio, messages, signature results
 * and requests, and two ways to close. CLOSE_AND_NEXT also moves on to the next step.
 */
package com.drarara.sdk.eventbus;

public enum DialogActionType {
    /**
     * 音频播放
     */
    AUDIO_PLAY,

    /**
     * 音频暂停
     */
    AUDIO_PAUSE,

    /**
     * 音频重新播放
     */
    AUDIO_REPLAY,

    /**
     * 弹窗信息
     */
    MESSAGE,

    /**
     * 签名结果
     */
    SIGNATURE_RESULT,

    /**
     * 二维码签名
     */
    QR_CODE_SIGNATURE,

    /**
     * 小程序签名
     */
    MINI_PROGRAM_SIGNATURE,

    /**
     * 仅关闭弹窗
     */
    CLOSE,

    /**
     * 关闭弹窗并进入下一步
     */
    CLOSE_AND_NEXT,
}
