package com.drarara.sdk.upload.model

import com.google.gson.annotations.SerializedName

/**
 * 查询视频分块状态总结
 * @param blockState 当前分块状态
 * @param blockCount 当前分块总数
 * @param blocksComplete 当前已经完成的数量
 * @param mergeComplete 是否已经合并
 */
data class BlockStateModel(
    @SerializedName("BlockState") val blockState: String,
    @SerializedName("X-Ycore-Blocks") val blockCount: String,
    @SerializedName("X-Ycore-Blocks-Complete") val blocksComplete: String,
    @SerializedName("X-Ycore-Blocks-merge-Complete") val mergeComplete: String
)
