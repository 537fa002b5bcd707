// Stand-in for Huawei HMS ML Kit (com.huawei.hmf.tasks, not served).
package com.huawei.hmf.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
