/*
 * Wraps RecordDataSource calls so each runs on the IO dispatcher and yields a ResponseResult.
 * pdfFile chains two steps: the data source returns a PDF URL, then downloadPDF streams that URL
 * into the cache directory and returns the local path. An error from either step is passed back as
 * an Error. pdfVoiceContent and trtcUserSign read the token from DraraRaSDK on each call before
 * delegating.
 */
package com.drarara.sdk.data.repository

import android.content.Context
import com.drarara.common.retrofit.ResponseResult
import com.drarara.sdk.DraraRaSDK
import com.drarara.sdk.api.record.FaceIdAuthInfo
import com.drarara.sdk.api.record.PDFInfo
import com.drarara.sdk.data.datasource.RecordDataSource
import com.drarara.sdk.data.model.SignatureResultModel
import com.drarara.sdk.data.model.TRTCSignModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

class RecordRepository(private val context: Context) {
    private val dataSource = RecordDataSource(context)

    // Downloads the file into the cache directory, named after the last URL segment
    private suspend fun downloadPDF(fileUrl: String): ResponseResult<String> = withContext(Dispatchers.IO) {
        val fileName = fileUrl.split("/").last()
        val filePath = context.cacheDir.path + "/" + fileName
        val result = dataSource.downloadPDF(fileUrl)
        when (result) {
            is ResponseResult.Success -> {
                val file = File(filePath)
                if (!file.exists()) {
                    file.createNewFile()
                }

                // Both use blocks close the response body and the output stream even if the copy
                // throws.
                result.data.use { body ->
                    FileOutputStream(file).use {
                        body.byteStream().copyTo(it)
                    }
                }
                ResponseResult.Success(filePath)
            }

            is ResponseResult.Error -> {
                // Rebuilt rather than returned, because the incoming result carries the body type
                // while this function returns a String result.
                ResponseResult.Error(code = result.code, errorType = result.errorType, message = result.message)
            }
        }
    }

    suspend fun faceIdAuthResult(info: FaceIdAuthInfo): ResponseResult<Boolean> = withContext(Dispatchers.IO) {
        dataSource.faceIdAuthResult(info)
    }

    suspend fun pdfFile(info: PDFInfo): ResponseResult<String> = withContext(Dispatchers.IO) {
        val result = dataSource.pdfFile(info)
        when (result) {
            is ResponseResult.Success -> {
                downloadPDF(result.data)
            }

            is ResponseResult.Error -> {
                // The error already has the String result type, so it is returned unchanged.
                result
            }
        }
    }

    suspend fun pdfVoiceContent(fileCode: String): ResponseResult<String> = withContext(Dispatchers.IO) {
        val token = DraraRaSDK.getToken()
        dataSource.pdfVoiceContent(token = token, fileCode = fileCode)
    }

    suspend fun signatureResult(objectId: String): ResponseResult<SignatureResultModel> = withContext(Dispatchers.IO) {
        dataSource.signatureResult(objectId = objectId)
    }

    suspend fun trtcUserSign(userId: String): ResponseResult<TRTCSignModel> = withContext(Dispatchers.IO) {
        val token = DraraRaSDK.getToken()
        dataSource.trtcUserSign(token = token, userId = userId)
    }
}
