/*
 * Lists the kinds of recognition: voice, face and ID card.
 */
package com.drarara.sdk.data.type;

public enum RecognitionType {
    /**
     * 语音识别
     */
    VoiceRecognize,

    /**
     * 人脸识别
     */
    FaceRecognize,

    /**
     * 身份证识别
     */
    IDCardRecognize
}
