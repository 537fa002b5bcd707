package com.drarara.sdk.data.database.entity

import com.drarara.sdk.data.type.AuditState
import com.drarara.sdk.data.type.TransactionType

/**
 * 已上传查询元组
 *
 * 仅包含已上传交易列表所需字段的简化数据结构
 *
 * @property id 交易ID
 * @property transactionNo 交易编号
 * @property transactionTitle 交易标题
 * @property transactionType 交易类型
 * @property createTime 创建时间
 * @property policyHolderName 投保人姓名
 * @property auditState 审核状态
 */
data class UploadedTuple(
    val id: Int,
    val transactionNo: String,
    val transactionTitle: String,
    val transactionType: TransactionType,
    val createTime: Long,
    val policyHolderName: String,
    val auditState: AuditState
)
