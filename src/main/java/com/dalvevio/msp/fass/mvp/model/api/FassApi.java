package com.dalvevio.msp.fass.mvp.model.api;

import com.dalvevio.msp.commonsdk.model.HttpResult;
import com.dalvevio.msp.fass.mvp.model.entity.FassAppListResp;
import com.dalvevio.msp.fass.mvp.model.entity.FassLocusResp;
import com.dalvevio.msp.fass.mvp.model.entity.FassStatisticsResp;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Fass 模块的 Api 接口
 */
public interface FassApi {

    /**
     * 统计
     *
     * @param dateType 日期类型
     */
    @Headers({
            "Content-Type:application/json; charset=utf-8"
    })
    @FormUrlEncoded
    @POST
    Observable<HttpResult<FassStatisticsResp>> getStatistics(@Url String url,@Field("dateType") String dateType);

    /**
     * 轨迹
     */
    @Headers({
            "Content-Type:application/json; charset=utf-8"
    })
    @POST
    Observable<HttpResult<FassLocusResp>> getLocus(@Url String url);


    /**
     * app列表
     */
    @Headers("Content-Type:application/json; charset=utf-8")
    @FormUrlEncoded
    @POST
    Observable<HttpResult<FassAppListResp>> getAppList(@Url String url,@Field("columnCode") String columnCode);
}
