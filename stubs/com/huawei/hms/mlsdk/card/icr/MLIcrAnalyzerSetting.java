// Stand-in for Huawei HMS ML Kit (com.huawei.hms.mlsdk, not served): ID card analyser options.
package com.huawei.hms.mlsdk.card.icr;

public class MLIcrAnalyzerSetting {
    private final String sideType;

    private MLIcrAnalyzerSetting(String sideType) {
        this.sideType = sideType;
    }

    @Override
    public String toString() {
        return "MLIcrAnalyzerSetting(sideType=" + sideType + ")";
    }

    public static class Factory {
        private String sideType = "FRONT";

        public Factory setSideType(String sideType) {
            this.sideType = sideType;
            return this;
        }

        public MLIcrAnalyzerSetting create() {
            return new MLIcrAnalyzerSetting(sideType);
        }
    }
}
