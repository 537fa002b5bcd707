/*
 * Describes one file in an upload; uploadSize is its only var, so it alone can change after
 * construction.
 */
package com.drarara.sdk.upload.model

import com.drarara.sdk.api.cms.MergeInfo
import com.drarara.sdk.upload.type.FileType

class FileInfo(
    val transactionId: Int,
    val id: String,
    val path: String,
    val md5: String,
    val type: FileType,
    var uploadSize: Long,
    val model: Any,
    val uploadId: String,//分块上传id
    val mergeInfo: MergeInfo
)
