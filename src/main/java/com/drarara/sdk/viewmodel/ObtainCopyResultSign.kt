/*
 * Queries the signature result for a signing object by passing its id to the record repository and
 * returning that response as is.
 */
package com.drarara.sdk.viewmodel

import com.drarara.common.retrofit.ResponseResult
import com.drarara.sdk.data.model.SignatureResultModel

/**
 * 查询签名结果
 * @param signObjectId String
 * @return ResponseResult<SignatureResultModel>
 */
suspend fun RecordViewModel.obtainCopyResultSign(signObjectId: String): ResponseResult<SignatureResultModel> {
    return recordRepository.signatureResult(signObjectId)
}
