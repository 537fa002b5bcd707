/*
 * Wraps the CMS data source for a block-based upload, moving every call onto the IO dispatcher so
 * callers can use it from any coroutine context. Most methods pass their arguments straight
 * through. The exception is the block upload, which first builds multipart parts from a file.
 * Several calls take the same cmsToken, bucket and objectId. The repository keeps no state of its
 * own, so callers must carry these values between calls.
 */
package com.drarara.sdk.data.repository

import android.content.Context
import com.drarara.sdk.api.cms.MergeInfo
import com.drarara.sdk.data.datasource.CmsDataSource
import com.drarara.sdk.upload.type.FileType
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Holds nothing but the data source built from the given context and baseHost.
 */
class CmsRepository(context: Context, baseHost: String) {

    /**
     * Public, so callers can also reach the data source directly and skip the IO switch.
     */
    val dataSource = CmsDataSource(context, baseHost)

    /**
     * withContext returns the block's last value, so each wrapper's return type is inferred from
     * the matching data source call.
     */
    suspend fun queryCmsToken(vcsToken: String) = withContext(Dispatchers.IO) {
        dataSource.queryCmsToken(vcsToken)
    }

    suspend fun queryCmsUploadId(
        cmsToken: String,
        blockCount: String,
        md5: String,
        fileSize: String,
        bucket: String,
        objectId: String
    ) = withContext(Dispatchers.IO) {
        dataSource.queryCmsUploadId(cmsToken, blockCount, md5, fileSize, bucket, objectId)
    }

    suspend fun obtainConfig(vcsToken: String) = withContext(Dispatchers.IO) {
        dataSource.config(vcsToken)
    }

    suspend fun obtainBlockState(
        cmsToken: String,
        bucket: String,
        objectId: String,
        uploadId: String
    ) = withContext(Dispatchers.IO) {
        dataSource.obtainBlocksProfile(cmsToken, bucket, objectId, uploadId)
    }

    suspend fun uploadBlockFile(
        cmsToken: String,
        blockSize: String,
        md5: String,
        bucket: String,
        objectId: String,
        blockCount: String,
        blockIndex: Int,
        uploadId: String,
        fileType: FileType,
        blockFile: File
    ) = withContext(Dispatchers.IO) {
        // Photo blocks are typed by their file extension
        val extension = blockFile.name.split(".").last()
        // For a block named "part_3.jpg" the extension is "jpg", giving "image/jpg". A name
        // without a dot yields the whole name. Video blocks are always sent as mp4, whatever their
        // extension.
        val mediaType = when (fileType) {
            FileType.VIDEO -> "video/mp4".toMediaType()
            FileType.PHOTO -> "image/$extension".toMediaType()
            FileType.PDF -> "application/pdf".toMediaType()
        }
        val requestBody = blockFile.asRequestBody(mediaType)
        // The file travels in the form field "file" under the block's own file name.
        val partFile = MultipartBody.Part.createFormData("file", blockFile.name, requestBody)
        // blockIndex and uploadId go to the data source both as plain values and as text/plain
        // parts.
        val partIndex = blockIndex.toString().toRequestBody("text/plain; charset=utf-8".toMediaType())
        val partId = uploadId.toRequestBody("text/plain; charset=utf-8".toMediaType())
        dataSource.uploadBlockFile(
            cmsToken,
            blockSize,
            md5,
            bucket,
            objectId,
            blockCount,
            blockIndex,
            uploadId,
            partIndex,
            partId,
            partFile
        )
    }

    suspend fun mergeBlockFile(cmsToken: String, bucket: String, objectId: String, uploadId: String, isEncrypt: Boolean, mergeInfo: MergeInfo) =
        withContext(Dispatchers.IO) {
            dataSource.mergeBlockFile(cmsToken, bucket, objectId, uploadId, isEncrypt, mergeInfo)
        }

    suspend fun queryFileMergeResult(cmsToken: String, cmsCallback: String, bucket: String, objectId: String, uploadId: String) =
        withContext(Dispatchers.IO) {
            dataSource.queryFileMergeResult(cmsToken, cmsCallback, bucket, objectId, uploadId)
        }
}
