/*
 * Loads a PDF file for the given PDFInfo by handing it to the record repository unchanged.
 */
package com.drarara.sdk.viewmodel

import com.drarara.common.retrofit.ResponseResult
import com.drarara.sdk.api.record.PDFInfo

internal suspend fun RecordViewModel.loadPdfFile(pdfInfo: PDFInfo): ResponseResult<String> {
    return recordRepository.pdfFile(pdfInfo)
}
