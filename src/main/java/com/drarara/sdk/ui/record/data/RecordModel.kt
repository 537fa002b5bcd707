package com.drarara.sdk.ui.record.data

import com.drarara.sdk.ui.record.tab.TabModel
import java.util.ArrayList

/**
 * 视频双录模型
 *
 * @param action [RecordAction] 当前操作
 * @param state [RecordState] 视频双录状态
 * @param tabs [ArrayList] 视频双录TAB分组模型
 * @param recordStopActionState [RecordStopActionState] 视频双录停止存在跨流程操作状态
 */
data class RecordModel(
    val action: RecordAction? = null,
    val state: RecordState? = null,
    val tabs: ArrayList<TabModel>? = null,
    val recordStopActionState: RecordStopActionState? = null
)
