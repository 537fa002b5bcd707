/*
 * Describes one file record for upload: its transaction, timestamps, location, size and MD5,
 * preview image, type, video timing, header bytes and upload progress with its state.
 */
package com.drarara.sdk.data.model

import com.drarara.sdk.upload.type.FileType
import com.drarara.sdk.upload.type.UploadState
import java.util.Date

/**
 * A plain class, not a data class, so two instances compare by reference and never by field
 * values.
 */
class FileModel(
    /**
     * ID
     */
    val fileId:String,

    /**
     * 事务ID
     */
    val transactionId:String,

    /**
     * 创建时间
     */
    val createTime:Date,

    /**
     * 更新时间
     */
    val updateTime:Date,

    /**
     * 文件名称
     */
    val fileName:String,

    /**
     * 文件路径
     */
    val filePath:String,

    /**
     * 文件大小
     */
    val fileSize:Long,

    /**
     * 文件MD5
     */
    val fileMd5:String,

    /**
     * 文件预览图路径
     */
    val thumbnailPath:String,

    /**
     * 文件类型
     */
    val fileType:FileType,

    /**
     * 视频时长
     */
    val videoDuration:String,

    /**
     * 视频开始时间
     */
    val videoStartTime:Long,

    /**
     * 文件头
     */
    val fileHeader:ByteArray,

    /**
     * 上传大小
     */
    val uploadSize:Long,

    /**
     * 上传类型
     */
    val uploadType:UploadState,
)
