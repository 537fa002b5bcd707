package com.dalvevio.msp.uat.wxapi;

import com.dalvevio.msp.commonsdk.model.WxAccessTokenResp;
import com.calvatra.arms.mvp.BaseView;
import com.calvatra.arms.mvp.IModel;

import io.reactivex.Observable;

public interface WXEntryContract {
    interface View extends BaseView{
        void onTokenReceived(WxAccessTokenResp accessTokenResp);
        void onTokenFailed(String error);
    }

    interface Model extends IModel {
        Observable<WxAccessTokenResp> fetchAccessToken(String url);
    }
}
