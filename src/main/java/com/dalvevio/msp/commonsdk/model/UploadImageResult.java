package com.dalvevio.msp.commonsdk.model;

/**
 * Result of an image upload: the stored path and its unencrypted form.
 */
public class UploadImageResult extends BaseResp {
    private String path;
    private String noEncryptionPath;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getNoEncryptionPath() {
        return noEncryptionPath;
    }

    public void setNoEncryptionPath(String noEncryptionPath) {
        this.noEncryptionPath = noEncryptionPath;
    }
}
