/*
 * Wraps each RecordApi call in ResponseHandler and turns the server reply into a ResponseResult.
 * Every method except downloadPDF follows the same path. A reply whose code equals
 * HttpCodeType.SUCCESS and whose content is present becomes Success. A success code with null
 * content becomes an Error with UNKNOWN_ERROR and the localized parse-failure text. Any other code
 * first goes through tokenTimeoutHandler, which may post a logout event, and then becomes an Error
 * carrying the server's code and message. The only shared state is recordApi; the token comes from
 * DraraRaSDK.getToken() or from the caller, depending on the method.
 */
package com.drarara.sdk.data.datasource

import android.content.Context
import com.drarara.common.retrofit.ErrorType
import com.drarara.common.retrofit.HttpCodeType
import com.drarara.common.retrofit.ResponseHandler
import com.drarara.common.retrofit.ResponseResult
import com.drarara.common.retrofit.RetrofitService
import com.drarara.sdk.R
import com.drarara.sdk.DraraRaSDK
import com.drarara.sdk.api.record.FaceIdAuthInfo
import com.drarara.sdk.api.record.PDFInfo
import com.drarara.sdk.api.record.RecordApi
import com.drarara.sdk.data.model.SignatureResultModel
import com.drarara.sdk.data.model.TRTCSignModel
import okhttp3.ResponseBody

/**
 * context is used only to look up the parse-failure string resource when a success reply has no
 * content.
 */
class RecordDataSource(private val context: Context) {

    /**
     * The host is read once, when this instance is built, so a later change to DraraRaSDK.vcsHost
     * needs a new instance.
     */
    private val recordApi: RecordApi =
        RetrofitService.create(DraraRaSDK.vcsHost, RecordApi::class.java)

    //下载 PDF
    suspend fun downloadPDF(fileUrl: String): ResponseResult<ResponseBody> {
        // No code or content check is made here, so the body returned for fileUrl is wrapped in
        // Success as it is.
        return ResponseHandler().responseHandler {
            ResponseResult.Success(recordApi.downloadPDF(fileUrl))
        }
    }

    //获取人脸识别结果
    suspend fun faceIdAuthResult(info: FaceIdAuthInfo): ResponseResult<Boolean> {
        return ResponseHandler().responseHandler {
            // DraraRaSDK.token is read on each call, so the logout event below carries the same
            // token that was sent.
            val serverResponse = recordApi.obtainFaceIdAuthResult(DraraRaSDK.getToken(), info)
            // A reply counts as success only when its code equals HttpCodeType.SUCCESS; content is
            // checked on its own because a success code can still arrive with null content.
            if (HttpCodeType.SUCCESS.code == serverResponse.code) {
                if (serverResponse.content != null) {
                    // content was checked non-null just above, which is what the !! relies on.
                    ResponseResult.Success(serverResponse.content!!)
                } else {
                    // A success code with no content is reported as UNKNOWN_ERROR with the
                    // localized text, not with the server's code, so callers cannot read it as a
                    // server-side failure.
                    val errorMessage =
                        context.getString(R.string.drarara_http_error_json_parse_failed)
                    ResponseResult.Error(
                        HttpCodeType.UNKNOWN_ERROR.code,
                        ErrorType.RESPONSE_ERROR,
                        errorMessage
                    )
                }
            } else {
                // Runs for every non-success code, but it posts LogoutEvent only when code equals
                // HttpCodeType.TOKEN_TIMEOUT, and the Error below is returned either way; for
                // example, a TOKEN_TIMEOUT reply both posts the event and returns Error with that
                // code.
                serverResponse.tokenTimeoutHandler(DraraRaSDK.getToken())
                // The server's own code and message are kept so callers can tell a token timeout
                // from other failures.
                ResponseResult.Error(
                    serverResponse.code,
                    ErrorType.RESPONSE_ERROR,
                    serverResponse.message
                )
            }
        }
    }

    //pdf所有文件
    suspend fun pdfFile(recordInfo: PDFInfo): ResponseResult<String> {
        return ResponseHandler().responseHandler {
            // Only recordInfo is passed to this request; no token is sent.
            val serverResponse = recordApi.pdfFile(recordInfo)
            if (HttpCodeType.SUCCESS.code == serverResponse.code) {
                if (serverResponse.content != null) {
                    ResponseResult.Success(serverResponse.content!!)
                } else {
                    val errorMessage =
                        context.getString(R.string.drarara_http_error_json_parse_failed)
                    ResponseResult.Error(
                        HttpCodeType.UNKNOWN_ERROR.code,
                        ErrorType.RESPONSE_ERROR,
                        errorMessage
                    )
                }
            } else {
                // Even though no token was sent, a timeout reply still posts LogoutEvent naming
                // DraraRaSDK.getToken().
                serverResponse.tokenTimeoutHandler(DraraRaSDK.getToken())
                ResponseResult.Error(
                    serverResponse.code,
                    ErrorType.RESPONSE_ERROR,
                    serverResponse.message
                )
            }
        }
    }

    //pdf口录文件
    suspend fun pdfVoiceContent(token: String, fileCode: String): ResponseResult<String> {
        return ResponseHandler().responseHandler {
            // The request uses the caller's token rather than DraraRaSDK.getToken().
            val serverResponse = recordApi.pdfVoiceContent(token, fileCode)
            if (HttpCodeType.SUCCESS.code == serverResponse.code) {
                if (serverResponse.content != null) {
                    ResponseResult.Success(serverResponse.content!!)
                } else {
                    val errorMessage =
                        context.getString(R.string.drarara_http_error_json_parse_failed)
                    ResponseResult.Error(
                        HttpCodeType.UNKNOWN_ERROR.code,
                        ErrorType.RESPONSE_ERROR,
                        errorMessage
                    )
                }
            } else {
                // The logout event names the caller's token, not DraraRaSDK.token.
                serverResponse.tokenTimeoutHandler(token)
                ResponseResult.Error(
                    serverResponse.code,
                    ErrorType.RESPONSE_ERROR,
                    serverResponse.message
                )
            }
        }
    }

    //获取签名结果
    suspend fun signatureResult(objectId: String): ResponseResult<SignatureResultModel> {
        return ResponseHandler().responseHandler {
            // The global token is sent here, and the same global token is read again for the
            // logout event on failure.
            val serverResponse = recordApi.obtainSignatureResult(DraraRaSDK.getToken(), objectId)
            if (HttpCodeType.SUCCESS.code == serverResponse.code) {
                if (serverResponse.content != null) {
                    // Unlike the other methods, content is wrapped in SignatureResultModel instead
                    // of being returned as is.
                    ResponseResult.Success(SignatureResultModel(serverResponse.content!!))
                } else {
                    val errorMessage =
                        context.getString(R.string.drarara_http_error_json_parse_failed)
                    ResponseResult.Error(
                        HttpCodeType.UNKNOWN_ERROR.code,
                        ErrorType.RESPONSE_ERROR,
                        errorMessage
                    )
                }
            } else {
                serverResponse.tokenTimeoutHandler(DraraRaSDK.getToken())
                ResponseResult.Error(
                    serverResponse.code,
                    ErrorType.RESPONSE_ERROR,
                    serverResponse.message
                )
            }
        }
    }

    //获取 TRTC 用户签名
    suspend fun trtcUserSign(token: String, userId: String): ResponseResult<TRTCSignModel> {
        return ResponseHandler().responseHandler {
            // As in pdfVoiceContent, the caller's token is used both for the request and for
            // tokenTimeoutHandler on failure.
            val serverResponse = recordApi.trtcUserSign(token, userId)
            if (HttpCodeType.SUCCESS.code == serverResponse.code) {
                if (serverResponse.content != null) {
                    ResponseResult.Success(serverResponse.content!!)
                } else {
                    val errorMessage =
                        context.getString(R.string.drarara_http_error_json_parse_failed)
                    ResponseResult.Error(
                        HttpCodeType.UNKNOWN_ERROR.code,
                        ErrorType.RESPONSE_ERROR,
                        errorMessage
                    )
                }
            } else {
                serverResponse.tokenTimeoutHandler(token)
                ResponseResult.Error(
                    serverResponse.code,
                    ErrorType.RESPONSE_ERROR,
                    serverResponse.message
                )
            }
        }
    }
}
