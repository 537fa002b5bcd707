/*
 * Pairs the view callbacks for a token exchange outcome with the model call that fetches a token
 * response from a complete request URL.
 */
package com.dalvevio.msp.dat.wxapi;

import com.dalvevio.msp.commonsdk.model.WxAccessTokenResp;
import com.calvatra.arms.mvp.BaseModel2;
import com.calvatra.arms.mvp.BaseView;

import io.reactivex.Observable;

/**
 * 微信回调Activity
 *
 */
public interface WXEntryContract {

    interface View extends BaseView {
        void onAccessTokenSuccess(WxAccessTokenResp resp);

        void onAccessTokenError(String msg);
    }

    interface Model extends BaseModel2 {
        Observable<WxAccessTokenResp> getAccessToken(String url);
    }
}
