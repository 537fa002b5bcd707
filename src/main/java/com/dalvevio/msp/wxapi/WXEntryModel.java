package com.dalvevio.msp.wxapi;

import com.dalvevio.msp.commonsdk.http.ApiService;
import com.dalvevio.msp.commonsdk.model.WxAccessTokenResp;
import com.calvatra.arms.integration.h_2;
import com.calvatra.arms.mvp.BaseModel;

import io.reactivex.Observable;

public class WXEntryModel extends BaseModel implements WXEntryContract.Model {
    public WXEntryModel(h_2 repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<WxAccessTokenResp> fetchAccessToken(String url) {
        return mRepositoryManager.a(ApiService.class).getWxAccessToken(url);
    }
}
