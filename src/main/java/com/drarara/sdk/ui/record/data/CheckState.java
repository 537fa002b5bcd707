/*
 * Tracks the progress of a check: waiting, being handled, or checked.
 */
package com.drarara.sdk.ui.record.data;

public enum CheckState {
    /**
     * 等待状态
     */
    WAIT,

    /**
     * 处理中
     */
    HANDLING,

    /**
     * 已校验
     */
    CHECKED
}
