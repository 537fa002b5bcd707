/*
 * Defines visitor registration. The Model registers a visitor account from a mobile number, an SMS
 * id and code, a referral type and a referral code, and it can also log in and fetch user info by
 * token. The View hears of a successful registration and of the loaded user info.
 */
package com.dalvevio.msp.login.mvp.contract;

import com.dalvevio.msp.commonsdk.base.EbizLoadingView;
import com.dalvevio.msp.commonsdk.model.BaseResp;
import com.dalvevio.msp.commonsdk.model.HttpResult;
import com.dalvevio.msp.commonservice.login.bean.UserInfo;
import com.dalvevio.msp.login.mvp.model.entity.LoginResp;
import com.calvatra.arms.mvp.BaseModel2;

import io.reactivex.Observable;

public interface VisitorRegisterContract {
    //对于经常使用的关于UI的方法可以定义到BaseView中,如显示隐藏进度条,和显示文字消息
    interface View extends EbizLoadingView {

        void onRegisterSuccess();

        void onUserInfoLoaded(UserInfo userInfo);


    }

    interface Model extends BaseModel2 {
        /**
         * 注册访客账户
         * @param mobile    手机号
         * @param smsId     短信验证码Id
         * @param smsCode   短信验证码
         * @param postType  推荐方式
         * @param recCode   推荐码
         */
        Observable<HttpResult<BaseResp>> registerVisitor(String mobile, String smsId, String smsCode, int postType, String recCode);

        /**
         * This has the same thirteen-string login shape as the login screen's Model, but here both
         * the first and the fifth parameters are named for the mobile number.
         */
        Observable<HttpResult<LoginResp>> login(String mobile, String password, String graphId,
                                                String imageCode, String mobile2, String smsId, String smsCode, String deviceId
                , String appVersion, String osVersion, String deviceModel, String channel, String extra);

        Observable<HttpResult<UserInfo>> getUserInfo(String token);
    }

}
