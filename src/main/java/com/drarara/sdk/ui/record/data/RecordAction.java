/*
 * Lists the navigation actions from recording: exit, previous, enter the ending screen, cancel, or
 * finish.
 */
package com.drarara.sdk.ui.record.data;

public enum RecordAction {
    /**
     * 退出
     */
    EXIT,

    PREVIOUS,

    /**
     * 进入结尾界面
     */
    FINISHING,

    /**
     * 取消
     */
    CANCEL,

    /**
     * 录制结束
     */
    FINISHED,
}
