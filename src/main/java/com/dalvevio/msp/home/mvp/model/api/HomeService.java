/*
 * Declares the Retrofit endpoints behind the home model. Every method takes its full URL through
 * @Url, so the base URL is ignored for absolute addresses, and each returns an Observable of a
 * wrapped response.
 */
package com.dalvevio.msp.home.mvp.model.api;

import com.dalvevio.msp.commonsdk.model.HttpResult;
import com.dalvevio.msp.home.mvp.model.entity.ActivityResp;
import com.dalvevio.msp.home.mvp.model.entity.BacklogResp;
import com.dalvevio.msp.home.mvp.model.entity.ECommunityResp;
import com.dalvevio.msp.home.mvp.model.entity.HomeOmsResp;
import com.dalvevio.msp.home.mvp.model.entity.ProductListResp;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The home data call is a GET with no parameters. The product list call sends its type argument as
 * the channelCode form field, alongside isOnlineInsure and platform. The community call sends
 * pageNo and pageSize. The activity and backlog calls post with no fields.
 */
public interface HomeService {
    //首页
    @GET
    Observable<HttpResult<HomeOmsResp>> getHomeOms(@Url String url);

    //商品
    @Headers("Content-Type:application/json; charset=utf-8")
    @FormUrlEncoded
    @POST
    Observable<HttpResult<ProductListResp>> getProductList(@Url String url, @Field("channelCode") String type, @Field("isOnlineInsure") String isOnlineInsure, @Field("platform") String platform);

    //圈子
    @Headers("Content-Type:application/json; charset=utf-8")
    @FormUrlEncoded
    @POST
    Observable<HttpResult<ECommunityResp>> getECommunity(@Url String url,@Field("pageNo") String pageNo,
                                                         @Field("pageSize") String pageSize);

    //活动
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST
    Observable<HttpResult<ActivityResp>> getActivity(@Url String url);

    //（通用）获取待办事项
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST
    Observable<HttpResult<BacklogResp>> getBacklog(@Url String url);
}
