/*
 * Lists the operations on the signature file: open, update or close.
 */
package com.drarara.sdk.eventbus;

public enum PDFSignatureType {
    /**
     * 打开签名文件
     */
    OPEN,
    /**
     * 更新签名文件
     */
    UPDATE,
    /**
     * 关闭签名文件
     */
    CLOSE
}
