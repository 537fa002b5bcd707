package com.dalvevio.msp.mine.mvp.model.api.service;

import com.dalvevio.msp.commonsdk.model.BaseResp;
import com.dalvevio.msp.commonsdk.model.HttpResult;
import com.dalvevio.msp.mine.mvp.model.entity.FunctionListResp;
import com.dalvevio.msp.mine.mvp.model.entity.IncomeResp;
import com.dalvevio.msp.mine.mvp.model.entity.MineConfig;
import com.dalvevio.msp.mine.mvp.model.entity.UpdateAgentInfoRequest;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface MineService {

    @GET
    Observable<HttpResult<MineConfig>> getMineConfig(@Url String url);

    /**
     * The four values are sent as form fields under the names given; the presenter passes both
     * passwords already Base64-encoded.
     */
    @FormUrlEncoded
    @Headers({"Content-Type:application/json; charset=utf-8"})
    @POST
    Observable<HttpResult<BaseResp>> modifyPwd(@Url String url,
            @Field("passwordType") String passwordType,
            @Field("passwordSubType") String passwordSubType,
            @Field("password") String password,
            @Field("newPassword") String newPassword);


    /**
     * The request object is sent as the body; only the head image path inside it is filled by the
     * presenter.
     */
    @POST
    Observable<HttpResult<BaseResp>> updateAgentInfo(@Url String url, @Body UpdateAgentInfoRequest data);

    @Headers({"Content-Type:application/json; charset=utf-8"})
    @POST
    Observable<HttpResult<IncomeResp>> getIncome(@Url String url);
    
    @Headers({"Content-Type:application/json; charset=utf-8"})
    @POST
    Observable<HttpResult<FunctionListResp>> getFunctionList(@Url String url);
}
