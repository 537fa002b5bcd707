/*
 * Requests tips, the transaction category list and a WeChat bind state through one lazily built
 * TransactionApi, returning each as a ResponseResult. The first two methods send the SDK token and
 * map replies by code and content, calling tokenTimeoutHandler on a non-success code. The
 * bind-state query sends no token. It posts the agent code to a caller-given url and unwraps a
 * nested model: the outer code and content are checked first, and then the inner content yields an
 * openid.
 */
package com.drarara.sdk.data.datasource

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.drarara.common.retrofit.ErrorType
import com.drarara.common.retrofit.HttpCodeType
import com.drarara.common.retrofit.ResponseHandler
import com.drarara.common.retrofit.ResponseResult
import com.drarara.common.retrofit.RetrofitService
import com.drarara.sdk.R
import com.drarara.sdk.DraraRaSDK
import com.drarara.sdk.api.transaction.TransactionApi
import com.drarara.sdk.api.transaction.TransactionData
import com.drarara.sdk.data.model.AgentWxInfo
import com.drarara.sdk.data.model.TipModel
import com.drarara.sdk.data.model.TransactionCategoryListModel
import com.drarara.sdk.data.model.WxBindStateModel

/**
 * @ClassName VideoDataSource.kt
 * @Description 作数据接口请求数据的类
 */
internal class VideoDataSource(private val context: Context) {

    /**
     * Created lazily on first request, so DraraRaSDK.vcsHost is read at that moment.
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
        // This is the same flow as TransactionDataSource.obtainTips: a single token read serves
        // both the request and tokenTimeoutHandler.
        return ResponseHandler().responseHandler {
            val token = DraraRaSDK.getToken()
            val responseData = transactionApi.obtainTips(
                token,
                data
            )
            if (responseData.code == HttpCodeType.SUCCESS.code) {
                val content = responseData.content
                if (content != null) {
                    return@responseHandler ResponseResult.Success(content)
                } else {
                    // This Error is the lambda's last expression, so it becomes the result without
                    // a return. It covers a success code that arrived with null content.
                    ResponseResult.Error(
                        code = HttpCodeType.UNKNOWN_ERROR.code,
                        errorType = ErrorType.RESPONSE_ERROR,
                        message = context.getString(R.string.drarara_http_error_json_parse_failed)
                    )
                }
            } else {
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
                // The token is read a second time here, so tokenTimeoutHandler may see a different
                // token than the one sent with the request.
                responseData.tokenTimeoutHandler(DraraRaSDK.getToken())
                return@responseHandler ResponseResult.Error(
                    code = responseData.code,
                    errorType = ErrorType.RESPONSE_ERROR,
                    message = responseData.message
                )
            }
        }
    }

    /**
     * 查询微信是否绑定
     * @param url String
     * @param agentCode String
     * @return ResponseResult<String?>
     */
    suspend fun obtainWxBindState(url: String, agentCode: String): ResponseResult<String> {
        // No token is read, and tokenTimeoutHandler is never called on this path. The url is
        // handed to the API call as given, together with the agent code wrapped in AgentWxInfo.
        return ResponseHandler().responseHandler {
            val responseData = transactionApi.obtainWxBindState(
                url,
                AgentWxInfo(agentCode)
            )
            // The whole response is serialized with Gson and logged at error level on every call,
            // whatever its code.
            Log.e("obtainWxBindState", Gson().toJson(responseData))
            if (responseData.code == HttpCodeType.SUCCESS.code) {
                if (responseData.content != null) {
                    // The cast assumes content is a WxBindStateModel, and content of any other
                    // type throws ClassCastException.
                    val wxModel = responseData.content as WxBindStateModel
                    // There are two layers of result, so the outer reply can succeed while the
                    // inner content is null. For example, outer SUCCESS with inner content null
                    // returns an Error built from wxModel.result and wxModel.resultMessage rather
                    // than from the outer code.
                    return@responseHandler if (wxModel.content != null) {
                        val openid = wxModel.content!!.openid
                        ResponseResult.Success(openid)
                    } else {
                        ResponseResult.Error(
                            code = wxModel.result,
                            errorType = ErrorType.RESPONSE_ERROR,
                            message = wxModel.resultMessage
                        )
                    }
                } else {
                    // The outer code here is the success code, so when content is missing the
                    // Error carries that code along with the server's message.
                    return@responseHandler ResponseResult.Error(
                        code = responseData.code,
                        errorType = ErrorType.RESPONSE_ERROR,
                        message = responseData.message
                    )
                }
            } else {
                // For a non-success outer code, the server's code and message pass through as they
                // are, and no token handling is done.
                return@responseHandler ResponseResult.Error(
                    code = responseData.code,
                    errorType = ErrorType.RESPONSE_ERROR,
                    message = responseData.message
                )
            }
        }
    }

}
