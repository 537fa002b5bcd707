/*
 * Wraps each CmsApi endpoint in a suspend call that returns a ResponseResult. Every method sends
 * one request and turns a non-success code into an Error carrying the server's code and message.
 * It turns a missing content body into an Error with UNKNOWN_ERROR and a localized parse-failure
 * text, and otherwise returns Success with the content. The Retrofit interface is built lazily
 * from baseHost on the first call and then shared by all seven methods. Only config and
 * queryCmsToken take a vcsToken; the other five take a cmsToken, bucket and objectId, and all of
 * those except queryCmsUploadId also take an uploadId.
 */
package com.drarara.sdk.data.datasource

import android.content.Context
import com.drarara.common.retrofit.ErrorType
import com.drarara.common.retrofit.HttpCodeType
import com.drarara.common.retrofit.ResponseHandler
import com.drarara.common.retrofit.ResponseResult
import com.drarara.common.retrofit.RetrofitService
import com.drarara.sdk.R
import com.drarara.sdk.api.cms.CmsApi
import com.drarara.sdk.api.cms.MergeInfo
import com.drarara.sdk.upload.model.BlockStateModel
import com.drarara.sdk.upload.model.BlockUploadModel
import com.drarara.sdk.upload.model.ConfigModel
import com.drarara.sdk.upload.model.UploadModel
import com.drarara.sdk.upload.type.MergeType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * cms 服务网络接口的实现类
 */
class CmsDataSource constructor(
    private val context: Context,
    baseHost: String,
) {

    // 懒加载接口对象
    private val cmsApi: CmsApi by lazy { RetrofitService.create(baseHost, CmsApi::class.java) }

    /**
     * 获取用户配置
     */
    suspend fun config(vcsToken: String):
            ResponseResult<ConfigModel> = ResponseHandler().responseHandler {
        // A new ResponseHandler is created per call, and the value of the block passed to
        // responseHandler is what this method returns.
        val response = cmsApi.obtainUserConfig(vcsToken)
        // Any code other than the SUCCESS code counts as failure even when content is present, so
        // a response with a non-success code and filled content still yields Error.
        if (response.code != HttpCodeType.SUCCESS.code) {
            // return@responseHandler leaves only the lambda, handing this Error back as the
            // block's result.
            return@responseHandler ResponseResult.Error(
                code = response.code, errorType = ErrorType.RESPONSE_ERROR,
                message = response.message
            )
        }
        val data = response.content
        // A success code with null content is still reported as an error, so Success never carries
        // a null value.
        if (data == null) {
            // The text comes from the SDK's string resources through the stored Context, so it
            // follows the app's current resource configuration.
            val message = context.getString(R.string.drarara_http_error_json_parse_failed)
            // UNKNOWN_ERROR stands in for the server code here because the server itself reported
            // success.
            return@responseHandler ResponseResult.Error(
                code = HttpCodeType.UNKNOWN_ERROR.code, errorType = ErrorType.RESPONSE_ERROR,
                message = message
            )
        }
        // Reached only when the code is SUCCESS and content is non-null.
        ResponseResult.Success(data)
    }

    /**
     * 查询 cms 服务 token
     */
    suspend fun queryCmsToken(vcsToken: String): ResponseResult<String> =
        ResponseHandler().responseHandler {
            // Same two checks as config; the non-null String content becomes the Success value.
            val response = cmsApi.queryCmsToken(vcsToken)
            if (response.code != HttpCodeType.SUCCESS.code) {
                return@responseHandler ResponseResult.Error(
                    code = response.code, errorType = ErrorType.RESPONSE_ERROR,
                    message = response.message
                )
            }
            // A null token body is treated as a parse failure, not as an empty token.
            val data = response.content
            if (data == null) {
                val message = context.getString(R.string.drarara_http_error_json_parse_failed)
                return@responseHandler ResponseResult.Error(
                    code = HttpCodeType.UNKNOWN_ERROR.code, errorType = ErrorType.RESPONSE_ERROR,
                    message = message
                )
            }
            ResponseResult.Success(data)
        }

    /**
     * 查询上传块文件 uploadId
     */
    suspend fun queryCmsUploadId(
        cmsToken: String, blockCount: String, md5: String,
        fileSize: String, bucket: String, objectId: String
    ): ResponseResult<UploadModel> = ResponseHandler().responseHandler {
        // The six String arguments are forwarded in order; blockCount and fileSize are already
        // strings, so any number formatting is done by the caller.
        val response = cmsApi.queryUploadId(
            cmsToken, blockCount, md5,
            fileSize, bucket, objectId
        )
        // Server code and message pass through unchanged on failure, as in the other methods.
        if (response.code != HttpCodeType.SUCCESS.code) {
            return@responseHandler ResponseResult.Error(
                code = response.code, errorType = ErrorType.RESPONSE_ERROR,
                message = response.message
            )
        }
        val data = response.content
        // Null UploadModel content becomes an UNKNOWN_ERROR error.
        if (data == null) {
            val message = context.getString(R.string.drarara_http_error_json_parse_failed)
            return@responseHandler ResponseResult.Error(
                code = HttpCodeType.UNKNOWN_ERROR.code, errorType = ErrorType.RESPONSE_ERROR,
                message = message
            )
        }
        ResponseResult.Success(data)
    }

    /**
     * 查询 文件上传后的合并结果
     */
    suspend fun queryFileMergeResult(
        cmsToken: String, cmsCallback: String, bucket: String,
        objectId: String, uploadId: String
    ): ResponseResult<MergeType> = ResponseHandler().responseHandler {
        // cmsCallback is passed through as given along with the bucket, objectId and uploadId
        // identifiers.
        val response = cmsApi.queryFileMergeResult(
            cmsToken, cmsCallback, bucket, objectId, uploadId
        )
        // A non-success code here means the merge-result request itself failed, and it is reported
        // with the server's own code.
        if (response.code != HttpCodeType.SUCCESS.code) {
            return@responseHandler ResponseResult.Error(
                code = response.code, errorType = ErrorType.RESPONSE_ERROR,
                message = response.message
            )
        }
        val data = response.content
        // A null MergeType content is reported as an error rather than wrapped in Success.
        if (data == null) {
            val message = context.getString(R.string.drarara_http_error_json_parse_failed)
            return@responseHandler ResponseResult.Error(
                code = HttpCodeType.UNKNOWN_ERROR.code, errorType = ErrorType.RESPONSE_ERROR,
                message = message
            )
        }
        ResponseResult.Success(data)
    }

    /**
     * 查询块文件状态
     */
    suspend fun obtainBlocksProfile(
        cmsToken: String, bucket: String,
        objectId: String, uploadId: String
    ):
            ResponseResult<BlockStateModel> = ResponseHandler().responseHandler {
        // Asks for the BlockStateModel of the upload identified by bucket, objectId and uploadId.
        val response = cmsApi.obtainProfile(
            cmsToken, bucket, objectId,
            uploadId, uploadId
        )
        if (response.code != HttpCodeType.SUCCESS.code) {
            return@responseHandler ResponseResult.Error(
                code = response.code, errorType = ErrorType.RESPONSE_ERROR,
                message = response.message
            )
        }
        val data = response.content
        // Null BlockStateModel content yields the localized parse-failure message with
        // UNKNOWN_ERROR.
        if (data == null) {
            val message = context.getString(R.string.drarara_http_error_json_parse_failed)
            return@responseHandler ResponseResult.Error(
                code = HttpCodeType.UNKNOWN_ERROR.code, errorType = ErrorType.RESPONSE_ERROR,
                message = message
            )
        }
        ResponseResult.Success(data)
    }

    /**
     * 上传块文件到cms
     */
    suspend fun uploadBlockFile(
        cmsToken: String, blockSize: String, md5: String,
        bucket: String, objectId: String, blockCount: String,
        blockIndex: Int, uploadId: String, index: RequestBody,
        uploadIdPart: RequestBody, file: MultipartBody.Part
    ):
            ResponseResult<BlockUploadModel> = ResponseHandler().responseHandler {
        // blockIndex is the only Int argument; index and uploadIdPart arrive already wrapped as
        // RequestBody and the file as a MultipartBody.Part, so the caller builds the multipart
        // pieces before calling.
        val response = cmsApi.uploadFile(
            cmsToken, blockSize, md5,
            bucket, objectId, blockCount, blockIndex, uploadId,
            index, uploadIdPart, file
        )
        // A failed block upload returns Error without any retry here; resending the block is left
        // to the caller.
        if (response.code != HttpCodeType.SUCCESS.code) {
            return@responseHandler ResponseResult.Error(
                code = response.code, errorType = ErrorType.RESPONSE_ERROR,
                message = response.message
            )
        }
        val data = response.content
        // A success code without a BlockUploadModel body still counts as a failed upload.
        if (data == null) {
            val message = context.getString(R.string.drarara_http_error_json_parse_failed)
            return@responseHandler ResponseResult.Error(
                code = HttpCodeType.UNKNOWN_ERROR.code, errorType = ErrorType.RESPONSE_ERROR,
                message = message
            )
        }
        ResponseResult.Success(data)
    }

    /**
     * 发起文件块合并
     */
    suspend fun mergeBlockFile(
        cmsToken: String, bucket: String, objectId: String, uploadId: String,
        isEncrypt: Boolean, mergeInfo: MergeInfo
    ): ResponseResult<String> = ResponseHandler().responseHandler {
        // isEncrypt and mergeInfo are forwarded unchanged with the upload identifiers.
        val response = cmsApi.mergeBlockFile(
            cmsToken, bucket, objectId, uploadId, isEncrypt, mergeInfo
        )
        // A rejected merge request surfaces the server's code and message.
        if (response.code != HttpCodeType.SUCCESS.code) {
            return@responseHandler ResponseResult.Error(
                code = response.code, errorType = ErrorType.RESPONSE_ERROR,
                message = response.message
            )
        }
        val data = response.content
        // A merge request with a success code but null String content still returns an error.
        if (data == null) {
            val message = context.getString(R.string.drarara_http_error_json_parse_failed)
            return@responseHandler ResponseResult.Error(
                code = HttpCodeType.UNKNOWN_ERROR.code, errorType = ErrorType.RESPONSE_ERROR,
                message = message
            )
        }
        // Success carries the String content of the merge response.
        ResponseResult.Success(data)
    }

}
