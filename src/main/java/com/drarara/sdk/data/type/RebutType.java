/*
 * Names the three template kinds a rejection can refer to. Gson reads each one from a lowercase
 * JSON string, and each carries a numeric code from 1 to 3.
 */
package com.drarara.sdk.data.type;

import com.google.gson.annotations.SerializedName;

public enum RebutType {
    /**
     * 常规模板
     */
    @SerializedName(value = "normal")
    NORMAL(1),

    /**
     * 参数模板
     */
    @SerializedName(value = "parameter")
    PARAMETER(2),

    /**
     * 拍照模板
     */
    @SerializedName(value = "photo")
    PHOTO(3);

    private final int code;

    RebutType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
