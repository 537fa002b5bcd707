package com.dalvevio.msp.login.mvp.model.api;

import com.dalvevio.msp.commonsdk.model.BaseResp;
import com.dalvevio.msp.commonsdk.model.HttpResult;
import com.dalvevio.msp.commonservice.login.bean.UserInfo;
import com.dalvevio.msp.login.mvp.model.entity.GraphIdResp;
import com.dalvevio.msp.login.mvp.model.entity.LoginResp;
import com.dalvevio.msp.login.mvp.model.entity.SmsCodeResp;
import com.dalvevio.msp.login.mvp.model.entity.SmsIdResp;
import com.dalvevio.msp.login.mvp.model.entity.WxBindStateResp;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface AccountApi {

    /**
     * 获取图形验证码id
     *
     * @param url 接口地址
     */
    @GET
    Observable<HttpResult<GraphIdResp>> getGraphId(@Url String url);

    /**
     * 获取图形验证码
     *
     * @param url 接口地址
     */
    @Streaming
    @GET
    Observable<ResponseBody> getGraphImage(@Url String url, @Query("graphId") String graphId);

    /**
     * 请求业务流水号
     *
     * @param url               接口地址
     * @param operateType       操作类型
     * @param operateCode       操作代码
     * @param operateCodeType   操作代码类型
     */
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST
    @FormUrlEncoded
    Observable<HttpResult<SmsIdResp>> requestSmsId(
            @Url String url,
            @Field("operateType")String operateType,
            @Field("operateCode")String operateCode,
            @Field("operateCodeType")String operateCodeType
    );

    /**
     * 申请验证 获取验证码
     *
     * @param url   接口地址
     * @param operateType   操作类型
     * @param operateCode       操作代码
     * @param operateCodeType       操作代码类型
     */
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST
    @FormUrlEncoded
    Observable<HttpResult<SmsCodeResp>> requestSmsCode(
            @Url String url,
            @Field("operateType")String operateType,
            @Field("operateCode")String operateCode,
            @Field("operateCodeType")String operateCodeType
    );

    /**
     * 提交验证码
     *
     * @param url               接口地址
     * @param smsCode           验证码
     * @param smsId             业务流水号
     */
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST
    @FormUrlEncoded
    Observable<HttpResult<BaseResp>> checkSmsCode(
            @Url String url,
            @Field("code") String smsCode,
            @Field("smsId") String smsId
    );

    /**
     * 重置密码
     *
     * @param url               接口地址
     * @param smsCode           手机验证码
     * @param smsId             业务流水号
     * @param mobileOrEmail     手机号或邮箱
     * @param newPassword       新密码
     * @param confirmPassword   确认密码
     */
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST
    @FormUrlEncoded
    Observable<HttpResult<BaseResp>> resetPassword(
            @Url String url,
            @Field("smsCode") String smsCode,
            @Field("smsId") String smsId,
            @Field("mobileOrEmail") String mobileOrEmail,
            @Field("newPassword") String newPassword,
            @Field("confirmPassword") String confirmPassword
    );

    /**
     * 登录
     *
     * @param url           接口地址
     * @param loginflag     登录标识
     * @param system        系统标识
     * @param name          用户名
     * @param password      密码
     * @param AESPassword   AES密码
     * @param smsId         业务流水号
     * @param smsCode       短信验证码
     * @param graphId       图形验证码ID
     * @param graphCode     图形验证码
     * @param isVisitor     是否为游客
     * @param openId        微信openId
     * @param wxAuthCode    微信AuthCode
     */
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST
    @FormUrlEncoded
    Observable<HttpResult<LoginResp>> login(
            @Url String url,
            @Field("loginflag") String loginflag,
            @Field("system") String system,
            @Field("name") String name,
            @Field("password") String password,
            @Field("AESPassword") String AESPassword,
            @Field("smsId") String smsId,
            @Field("smsCode") String smsCode,
            @Field("graphId") String graphId,
            @Field("graphCode") String graphCode,
            @Field("isVisitor") String isVisitor,
            @Field("openId") String openId,
            @Field("wxAuthCode") String wxAuthCode
    );

    /**
     * 获取用户信息
     *
     * @param url 接口地址
     */
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST
    Observable<HttpResult<UserInfo>> getUserInfo(
        @Url String url
    );

    /**
     * 获取微信绑定状态
     *
     * @param url           接口地址
     * @param openId        微信openId
     */
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST
    @FormUrlEncoded
    Observable<HttpResult<WxBindStateResp>> getWxBindState(
        @Url String url,
        @Field("openId") String openId
    );

    /**
     * 绑定微信openId
     *
     * @param url               接口地址
     * @param openId      openId
     * @param name              手机号
     * @param smsId             业务流水号
     * @param smsCode           短信验证码
     */
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST
    @FormUrlEncoded
    Observable<HttpResult<BaseResp>> bindOpenId(
            @Url String url,
            @Field("openId") String openId,
            @Field("name") String name,
            @Field("smsId") String smsId,
            @Field("smsCode") String smsCode
    );

    /**
     * 加盟商加入
     *
     * @param url           接口地址
     * @param mobile        手机号
     * @param name          姓名
     * @param sex           性别
     * @param openId        微信openId
     */
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST
    @FormUrlEncoded
    Observable<HttpResult<BaseResp>> joinAgent(
            @Url String url,
            @Field("mobile") String mobile,
            @Field("name") String name,
            @Field("sex") int sex,
            @Field("openId") String openId
    );

}
