package com.dalvevio.msp.commonsdk.model;

import okhttp3.MultipartBody;

/**
 * A compressed image: the multipart upload part and its Base64 text.
 */
public class CompressImageResult {
    private MultipartBody.Part part;
    private String imgBase64;

    public MultipartBody.Part getPart() {
        return part;
    }

    public void setPart(MultipartBody.Part part) {
        this.part = part;
    }

    public String getImgBase64() {
        return imgBase64;
    }

    public void setImgBase64(String imgBase64) {
        this.imgBase64 = imgBase64;
    }
}
