// Stand-in for Huawei HMS ML Kit (com.huawei.hms.mlsdk, not served): an analysis error.
package com.huawei.hms.mlsdk.common;

public class MLException extends Exception {
    public MLException(String message) {
        super(message);
    }
}
