// Stand-in for Huawei HMS ML Kit (com.huawei.hms.mlsdk, not served): face analyser options (none changes the detection here).
package com.huawei.hms.mlsdk.face;

public class MLFaceAnalyzerSetting {
    private MLFaceAnalyzerSetting() {
    }

    public static class Factory {
        public Factory setTracingAllowed(boolean allowed) {
            return this;
        }

        public Factory allowTracing(int mode) {
            return this;
        }

        public Factory setPerformanceType(int type) {
            return this;
        }

        public Factory setPoseDisabled(boolean disabled) {
            return this;
        }

        public MLFaceAnalyzerSetting create() {
            return new MLFaceAnalyzerSetting();
        }
    }
}
