/*
 * Lists the kinds of signature, each with a Chinese display label and a short code string;
 * MINI_PROGRAM uses the code remoteSign.
 */
package com.drarara.sdk.data.type;

public enum SignatureType {
    /**
     * 看板
     */
    BOARD("看板签名", "kanban"),

    /**
     * 二维码
     */
    QR_CODE("二维码签名", "qrcode"),

    /**
     * 小程序专用
     */
    MINI_PROGRAM("小程序签名", "remoteSign");

    private final String description;
    /**
     * This code string is separate from the enum name; for example, BOARD carries kanban.
     */
    private final String code;

    SignatureType(String description, String code) {
        this.description = description;
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
