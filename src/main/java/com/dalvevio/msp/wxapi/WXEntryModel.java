/*
 * Fetches the WeChat access token by passing the ready-built URL to getWxAccessToken on the
 * ApiService Retrofit service taken from the repository manager; no parameters are added here.
 */
package com.dalvevio.msp.wxapi;

import com.dalvevio.msp.commonsdk.http.ApiService;
import com.dalvevio.msp.commonsdk.model.WxAccessTokenResp;
import com.calvatra.arms.integration.RepositoryManager;
import com.calvatra.arms.mvp.BaseModel;

import io.reactivex.Observable;

public class WXEntryModel extends BaseModel implements WXEntryContract.Model {
    public WXEntryModel(RepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<WxAccessTokenResp> fetchAccessToken(String url) {
        return mRepositoryManager.obtainRetrofitService(ApiService.class).getWxAccessToken(url);
    }
}
