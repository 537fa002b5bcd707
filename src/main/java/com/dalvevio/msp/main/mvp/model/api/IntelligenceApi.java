/*
 * Declares two Retrofit POST calls for the assistant feature. Each call takes its target address
 * through @Url and sends its other arguments as form fields named in @Field. Both return an
 * Observable of the parsed server result.
 */
package com.dalvevio.msp.main.mvp.model.api;

import com.dalvevio.msp.commonsdk.model.BaseResp;
import com.dalvevio.msp.commonsdk.model.HttpResult;
import com.dalvevio.msp.main.mvp.model.entity.IntelligenceConfigResp;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface IntelligenceApi {

    /**
     * 查询智能体配置信息(智能问答)
     * @param url
     * @param sysCode
     * @return
     */
    @Headers({"Content-Type:application/json; charset=utf-8"})
    @POST
    @FormUrlEncoded
    public Observable<HttpResult<IntelligenceConfigResp>> getIntelligenceConfig(@Url String url, @Field("sysCode") String sysCode);

    /**
     * 关闭会话
     * @param url
     * @param conversationId
     * @param sysCode
     * @return
     */
    @Headers({"Content-Type:application/json; charset=utf-8"})
    @POST
    @FormUrlEncoded
    public Observable<HttpResult<BaseResp>> closeConversation(@Url String url, @Field("conversationId") String conversationId, @Field("sysCode") String sysCode);

}
