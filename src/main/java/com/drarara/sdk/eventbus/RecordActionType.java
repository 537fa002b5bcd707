/*
 * Lists the actions raised on the recording screen. They cover audio playback, field checks,
 * layout height changes, messages, document links, voice and ID card recognition, the signature
 * paths, rerecording and face capture. Face capture has separate local, remote and policyholder
 * constants.
 */
package com.drarara.sdk.eventbus;

@SuppressWarnings({"JavadocDeclaration", "unused"})
public enum RecordActionType {
    /**
     * 音频播放
     */
    AUDIO_PLAY,

    /**
     * 字段点击提示勾选
     */
    CHECK,

    /**
     * 录制界面高度变更
     */
    HEIGHT_CHANGED,

    /**
     * 提示弹窗
     */
    MESSAGE,

    /**
     * 文档连接打开
     */
    URL_CLICK,

    /**
     * 语音识别
     */
    VOICE_RECOGNIZE,

    /**
     * 更换录制音频的源头
     */
    CHANGE_AUDIO_DATA_SOURCE,

    /**
     * 身份证识别
     */
    ID_CARD_RECOGNIZE,

    /**
     * 签名结果：看板，二维码
     */
    SIGNATURE_RESULT,

    /**
     * 本地看板签名
     */
    LOCAL_SIGNATURE,

    /**
     * 二维码专用签名
     */
    QR_CODE_SIGNATURE,

    /**
     * 小程序签名
     */
    MINI_PROGRAM_SIGNATURE,

    /**
     * 重录
     */
    RERECORD,

    /**
     * 人脸识别:本地
     */
    FACE_ID_CAPTURE_LOCAL,

    /**
     * 人脸识别:远程
     */
    FACE_ID_CAPTURE_REMOTE,

    /**
     * 人脸识别:投保人
     */
    FACE_ID_CAPTURE_INSURE,
}
