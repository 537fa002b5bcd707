/*
 * Declares both sides of the token exchange: the view callbacks through which the presenter
 * reports a token or an error message, and the model call that fetches the token response for a
 * fully built request URL.
 */
package com.dalvevio.msp.uat.wxapi;

import com.dalvevio.msp.commonsdk.model.WxAccessTokenResp;
import com.calvatra.arms.mvp.BaseView;
import com.calvatra.arms.mvp.BaseModel2;

import io.reactivex.Observable;

public interface WXEntryContract {
    interface View extends BaseView{
        void onTokenReceived(WxAccessTokenResp accessTokenResp);
        void onTokenFailed(String error);
    }

    interface Model extends BaseModel2 {
        Observable<WxAccessTokenResp> fetchAccessToken(String url);
    }
}
