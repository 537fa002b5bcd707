package com.drarara.sdk.data.database.entity

/**
 * Tip 实体类
 *
 * 存储交易关联的提示信息
 *
 * @property id 主键，默认为0
 * @property transactionId 关联的交易ID
 * @property sequenceNumber 排序号
 * @property mainNode 主节点
 * @property mainName 名称
 * @property mainTitle 标题
 */
data class TipEntity(
    val id: Int = 0,
    val transactionId: Int,
    val sequenceNumber: Int,
    val mainNode: String,
    val mainName: String,
    val mainTitle: String
)
