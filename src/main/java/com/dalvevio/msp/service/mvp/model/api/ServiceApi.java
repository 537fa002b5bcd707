/*
 * Declares the Retrofit GET call for the service list; the caller supplies the full address, and
 * the body is parsed into HttpResult<ServiceListResp>.
 */
package com.dalvevio.msp.service.mvp.model.api;

import com.dalvevio.msp.commonsdk.model.HttpResult;
import com.dalvevio.msp.service.mvp.model.entity.ServiceListResp;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ServiceApi {

    /**
     * 获取服务列表数据
     *
     * @param url 服务的url
     * @return Observable<HttpResult < ServiceListResp>>
     */
    @GET
    Observable<HttpResult<ServiceListResp>> fetchServiceList(@Url String url);
}
