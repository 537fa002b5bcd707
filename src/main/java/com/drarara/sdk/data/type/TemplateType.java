/*
 * Lists the template kinds a recording step can use, each with a Chinese label and a numeric code.
 * The codes run from 1 to 14 and then jump to 16 for CERTIFICATE. So code 15 matches no constant,
 * and a code cannot be worked out from the ordinal.
 */
package com.drarara.sdk.data.type;

public enum TemplateType {

    /**
     * 文本
     */
    TEXT("文本", 1),

    /**
     * 语音识别
     */
    VOICE("语音识别", 2),

    /**
     * PDF
     */
    PDF("PDF", 3),

    /**
     * 签名
     */
    SIGNATURE("签名", 4),

    /**
     * 签名语音
     */
    SIGNATURE_VOICE("签名语音", 5),

    /**
     * PDF语音
     */
    PDF_VOICE("PDF语音", 6),

    /**
     * PDF签名
     */
    PDF_SIGNATURE("PDF签名", 7),

    /**
     * 抄录
     */
    COPY("抄录", 8),

    /**
     * 执业证
     */
    AGENT_LICENSE("执业证", 9),

    /**
     * 身份证识别
     */
    ID_CARD("身份证识别", 10),

    /**
     * 网页
     */
    WEB("网页", 11),

    /**
     * 人脸身份认证
     */
    FACE_ID("人脸身份认证", 12),

    /**
     * CA签字
     */
    SIGNATURE_CA("CA签字", 13),

    /**
     * CA抄录
     */
    COPY_CA("CA抄录", 14),

    /**
     * 证件自主展示
     */
    CERTIFICATE("证件自主展示", 16);


    private final String description;
    /**
     * Holds the numeric code; CERTIFICATE has ordinal 14 but code 16.
     */
    private final int code;

    TemplateType(String description, int code) {
        this.description = description;
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
