package com.dalvevio.msp.commonsdk.http;

import com.dalvevio.msp.commonsdk.model.AddEmployeeShareData;
import com.dalvevio.msp.commonsdk.model.AuthConfigResp;
import com.dalvevio.msp.commonsdk.model.BaseResp;
import com.dalvevio.msp.commonsdk.model.GatherRequest;
import com.dalvevio.msp.commonsdk.model.HttpResult;
import com.dalvevio.msp.commonsdk.model.UpdateAppDTO;
import com.dalvevio.msp.commonsdk.model.UploadImageResult;
import com.dalvevio.msp.commonsdk.model.WxAccessTokenResp;
import com.dalvevio.msp.commonsdk.mvp.model.AppUpdateConfig;
import com.dalvevio.msp.commonsdk.mvp.model.SessionIdModel;
import com.dalvevio.msp.commonservice.appparameter.bean.AppParameter;
import com.dalvevio.msp.commonservice.appparameter.bean.RobotMicroResp;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 文件描述：api列表
 */
public interface ApiService {

    //-------App config-------begin

    /**
     * 获取app参数
     */
    @GET
    Observable<HttpResult<AppParameter>> getAppParameter(@Url String url);

    /**
     * 获取消息机器人参数
     */
    @POST
    Observable<HttpResult<RobotMicroResp>> getRobotMicroResp(@Url String url, @Body Object object);

    //-------App config-------end

    /**
     * 埋点
     */
    @POST
    Observable<HttpResult<BaseResp>> postGatherData(@Url String url, @Body GatherRequest request);

    /**
     * 检查app更新
     */
    @POST
    Observable<HttpResult<AppUpdateConfig>> checkAppUpdate(@Url String url, @Body UpdateAppDTO data);

    /**
     * 绑定access token
     */
    @Headers("Content-Type:application/json; charset=utf-8")
    @FormUrlEncoded
    @POST
    Observable<HttpResult<BaseResp>> bindAccessToken(@Url String url, @Field("accessToken") String accessToken);

    /**
     * 获取登录配置
     */
    @Headers("Content-Type:application/json; charset=utf-8")
    @FormUrlEncoded
    @POST
    Observable<HttpResult<AuthConfigResp>> getAuthConfig(@Url String url, @Field("authType") String authType, @Field("routerUrl") String routerUrl);

    /**
     * 绑定代理制用户信息接口
     */
    @Headers("Content-Type:application/json; charset=utf-8")
    @FormUrlEncoded
    @POST
    Observable<HttpResult<BaseResp>> bindAgentBand(@Url String url, @Field("openId") String openId, @Field("agentCode") String bandcode,
                                                   @Field("bandType") String bandtype);

    /**
     * 上传图片
     */
    @Multipart
    @POST()
    Observable<HttpResult<UploadImageResult>> uploadImage(@Url String picPath, @Part MultipartBody.Part file);

    /**
     * 保存动作
     */
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST
    Observable<HttpResult<BaseResp>> postAction(@Url String url);

    /**
     * 下载
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);

    /**
     * 获取新增员工配置信息
     */
    @GET()
    Observable<HttpResult<AddEmployeeShareData>> getEmployeeShareData(@Url String url);

    /**
     * 获取微信token
     */
    @GET
    Observable<WxAccessTokenResp> getWxAccessToken(@Url String url);

    /**
     * 获取会话ID
     */
    @GET
    Observable<HttpResult<SessionIdModel>> getSessionId(@Url String url);
}
