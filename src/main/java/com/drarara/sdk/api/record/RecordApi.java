/*
 * Declares Retrofit endpoints around a recorded session: fetching a TRTC signature for a user id,
 * confirming a face check, fetching a signature result by object id, getting PDF and voice
 * content, and downloading a PDF. Every call except pdfFile and downloadPDF sends the user token
 * header. As in the other interfaces, each method uses the Continuation-last suspending form.
 */
package com.drarara.sdk.api.record;

import com.drarara.common.retrofit.BaseResponse;
import com.drarara.sdk.api.HttpParamsKt;
import com.drarara.sdk.data.model.TRTCSignModel;

import kotlin.coroutines.Continuation;
import kotlin.Metadata;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

@Metadata
public interface RecordApi {
    /**
     * 向trtc获取加密信息
     */
    @GET("vcs/api/secret/livePush")
    Object trtcUserSign(@Header(
            HttpParamsKt.HEADER_USER_TOKEN
    ) String token, @Query("userId") String userId,
                        Continuation<? super BaseResponse<TRTCSignModel>> callback);

    /**
     * 人脸回调结果，确认实人认证
     */
    @POST("vcs/api/sign/faceCheck")
    Object obtainFaceIdAuthResult(@Header(
            HttpParamsKt.HEADER_USER_TOKEN
    )
                                          String token, @Body FaceIdAuthInfo info, Continuation<? super BaseResponse<Boolean>> callback);


    /**
     * 获取签名结果
     */
    @POST("vcs/api/sign/download/{objectId}")
    Object obtainSignatureResult(@Header(
            HttpParamsKt.HEADER_USER_TOKEN
    ) String token, @Path("objectId") String objectId, Continuation<? super BaseResponse<String>> callback);

    /**
     * pdf播放信息获取
     */
    @POST("vcs/api/tippdf/url")
    Object pdfFile(@Body PDFInfo info, Continuation<? super BaseResponse<String>> callback);

    /**
     * brief 语音获取
     */
    @POST("vcs/api/tippdf/content/{fileCode}")
    Object pdfVoiceContent(@Header(
            HttpParamsKt.HEADER_USER_TOKEN
    ) String token, @Path("fileCode") String fileCode, Continuation<? super BaseResponse<String>> callback);

    /**
     * 下载pdf文件
     */
    @Streaming
    @GET
    Object downloadPDF(@Url String fileUrl, Continuation<? super ResponseBody> callback);


}
