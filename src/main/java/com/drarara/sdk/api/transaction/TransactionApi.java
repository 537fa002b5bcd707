/*
 * Declares Retrofit endpoints for transaction screens: posting conditions to get a list of tips,
 * listing the company's insurance categories, and checking a WeChat binding state. The first two
 * send the user token header. All three use the Continuation-last suspending form.
 */
package com.drarara.sdk.api.transaction;

import com.drarara.common.retrofit.BaseResponse;
import com.drarara.sdk.api.HttpParamsKt;
import com.drarara.sdk.data.model.AgentWxInfo;
import com.drarara.sdk.data.model.TipModel;
import com.drarara.sdk.data.model.TransactionCategoryListModel;
import com.drarara.sdk.data.model.WxBindStateModel;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;
import kotlin.Metadata;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

@Metadata
public interface TransactionApi {
    /**
     * 提示相关的api：传入条件，返回提示数据
     */
    @POST("vcs/api/tips")
    Object obtainTips(@Header(
            HttpParamsKt.HEADER_USER_TOKEN
    ) String token,
                      @Body TransactionData info,
                      Continuation<? super BaseResponse<ArrayList<TipModel>>> callback);


    /**
     * 获取企业所有险种库列表api
     */
    @GET("vcs/api/transaction/getInsuranceAppSearchListByUser")
    Object obtainTransactionList(@Header(
            HttpParamsKt.HEADER_USER_TOKEN
    )
                                         String token, Continuation<? super BaseResponse<TransactionCategoryListModel>> callback);

    @POST
    Object obtainWxBindState(@Url String url, @Body AgentWxInfo agentWxInfo,
                             Continuation<? super BaseResponse<WxBindStateModel>> callback);
}
