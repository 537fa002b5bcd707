/*
 * Says how a recording stopped: it ended normally or was interrupted.
 */
package com.drarara.sdk.ui.record.data;

public enum RecordStopActionState {
    /**
     * 正常结束
     */
    NORMAL,

    /**
     * 录制中断
     */
    INTERRUPT
}
