package com.drarara.sdk.data.database.entity

import com.drarara.sdk.upload.type.FileType

/**
 * TransactionFile 实体类
 *
 * 定义交易文件实体，存储交易相关的视频文件信息
 *
 * @property id 文件ID
 * @property transactionId 关联的交易ID
 * @property fileName 文件名
 * @property videoThumbnail 视频缩略图路径
 * @property fileType 文件类型
 * @property videoStartTime 视频录制开始时间
 * @property videoLength 视频时长
 * @property videoSize 视频文件大小
 * @property path 视频文件本地路径
 * @property tipsPath 提示文件路径
 * @property uploadedProgress 上传进度
 * @property uploadId 上传ID（可选）
 * @property md5 文件MD5值
 */
data class TransactionFileEntity(
    val id: String,
    val transactionId: Int,
    val fileName: String,
    val videoThumbnail: String,
    val fileType: FileType,
    val videoStartTime: Long,
    val videoLength: Long,
    val videoSize: Long,
    val path: String,
    val tipsPath: String,
    val uploadedProgress: Float,
    val uploadId: String?,
    val md5: String
)
