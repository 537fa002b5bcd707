/*
 * Declares the main screen's Retrofit calls: a GET for the tab-bar configuration, a form POST of
 * device details, and a POST to any given address. Every call takes its address through @Url,
 * which Retrofit resolves against its base URL for each request.
 */
package com.dalvevio.msp.main.mvp.model.api;

import com.dalvevio.msp.commonsdk.model.BaseResp;
import com.dalvevio.msp.commonsdk.model.HttpResult;
import com.dalvevio.msp.commonservice.main.bean.TabConfig;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface MainApi {
    /**
     * 获取TabBar配置项
     * @param url
     * @return
     */
    @GET
    Observable<HttpResult<TabConfig>> getTabConfig(@Url String url);

    /**
     * 设备信息上传
     * @param deviceId
     * @param deviceName
     * @param systemVersion
     * @param deviceType
     * @param appVersion
     * @return
     */
    @Headers({"Content-Type:application/json; charset=utf-8"})
    @POST
    @FormUrlEncoded
    public Observable<HttpResult<BaseResp>> uploadDeviceInfo(@Url String url,
                                                             @Field("deviceId") String deviceId,
                                                             @Field("deviceName") String deviceName,
                                                             @Field("systemVersion") String systemVersion,
                                                             @Field("deviceType") String deviceType,
                                                             @Field("appVersion") String appVersion);

    /**
     * Has no body or field parameters, so only the address changes between calls.
     * MainModel.postToUrl passes its url here unchanged.
     */
    @Headers({"Content-Type:application/json; charset=utf-8"})
    @POST
    public Observable<HttpResult<BaseResp>> postToUrl(@Url String url);

}
