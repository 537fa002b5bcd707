// Stand-in for Huawei HMS ML Kit (com.huawei.hms.mlsdk, not served): makes the ID card analyser.
package com.huawei.hms.mlsdk.card;

import com.huawei.hms.mlsdk.card.icr.MLIcrAnalyzer;
import com.huawei.hms.mlsdk.card.icr.MLIcrAnalyzerSetting;

public class MLCardAnalyzerFactory {
    private static final MLCardAnalyzerFactory INSTANCE = new MLCardAnalyzerFactory();

    public static MLCardAnalyzerFactory getInstance() {
        return INSTANCE;
    }

    public MLIcrAnalyzer getIcrAnalyzer(MLIcrAnalyzerSetting setting) {
        return new MLIcrAnalyzer(setting);
    }
}
