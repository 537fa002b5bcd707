/*
 * Gives the recording screen status, from waiting through recording, finished, audit and rerecord.
 * It also has Loading, the only constant named in mixed case.
 */
package com.drarara.sdk.ui.record.data;

@SuppressWarnings({"JavadocDeclaration", "unused"})
public enum RecordState {
    /**
     * 等待
     */
    WAIT,

    /**
     * 录制中
     */
    RECORD,

    /**
     * 录制结束
     */
    RECORD_FINISHED,

    /**
     * 审核中
     */
    AUDIT,

    /**
     * 重录
     */
    RERECORD,

    /**
     * 加载
     */
    Loading
}
