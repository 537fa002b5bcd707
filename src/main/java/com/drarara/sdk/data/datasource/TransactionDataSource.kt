/*
 * Fetches a tip list and the transaction category list, returning each as a ResponseResult. Both
 * methods read the current SDK token, send it through one lazily built TransactionApi, and map the
 * reply in the same way. A success code with content gives Success, and a success code without
 * content gives a local error. Any other code first goes to tokenTimeoutHandler and then returns
 * the server's code and message.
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
import com.drarara.sdk.api.transaction.TransactionApi
import com.drarara.sdk.api.transaction.TransactionData
import com.drarara.sdk.data.model.TipModel
import com.drarara.sdk.data.model.TransactionCategoryListModel

/**
 * @ClassName TransactionDataSource.kt
 * @Description 作数据接口请求数据的类
 */
internal class TransactionDataSource(private val context: Context) {

    /**
     * Built on first request, not at construction, so DraraRaSDK.vcsHost is read at that moment.
     * A later host change does not reach this instance.
     */
    private val transactionApi: TransactionApi by lazy {
        RetrofitService.create(DraraRaSDK.vcsHost, TransactionApi::class.java)
    }

    /**
     * 获取话术信息
     * @param data TransactionData
     * @return ResponseResult<ArrayList<TipModel>?>
     */
    suspend fun obtainTips(data: TransactionData):
            ResponseResult<ArrayList<TipModel>> {
        // The token is read once and reused for both the request and tokenTimeoutHandler, so both
        // see the same value.
        return ResponseHandler().responseHandler {
            val token = DraraRaSDK.getToken()
            val responseData = transactionApi.obtainTips(
                token,
                data
            )
            // A success code alone is not enough, because content must also be non-null: code
            // SUCCESS with content null still ends as an Error.
            if (responseData.code == HttpCodeType.SUCCESS.code) {
                val content = responseData.content
                if (content != null) {
                    return@responseHandler ResponseResult.Success(content)
                } else {
                    // No return is needed here, because the if/else is the lambda's last
                    // expression and this Error becomes its result. UNKNOWN_ERROR and the
                    // parse-failed string replace the server's values, since the server reported
                    // success but sent no content.
                    ResponseResult.Error(
                        code = HttpCodeType.UNKNOWN_ERROR.code,
                        errorType = ErrorType.RESPONSE_ERROR,
                        message = context.getString(R.string.drarara_http_error_json_parse_failed)
                    )
                }
            } else {
                // This runs on every non-success code, before the Error is built from the server's
                // code and message unchanged.
                responseData.tokenTimeoutHandler(token)
                return@responseHandler ResponseResult.Error(
                    code = responseData.code,
                    errorType = ErrorType.RESPONSE_ERROR,
                    message = responseData.message
                )
            }
        }
    }

    /**
     * 获取方案列表
     * @return ResponseResult<TransactionCategoryListModel?>
     */
    suspend fun obtainTransactionList():
            ResponseResult<TransactionCategoryListModel> {
        return ResponseHandler().responseHandler {
            val token = DraraRaSDK.getToken()
            val responseData = transactionApi.obtainTransactionList(
                token
            )
            if (responseData.code == HttpCodeType.SUCCESS.code) {
                val content = responseData.content
                if (content != null) {
                    return@responseHandler ResponseResult.Success(content)
                } else {
                    ResponseResult.Error(
                        code = HttpCodeType.UNKNOWN_ERROR.code,
                        errorType = ErrorType.RESPONSE_ERROR,
                        message = context.getString(R.string.drarara_http_error_json_parse_failed)
                    )
                }
            } else {
                // Unlike obtainTips, the token is read again here, so tokenTimeoutHandler gets
                // whatever token is current after the call returns, not necessarily the one sent.
                responseData.tokenTimeoutHandler(DraraRaSDK.getToken())
                return@responseHandler ResponseResult.Error(
                    code = responseData.code,
                    errorType = ErrorType.RESPONSE_ERROR,
                    message = responseData.message
                )
            }
        }
    }
}
