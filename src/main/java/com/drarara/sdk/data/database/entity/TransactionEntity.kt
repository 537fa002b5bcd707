package com.drarara.sdk.data.database.entity

import com.drarara.sdk.data.type.AuditState
import com.drarara.sdk.data.type.RebutType
import com.drarara.sdk.data.type.TransactionType
import com.drarara.sdk.upload.type.UploadState

/**
 * 交易实体类
 *
 * 定义交易实体，包含交易基本信息、上传状态、审核状态等信息
 *
 * @property id 主键，默认为0
 * @property transactionNo 交易编号
 * @property transactionTitle 交易标题
 * @property transactionMeta 交易元数据（可选）
 * @property transactionType 交易类型
 * @property createTime 创建时间
 * @property updateTime 更新时间（默认为0）
 * @property policyHolderName 投保人姓名
 * @property userId 所属用户ID
 * @property uploadState 上传状态（默认为NOT_RECORD）
 * @property auditState 审核状态（可选）
 * @property auditTime 审核时间（默认为0）
 * @property rebutType 驳回类型（可选）
 */
data class TransactionEntity(
    val id: Int = 0,
    val transactionNo: String,
    val transactionTitle: String,
    val transactionMeta: String? = null,
    val transactionType: TransactionType,
    val createTime: Long,
    val updateTime: Long = 0,
    val policyHolderName: String,
    val userId: String,
    val uploadState: UploadState = UploadState.NOT_RECORD,
    val auditState: AuditState? = null,
    val auditTime: Long = 0,
    val rebutType: RebutType? = null
)
