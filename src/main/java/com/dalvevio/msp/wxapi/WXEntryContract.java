package com.dalvevio.msp.wxapi;

import com.dalvevio.msp.commonsdk.model.WxAccessTokenResp;
import com.calvatra.arms.mvp.a_2;
import com.calvatra.arms.mvp.c_2;

import io.reactivex.Observable;

/**
 * 微信获取access_token契约类
 */
public interface WXEntryContract {
    interface View2 extends c_2 {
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

    interface Model extends a_2 {
        /**
         * 获取微信accessToken
         * @param url
         * @return
         */
        Observable<WxAccessTokenResp> fetchAccessToken(String url);
    }
}
