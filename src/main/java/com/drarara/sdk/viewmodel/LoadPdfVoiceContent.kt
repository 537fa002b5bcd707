/*
 * Fetches PDF voice content from the repository by file code; a null fileCode is sent as an empty
 * string.
 */
package com.drarara.sdk.viewmodel

import com.drarara.common.retrofit.ResponseResult
import com.drarara.sdk.ui.record.data.UrlModel

internal suspend fun RecordViewModel.loadPdfVoiceContent(url: UrlModel): ResponseResult<String> {
    return recordRepository.pdfVoiceContent(url.fileCode.orEmpty())
}
