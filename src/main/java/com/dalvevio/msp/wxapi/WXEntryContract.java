/*
 * Defines both sides of the access-token exchange: the Model turns a full request URL into an
 * Observable of WxAccessTokenResp, and the View receives either that response or an error message.
 */
package com.dalvevio.msp.wxapi;

import com.dalvevio.msp.commonsdk.model.WxAccessTokenResp;
import com.calvatra.arms.mvp.BaseModel2;
import com.calvatra.arms.mvp.BaseView;

import io.reactivex.Observable;

/**
 * 微信获取access_token契约类
 */
public interface WXEntryContract {
    interface View extends BaseView {
        /**
         * 获取access_token
         *
         * @param resp
         */
        void onAccessTokenReceived(WxAccessTokenResp resp);

        /**
         * 显示错误
         *
         * @param error
         */
        void  showError(String error);
    }

    interface Model extends BaseModel2 {
        /**
         * 获取微信accessToken
         * @param url
         * @return
         */
        Observable<WxAccessTokenResp> fetchAccessToken(String url);
    }
}
