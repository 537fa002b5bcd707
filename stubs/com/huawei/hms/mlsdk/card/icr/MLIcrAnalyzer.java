// Stand-in for Huawei HMS ML Kit (com.huawei.hms.mlsdk, not served): no ID card recognition engine here, so each analysis fails.
package com.huawei.hms.mlsdk.card.icr;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.common.MLException;
import com.huawei.hms.mlsdk.common.MLFrame;

public class MLIcrAnalyzer {
    public MLIcrAnalyzer(MLIcrAnalyzerSetting setting) {
    }

    public Task<MLIdCard> asyncAnalyseFrame(MLFrame frame) {
        return Task.run(() -> {
            throw new MLException("no on-device ID card recognition engine");
        });
    }

    public void stop() {
    }
}
