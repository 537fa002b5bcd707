/*
 * Uploads one local file to a CMS bucket in blocks and then has the server merge them. It reports
 * progress, token and uploadId changes, merge state and errors through an optional listener.
 * startUpload enters the chain: with no uploadId it asks for one and queues every block; otherwise
 * it asks the server which blocks are missing and queues only those. Each batch round ends in a
 * fresh state query, which merges, re-queues missing blocks or stops. An expired token is
 * refreshed and the chain restarts from the state query, and an unknown uploadId starts over with
 * a new one. blockStateIndex, uploadRound, cmsToken and uploadId are mutable state shared by these
 * calls, which run in turn inside the coroutine that startUpload launches.
 */
package com.drarara.sdk.upload

import android.content.Context
import com.drarara.common.extension.getBlockFile
import com.drarara.common.extension.getEncodeMD5
import com.drarara.common.retrofit.HttpCodeType
import com.drarara.common.retrofit.ResponseResult
import com.drarara.sdk.data.repository.CmsRepository
import com.drarara.sdk.upload.model.ConfigModel
import com.drarara.sdk.upload.model.FileInfo
import com.drarara.sdk.upload.type.FileType
import com.drarara.sdk.upload.type.MergeType
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 文件分片上传
 *
 * @property scope 协程作用域
 * @property config [ConfigModel]
 * @property fileInfo [FileInfo]
 * @property bucket 文件空间名称
 * @property uploadFile 文件信息
 * @property uploadId 上传ID
 * @property cmsToken CMS凭证
 * @property vcsToken VCS凭证
 * @property blockSize 分片大小
 * @property blockCount 分片总数量
 * @property blockStateIndex 待上传分片索引
 * @property cmsRepository CMS事件
 */
internal class BlockUploadTask(
    context: Context,
    private val vcsToken: String,
    private var config: ConfigModel,
    private val fileInfo: FileInfo,
    private val scope: CoroutineScope,
) {

    /**
     * Set only by registerListener; every callback site checks isInitialized first, so events are
     * dropped while it is unset.
     */
    private lateinit var listener: ListenerBuilder
    private val uploadFile = File(fileInfo.path)
    /**
     * Block size is derived from the file's byte length, while blockCount comes from the path;
     * both go with each request, and blockCount must match the server's record (see
     * obtainBlockStateInfo).
     */
    private val blockSize = FileUtils.getFileBlockSize(uploadFile.length())
    private val blockCount = FileUtils.getBlockCount(fileInfo.path)
    /**
     * Taken from fileInfo so an earlier upload can resume; replaced when obtainUploadId receives a
     * new one.
     */
    private var uploadId = fileInfo.uploadId
    /**
     * Starts from config and is overwritten by obtainCmsToken; every request reads the current
     * value.
     */
    private var cmsToken = config.cmsToken
    private val bucket: String = when (fileInfo.type) {
        FileType.VIDEO -> config.cmsConfig.videoBucket
        FileType.PHOTO -> config.cmsConfig.photoBucket
        FileType.PDF -> config.cmsConfig.pdfBucket
    }
    /**
     * Indices of blocks still to upload. It is rebuilt from the server's state or filled with all
     * indices, and shrinks as each block succeeds; its size drives uploadProgress.
     */
    private val blockStateIndex: ArrayList<Int> by lazy { arrayListOf() }
    /**
     * Counter of batch rounds; a round keeps uploading only while its number equals this value.
     */
    private var uploadRound = 0
    private val cmsRepository: CmsRepository = CmsRepository(context, config.cmsConfig.ipAddr)

    /**
     * 分片批量上传
     */
    private suspend fun batchUploadBlockFile() {
        // The round iterates a copy because, while this loop runs, uploadBlockFile removes entries
        // from blockStateIndex and nested calls may clear and refill it.
        val blocks = arrayListOf<Int>().also { it.addAll(blockStateIndex) }
        // A newer round started during a token refresh takes over the remaining work, and a block
        // that the server refuses ends the round (uploadBlockFile moves uploadRound on).
        val round = ++uploadRound
        // Any exception from a block upload is caught here and handled by re-querying block state
        // from the server, which rebuilds the pending list and resumes. When every block went up,
        // the same state query finds the blocks complete and merges them.
        blocks.asFlow()
            .flowOn(Dispatchers.IO)
            .onEach { if (round == uploadRound) uploadBlockFile(it) }
            .onCompletion { if (it == null && round == uploadRound && blockStateIndex.isEmpty()) obtainBlockStateInfo() }
            .catch { obtainBlockStateInfo() }
            .collect()
    }

    /**
     * 根据上传Id查询分片状态
     */
    private suspend fun blocksStateByUploadId() {
        // The literal text "null" is treated the same as an empty id, so a fresh uploadId is
        // requested.
        if (uploadId.isEmpty() || uploadId == "null") {
            obtainUploadId()
        } else {
            obtainBlockStateInfo()
        }
    }

    /**
     * 文件分片合并
     */
    private suspend fun mergeBlockFile() {
        val user = fileInfo.mergeInfo
        val response = cmsRepository.mergeBlockFile(
            cmsToken = cmsToken,
            bucket = bucket,
            objectId = fileInfo.id,
            uploadId = uploadId,
            isEncrypt = config.encrypt,
            mergeInfo = user,
        )
        // On success the merge result is polled. An expired token leads back here through the
        // refreshed state query, which finds the blocks complete. An unknown uploadId means a new
        // id and a full re-upload of all blocks.
        when (response) {
            is ResponseResult.Success -> {
                obtainMergeResult()
            }
            is ResponseResult.Error -> when (response.code) {
                HttpCodeType.TOKEN_TIMEOUT.code -> obtainCmsToken()
                HttpCodeType.MERGE_UPLOAD_ID_NOT_FOUND.code -> obtainUploadId()
                else -> if (::listener.isInitialized) {
                    listener.onErrorAction?.invoke(fileInfo, uploadProgress(), response.message)
                }
            }
        }
    }

    /**
     * 查询分片文件状态
     */
    private suspend fun obtainBlockStateInfo(): Unit = withContext(Dispatchers.IO) {
        when (val response = cmsRepository.obtainBlockState(cmsToken, bucket, fileInfo.id, uploadId)) {
            is ResponseResult.Success -> {
                val result = response.data
                // The checks are ordered: a finished merge ends everything, then complete blocks
                // trigger a merge, and only otherwise is the per-block state read.
                if (result.mergeComplete == "yes") {
                    if (::listener.isInitialized) listener.onMergeAction?.invoke(fileInfo, MergeType.SUCCESS)
                    return@withContext
                }
                if (result.blocksComplete == "yes") {
                    if (::listener.isInitialized) listener.onMergeAction?.invoke(fileInfo, MergeType.WAITING)
                    mergeBlockFile()
                    return@withContext
                }
                // Both the server's count text and the length of its state string must equal the
                // local blockCount; for example, 4 blocks need "4" and a four-character state.
                // Otherwise the exception leaves this method uncaught.
                if (result.blockCount != blockCount.toString() || result.blockState.length != blockCount) {
                    throw IllegalArgumentException("分片数量异常，请检查程序！")
                }
                blockStateIndex.clear()
                val blocks = result.blockState.toCharArray()
                // Each character stands for one block by position, and only '0' marks a block as
                // missing. For "1010" the pending list becomes [1, 3] and progress is 0.5.
                blocks.mapIndexed { index, c -> if (c == '0') blockStateIndex.add(index) }
                // If no block is missing while the server has not marked the blocks complete, this
                // is reported as an error rather than retried.
                if (blockStateIndex.isEmpty()) {
                    val errMsg = "分片已上传，但后台无记录，停止上传。"
                    // 当分片已上传，但后台无记录信息
                    if (::listener.isInitialized) listener.onErrorAction?.invoke(fileInfo, uploadProgress(), errMsg)
                } else {
                    batchUploadBlockFile()
                }
            }
            is ResponseResult.Error -> when (response.code) {
                HttpCodeType.TOKEN_TIMEOUT.code -> obtainCmsToken()
                // NOT_FOUND here means a new uploadId is requested and all blocks are queued
                // again.
                HttpCodeType.NOT_FOUND.code -> obtainUploadId()
                else -> if (::listener.isInitialized) {
                    listener.onErrorAction?.invoke(fileInfo, uploadProgress(), response.message)
                } else {
                    // 无监听时结束上传
                    scope.cancel()
                }
            }
        }
    }

    /**
     * 获取CMS-Token
     */
    private suspend fun obtainCmsToken(): Unit = withContext(Dispatchers.IO) {
        when (val response = cmsRepository.queryCmsToken(vcsToken)) {
            is ResponseResult.Success -> {
                // The new token is stored before the restart so that every later request uses it.
                cmsToken = response.data
                blocksStateByUploadId()
                if (::listener.isInitialized) {
                    // The listener hears of the new token only after the restarted chain above
                    // returns, since that call suspends until then.
                    listener.updateCmsTokenAction?.invoke(fileInfo, response.data)
                }
            }
            is ResponseResult.Error -> {
                if (::listener.isInitialized) {
                    listener.onErrorAction?.invoke(fileInfo, uploadProgress(), response.message)
                }
            }
        }
    }

    /**
     * 查询文件合并结果
     */
    private suspend fun obtainMergeResult() {
        val response = cmsRepository.queryFileMergeResult(
            cmsToken = cmsToken,
            cmsCallback = config.cmsConfig.vcsCommitUrl,
            bucket = bucket,
            objectId = fileInfo.id,
            uploadId = uploadId,
        )
        // The listener gets every polled result, intermediate ones included, before the result is
        // acted on.
        if (response is ResponseResult.Success) {
            val result = response.data
            if (::listener.isInitialized) {
                listener.onMergeAction?.invoke(fileInfo, result)
            }
            when (result) {
                // The server still waits for blocks, so the whole chain restarts from the uploadId
                // check.
                MergeType.WAITING_UPLOADED -> {
                    blocksStateByUploadId()
                    return
                }
                MergeType.RUNNING,
                MergeType.WAITING -> {
                    // Polls once a second, recursing until the merge leaves RUNNING or WAITING;
                    // any other result ends the upload.
                    delay(1000)
                    obtainMergeResult()
                    return
                }
                else -> return
            }
        }
        if (response is ResponseResult.Error) {
            when (response.code) {
                HttpCodeType.TOKEN_TIMEOUT.code -> obtainCmsToken()
                HttpCodeType.MERGE_UPLOAD_ID_NOT_FOUND.code -> obtainUploadId()
                else -> if (::listener.isInitialized) {
                    listener.onErrorAction?.invoke(fileInfo, uploadProgress(), response.message)
                }
            }
        }
    }

    /**
     * 查询UploadId
     */
    private suspend fun obtainUploadId(): Unit = withContext(Dispatchers.IO) {
        when (val response = cmsRepository.queryCmsUploadId(
            cmsToken = cmsToken,
            blockCount = "$blockCount",
            md5 = fileInfo.md5,
            fileSize = "${fileInfo.uploadSize}",
            bucket = bucket,
            objectId = fileInfo.id)) {
            is ResponseResult.Success -> {
                uploadId = response.data.uploadId
                if (::listener.isInitialized) {
                    listener.updateUploadIdAction?.invoke(fileInfo, uploadId)
                }
                // A new uploadId has no uploaded blocks, so every index from 0 to blockCount - 1
                // is queued. With 3 blocks the list is [0, 1, 2] and progress is 0.
                blockStateIndex.clear()
                for (i in 0 until blockCount) blockStateIndex.add(i)
                batchUploadBlockFile()
            }
            is ResponseResult.Error -> {
                // Only an expired token is retried; any other error ends the upload through the
                // listener.
                if (response.code == HttpCodeType.TOKEN_TIMEOUT.code) {
                    obtainCmsToken()
                } else if (::listener.isInitialized) {
                    listener.onErrorAction?.invoke(fileInfo, uploadProgress(), response.message)
                }
            }
        }
    }

    /**
     * 分片文件上传
     * @param index 文件分片索引值
     */
    private suspend fun uploadBlockFile(index: Int) {
        // A missing or empty block file throws, and batchUploadBlockFile's catch answers with a
        // state query instead of retrying this block.
        val blockFile = getBlockFile(uploadFile, blockSize, index)
        if (blockFile.length() == 0L || !blockFile.exists()) {
            throw IllegalStateException("分片文件异常，请检查程序！")
        }
        // The block's MD5 in lowercase is sent as its checksum.
        val etag = blockFile.getEncodeMD5().lowercase()
        // These locals shadow the fields as strings for the request.
        val blockSize = blockSize.toString()
        val blockCount = blockCount.toString()
        val request = cmsRepository.uploadBlockFile(
            cmsToken = cmsToken,
            blockSize = blockSize,
            md5 = etag,
            bucket = bucket,
            objectId = fileInfo.id,
            blockCount = blockCount,
            blockIndex = index,
            uploadId = uploadId,
            fileType = fileInfo.type,
            blockFile = blockFile)
        // On success the index is removed from the pending list by value, not by position, and the
        // block file is deleted; progress is then reported.
        when (request) {
            is ResponseResult.Success -> {
                // 从待上传分片中删除此分片
                blockStateIndex.remove(index)
                // 删除分片文件
                blockFile.deleteRecursively()
                // 上传成功
                if (::listener.isInitialized) {
                    listener.onProgressAction?.invoke(fileInfo, uploadProgress())
                }
            }
            is ResponseResult.Error -> when (request.code) {
                // This block stays queued, and the token refresh restarts from a block state
                // query. Any other refusal ends this round and the upload with the server's
                // message, as the other requests' errors do.
                HttpCodeType.TOKEN_TIMEOUT.code -> obtainCmsToken()
                else -> {
                    uploadRound++
                    if (::listener.isInitialized) {
                        listener.onErrorAction?.invoke(fileInfo, uploadProgress(), request.message)
                    }
                }
            }
        }
    }

    private fun uploadProgress(): Float {
        // Share of blocks no longer pending; for example, 10 blocks with 3 pending gives 1 - 3/10
        // = 0.7.
        return 1 - blockStateIndex.size.toFloat() / blockCount
    }

    /**
     * 注册监听
     */
    fun registerListener(listenerBuilder: ListenerBuilder.() -> Unit) {
        // Replaces any earlier listener; register before startUpload so that early events are not
        // dropped.
        listener = ListenerBuilder().apply(listenerBuilder)
    }

    /**
     * 开始上传
     */
    fun startUpload() {
        // Returns at once, and the whole chain runs in one coroutine of the given scope on
        // Dispatchers.IO. Errors go to the listener, or, when no listener is registered, a failed
        // state query cancels the scope.
        scope.launch(Dispatchers.IO) { blocksStateByUploadId() }
    }

}
