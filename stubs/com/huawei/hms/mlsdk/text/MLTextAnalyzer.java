// Stand-in for Huawei HMS ML Kit (com.huawei.hms.mlsdk, not served): no text recognition engine here, so each analysis fails.
package com.huawei.hms.mlsdk.text;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.common.MLException;
import com.huawei.hms.mlsdk.common.MLFrame;

public class MLTextAnalyzer {
    public MLTextAnalyzer(MLLocalTextSetting setting) {
    }

    public Task<MLText> asyncAnalyseFrame(MLFrame frame) {
        return Task.run(() -> {
            throw new MLException("no on-device text recognition engine");
        });
    }

    public void stop() {
    }

    public void release() {
    }
}
