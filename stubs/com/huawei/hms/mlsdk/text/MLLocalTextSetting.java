// Stand-in for Huawei HMS ML Kit (com.huawei.hms.mlsdk, not served): on-device text recognition options.
package com.huawei.hms.mlsdk.text;

public class MLLocalTextSetting {
    private final String language;

    private MLLocalTextSetting(String language) {
        this.language = language;
    }

    @Override
    public String toString() {
        return "MLLocalTextSetting(language=" + language + ")";
    }

    public static class Factory {
        private String language = "zh";

        /**
         * The OCR mode is ignored in this stub, while in HMS it sets the detection mode.
         */
        public Factory setOCRMode(int mode) {
            return this;
        }

        public Factory setLanguage(String language) {
            this.language = language;
            return this;
        }

        public MLLocalTextSetting create() {
            return new MLLocalTextSetting(language);
        }
    }
}
