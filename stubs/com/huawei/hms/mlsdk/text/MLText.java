// Stand-in for Huawei HMS ML Kit (com.huawei.hms.mlsdk, not served): recognised text.
package com.huawei.hms.mlsdk.text;

public class MLText {
    private final String stringValue;

    public MLText(String stringValue) {
        this.stringValue = stringValue;
    }

    public String getStringValue() {
        return stringValue;
    }
}
