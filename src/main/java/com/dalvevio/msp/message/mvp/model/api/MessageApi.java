/*
 * Retrofit interface for the message endpoints. Each method posts to a full URL passed in per call
 * through @Url, so no path is fixed here, and returns an Observable of HttpResult. The detail and
 * mark-read requests send their request object as the body. The list request and the
 * single-notification read send form fields.
 */
package com.dalvevio.msp.message.mvp.model.api;

import com.dalvevio.msp.commonsdk.model.BaseResp;
import com.dalvevio.msp.commonsdk.model.HttpResult;
import com.dalvevio.msp.message.mvp.model.entity.MarkReadRequest;
import com.dalvevio.msp.message.mvp.model.entity.MessageDetailModel;
import com.dalvevio.msp.message.mvp.model.entity.MessageDetailRequest;
import com.dalvevio.msp.message.mvp.model.entity.MessageListResp;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface MessageApi {
    @POST
    Observable<HttpResult<MessageDetailModel>> loadDetail(@Url String url,@Body MessageDetailRequest messageDetailRequest);

    /**
     * On the wire the form field is named backOrFrontMessageType, whatever the Java parameter is
     * called.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST
    Observable<HttpResult<MessageListResp>> loadMessages(@Url String url, @Field("backOrFrontMessageType") String messageType);

    /**
     * Posts a single notificationId field, whereas markRead posts a whole request object.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST
    Observable<HttpResult<BaseResp>> markNotificationRead(@Url String url, @Field("notificationId") String notificationId);

    @POST
    Observable<HttpResult<BaseResp>> markRead(@Url String url, @Body MarkReadRequest request);
}
