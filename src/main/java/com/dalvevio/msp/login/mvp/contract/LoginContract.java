/*
 * Defines the login screen's View callbacks and Model requests. The Model offers Observables for a
 * graph id, the captcha image as a raw ResponseBody, the login itself, user info by token, an SMS
 * id and the WeChat binding state. Besides loading state, the View hears of a sent code, a captcha
 * image as bytes, a needed graph-code reset, a login success with its token, loaded user and agent
 * info, and a hand-off to WeChat binding with an openId.
 */
package com.dalvevio.msp.login.mvp.contract;

import com.dalvevio.msp.commonsdk.base.EbizLoadingView;
import com.dalvevio.msp.commonsdk.model.HttpResult;
import com.dalvevio.msp.commonservice.login.bean.UserInfo;
import com.dalvevio.msp.login.mvp.model.entity.AgentInfo;
import com.dalvevio.msp.login.mvp.model.entity.GraphIdResp;
import com.dalvevio.msp.login.mvp.model.entity.LoginBean;
import com.dalvevio.msp.login.mvp.model.entity.LoginResp;
import com.dalvevio.msp.login.mvp.model.entity.SmsIdResp;
import com.dalvevio.msp.login.mvp.model.entity.WxBindStateResp;
import com.calvatra.arms.mvp.BaseModel2;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Url;

public interface LoginContract {
    //对于经常使用的关于UI的方法可以定义到BaseView中,如显示隐藏进度条,和显示文字消息
    interface View extends EbizLoadingView {
        void onSendCodeSuccess();

        void resetGraphCode();

        void navigateToWxBind(String openId);

        /**
         * 登录成功
         */
        void onLoginSuccess(String token, LoginBean loginBean);

        void onUserInfoLoaded(UserInfo userInfo);

        void onAgentInfoLoaded(AgentInfo agentInfo);

        void showGraphCode(byte[] bytes);
    }

    interface Model extends BaseModel2 {
        Observable<HttpResult<GraphIdResp>> getGraphId(String userName);

        Observable<ResponseBody> getCaptcha(String userName,String graphId);

        /**
         * login takes thirteen strings in a fixed order, and implementations pass them on by
         * position, so any reordering here must be matched in every implementation and caller.
         */
        Observable<HttpResult<LoginResp>> login(String userName,String password,String graphId,
                                                        String imageCode,String mobile,String smsId,String smsCode,String deviceId
                                                        ,String appVersion,String osVersion,String deviceModel,String channel,String extra);

        Observable<HttpResult<UserInfo>> getUserInfo(String userToken);

        Observable<HttpResult<SmsIdResp>> requestSmsId(@Url String url, String graphId, String mobile, String smsCode);

        Observable<HttpResult<WxBindStateResp>> getWxBindState(String openId, String appId);

    }
}
