/*
 * Implements the home model by delegating each request to a Retrofit service. Home-specific calls
 * go to HomeService, and the app configuration call goes to the shared ApiService. No threading or
 * error handling is added here, so callers subscribe and handle the results themselves.
 */
package com.dalvevio.msp.home.mvp.model;

import com.dalvevio.msp.commonsdk.http.ApiService;
import com.dalvevio.msp.commonsdk.model.AuthConfigResp;
import com.dalvevio.msp.commonsdk.model.HttpResult;
import com.dalvevio.msp.home.mvp.contract.HomeContract;
import com.dalvevio.msp.home.mvp.model.api.HomeService;
import com.dalvevio.msp.home.mvp.model.entity.ActivityResp;
import com.dalvevio.msp.home.mvp.model.entity.BacklogResp;
import com.dalvevio.msp.home.mvp.model.entity.ECommunityResp;
import com.dalvevio.msp.home.mvp.model.entity.HomeOmsResp;
import com.dalvevio.msp.home.mvp.model.entity.ProductListResp;
import com.calvatra.arms.integration.RepositoryManager;
import com.calvatra.arms.mvp.BaseModel;

import io.reactivex.Observable;

public class HomeModel extends BaseModel implements HomeContract.Model {
    private HomeService homeService;
    private ApiService commonApi;

    public HomeModel(RepositoryManager repositoryManager) {
        super(repositoryManager);
        // Relies on mRepositoryManager, which the super constructor must already have set, to look
        // up both service proxies once at construction.
        homeService = mRepositoryManager.obtainRetrofitService(HomeService.class);
        commonApi = mRepositoryManager.obtainRetrofitService(ApiService.class);
    }

    @Override
    public Observable<HttpResult<HomeOmsResp>> getHomeOms(String url) {
        // The returned Observable makes the request only when subscribed, so calling this method
        // alone sends nothing.
        return homeService.getHomeOms(url);
    }

    @Override
    public Observable<HttpResult<ProductListResp>> getProductList(String url, String type,
                                                                  String isOnlineInsure, String platform) {
        return homeService.getProductList(url, type,isOnlineInsure,platform);
    }

    @Override
    public Observable<HttpResult<ECommunityResp>> getECommunity(String url,String pageNo,String pageSize) {
        return homeService.getECommunity(url,pageNo,pageSize);
    }

    @Override
    public Observable<HttpResult<ActivityResp>> getActivity(String url) {
        return homeService.getActivity(url);
    }

    @Override
    public Observable<HttpResult<AuthConfigResp>> getAuthConfig(String url, String configKey, String requestCode) {
        return commonApi.getAuthConfig(url, configKey, requestCode);
    }

    @Override
    public Observable<HttpResult<BacklogResp>> getBacklog(String url) {
        return homeService.getBacklog(url);
    }

    @Override
    public void onDestroy() {
        // Once the services are cleared, any later request method on this model throws a
        // NullPointerException, so a destroyed model must not be reused.
        super.onDestroy();
        this.homeService = null;
        this.commonApi = null;
    }
}
